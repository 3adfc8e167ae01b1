package com.google.android.gms.ads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google Mobile Ads' value of a paid event: what one shown ad earned, in micros of a currency.
 * The stand-in ads take it from ad_values.txt beside this class (a line per ad kind: kind;micros;currency).
 */
public class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    private AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    /** The value that an ad of this kind ("interstitial", "rewarded") earns when it opens. */
    public static AdValue of(String kind) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AdValue.class.getResourceAsStream("ad_values.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(";");
                if (f[0].equals(kind)) return new AdValue(Long.parseLong(f[1]), f[2]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("ad_values.txt not read", e);
        }
        throw new IllegalStateException("No value for " + kind + " ads in ad_values.txt");
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
