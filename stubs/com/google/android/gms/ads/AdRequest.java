package com.google.android.gms.ads;

import java.util.Date;

/**
 * Stand-in for a Google Mobile Ads request: keeps the gender, birthday and child-directed tag it was built with
 * (test devices are taken and dropped, as no ad is served here).
 */
public class AdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final int gender;
    private final Date birthday;
    private final Boolean childDirected;

    private AdRequest(Builder builder) {
        gender = builder.gender;
        birthday = builder.birthday;
        childDirected = builder.childDirected;
    }

    public int getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    /** null when the request was not tagged */
    public Boolean getChildDirected() {
        return childDirected;
    }

    public static class Builder {
        private int gender = GENDER_UNKNOWN;
        private Date birthday;
        private Boolean childDirected;

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
