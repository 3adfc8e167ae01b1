package com.currencyconv.currencyconverter;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// Turns an amount in a store currency into USD, by the rates shipped in assets/currency_rates.txt
// (units of each ISO currency per 1 USD).
public class CurrencyConversionHelper {
    private static final String TAG = "CurrencyConversion";
    private Properties rates = new Properties();

    public CurrencyConversionHelper(Context context) {
        try (InputStream in = context.getAssets().open("currency_rates.txt")) {
            rates.load(in);
        } catch (IOException e) {
            Log.e(TAG, "currency rates not read: " + e);
        }
    }

    // The amount stays in its unit: micros give micros.
    public double GetRevenueInUSD(String currency, double amount) {
        String rate = currency == null || rates == null ? null : rates.getProperty(currency);
        if (rate == null) {
            Log.i(TAG, "no rate for currency " + currency + ", revenue counted as 0");
            return 0;
        }
        return amount / Double.parseDouble(rate);
    }

    public void onDestroy() {
        rates = null;
    }
}
