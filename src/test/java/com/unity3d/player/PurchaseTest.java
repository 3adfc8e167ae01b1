/*
 * Exercises in-app purchases through UnityPlayerActivity and IabHelper. It covers prices reaching
 * the game after UcitanaGlavnaScena, purchase results arriving through onActivityResult or
 * InAppOnActivityResult, signature checks, consumption, and the USD revenue total stored under
 * TOTAL_REVENUE_FOR_USER. setUp makes a fresh RSA pair for each test; paid signs a store-style
 * result with the private half, and testKeyHelper builds an IabHelper holding the public half,
 * which is placed in activity.mHelper so those results verify. sent reads the game's answers back
 * from UnitySendMessage log lines, and assertErrorDialog detects failures.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.util.IabHelper;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Preference key under which the stored float revenue total is read back with LoadFloat.
     */
    private static final String REVENUE = "TOTAL_REVENUE_FOR_USER";
    private UnityPlayerActivity activity;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        // A new pair in each test means a signature made in one test never verifies in another.
        keys = gen.generateKeyPair();
    }

    /**
     * Collects, in order, the payloads sent to Komunikacija.<method>. The substring skips
     * "Komunikacija." (13 characters), the method name and ": " (2 characters), hence
     * method.length() + 15. For example, "Komunikacija.KupioInApp: PaketDijamanti3" gives
     * "PaketDijamanti3".
     */
    private static List<String> sent(String method) {
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
            if (item.msg.startsWith("Komunikacija." + method + ": "))
                values.add(item.msg.substring(method.length() + 15));
        return values;
    }

    // The purchase intent a store would return, signed with the test's own key.
    private Intent paid(String sku, boolean goodSignature) throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.tortebex.virtualpet\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(keys.getPrivate());
        // A bad signature is still a valid RSA signature, but over the JSON plus one trailing
        // space, so it fails against the unchanged data carried in the intent.
        sig.update((goodSignature ? json : json + " ").getBytes(StandardCharsets.UTF_8));
        // The data and its Base64 signature travel under the two extras that the helper reads from
        // a purchase result.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.getEncoder().encodeToString(sig.sign()));
    }

    private IabHelper testKeyHelper() {
        // The helper receives the public key's standard X.509 encoding as Base64, which is the
        // same form that paid's signatures are checked against.
        return new IabHelper(activity, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    /**
     * Idles first because the dialog is shown through the main looper. The reset afterwards makes
     * getLatestAlertDialog return null until a newer dialog appears, which the unknown-name case
     * relies on.
     */
    private void assertErrorDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.please_try_again_later), shadowOf(dialog).getMessage().toString());
        ShadowAlertDialog.reset();
    }

    @Test
    public void storePricesReachTheGameAndAnOwnedLeftoverIsConsumedOnBroadcast() throws Exception {
        // Loading the main scene makes the price query; each of the six names then receives
        // exactly one price, in the order listed.
        activity.UcitanaGlavnaScena("x");
        List<String> prices = Arrays.asList("0,99 €", "2,99 €", "4,99 €", "9,99 €", "19,99 €", "1,99 €");
        String[] names = {"PaketDijamanti1", "PaketDijamanti2", "PaketDijamanti3", "PaketDijamanti4", "PaketDijamanti5", "CenaSpecialOfferDijamanti"};
        for (int i = 0; i < names.length; i++) assertEquals(Arrays.asList(prices.get(i)), sent(names[i]));
        assertTrue(sent("KupioInApp").isEmpty());

        // a purchase paid but not consumed yet: the store lists it as owned until consumed
        IabHelper store = testKeyHelper();
        // Request code 10000 on both calls ties the result to this launch, leaving pack_diamonds_3
        // owned in the test-key helper.
        store.launchPurchaseFlow(activity, "pack_diamonds_3", 10000, (result, purchase) -> { }, "");
        assertTrue(store.handleActivityResult(10000, Activity.RESULT_OK, paid("pack_diamonds_3", true)));
        activity.mHelper = store;
        // The broadcast makes the activity query again. Prices are sent a second time (two
        // PaketDijamanti1 entries), and the owned pack_diamonds_3 is consumed and reported under
        // its game name PaketDijamanti3.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent("PaketDijamanti1").size());
        assertEquals(Arrays.asList("PaketDijamanti3"), sent("KupioInApp"));
    }

    @Test
    public void buyingBeforeSetupOrUnpaidEndsInTheErrorDialogAndAnUnknownNameStartsNothing() {
        // Before the scene has loaded, a buy request ends in the error dialog.
        activity.KupiConsumableInApp("PaketDijamanti1");
        assertErrorDialog();

        activity.UcitanaGlavnaScena("x");
        // After loading, the launch still ends in the dialog, because no purchase completes here.
        activity.KupiConsumableInApp("PaketDijamanti1");
        assertErrorDialog();

        // A name with no product behind it, like PaketDijamanti9, shows no dialog and sends
        // nothing.
        activity.KupiConsumableInApp("PaketDijamanti9");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(sent("KupioInApp").isEmpty());
    }

    @Test
    public void aPaidResultGoesToAppsFlyerWithTheDecimalPriceAndItsRefusalEndsInTheErrorDialog() throws Exception {
        activity.UcitanaGlavnaScena("x");
        activity.KupiConsumableInApp("PaketDijamanti1");
        assertErrorDialog();
        // The result goes to the activity's own helper. The Kupovina log shows that validation
        // started with the decimal price 0.99.
        activity.onActivityResult(activity.INAPP_PURCHASE_REQUEST_CODE, Activity.RESULT_OK, paid("pack_diamonds_1", true));
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kupovina"))
            started |= item.msg.equals("Purchase validate started: 0.99");
        assertTrue(started);
        // The validation's answer arrives later, so the test waits up to 100 rounds of 100 ms (10
        // s) for the dialog, idling the looper each round to run posted work.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertErrorDialog();
        assertTrue(sent("KupioInApp").isEmpty());
    }

    @Test
    public void behindTheCheckAVerifiedPurchaseIsConsumedAndCountedInUsdAndABadSignatureIsRefused() throws Exception {
        activity.UcitanaGlavnaScena("x");
        // From here on, results are checked against the test's own public key.
        activity.mHelper = testKeyHelper();

        activity.KupiConsumableInApp("PaketDijamanti1");
        assertErrorDialog();
        // Trace with the bad signature: error dialog, no KupioInApp, and a revenue total still at
        // 0.
        activity.InAppOnActivityResult(activity.INAPP_PURCHASE_REQUEST_CODE, Activity.RESULT_OK, paid("pack_diamonds_1", false));
        assertErrorDialog();
        assertTrue(sent("KupioInApp").isEmpty());
        assertEquals(0f, UnityPlayerActivity.LoadFloat(REVENUE), 0f);

        activity.KupiConsumableInApp("PaketDijamanti1");
        assertErrorDialog();
        // With the good signature, the product is consumed and reported, and a Firebase event is
        // logged whose name ends with the product id.
        activity.InAppOnActivityResult(activity.INAPP_PURCHASE_REQUEST_CODE, Activity.RESULT_OK, paid("pack_diamonds_1", true));
        assertEquals(Arrays.asList("PaketDijamanti1"), sent("KupioInApp"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            logged |= item.msg.startsWith("logEvent kupio_consumable_innApp__TestApack_diamonds_1 ");
        assertTrue(logged);
        // 0.99 / 0.92 ≈ 1.0761, the euro price converted at the EUR rate checked in the next test;
        // the tolerance covers storage as a float.
        assertEquals(0.99 / 0.92, UnityPlayerActivity.LoadFloat(REVENUE), 1e-4);
    }

    @Test
    public void revenueInUsdByTheShippedRatesAndNoneForAnUnknownCurrency() {
        // Trace: USD is returned unchanged, EUR is divided by 0.92 (990000 → ≈1076087), and JPY by
        // 151.6.
        assertEquals(990000, UnityPlayerActivity.GetRevenueInUSD("USD", 990000), 0);
        assertEquals(990000 / 0.92, UnityPlayerActivity.GetRevenueInUSD("EUR", 990000), 1e-6);
        assertEquals(1000000 / 151.6, UnityPlayerActivity.GetRevenueInUSD("JPY", 1000000), 1e-6);
        // Cleared so that exactly the two unknown lookups below are counted: XYZ and null each
        // return 0 and log one CurrencyConversion line.
        ShadowLog.clear();
        assertEquals(0, UnityPlayerActivity.currencyConversionHelper.GetRevenueInUSD("XYZ", 990000), 0);
        assertEquals(0, UnityPlayerActivity.currencyConversionHelper.GetRevenueInUSD(null, 990000), 0);
        assertEquals(2, ShadowLog.getLogsForTag("CurrencyConversion").size());
        // an unknown currency adds nothing to the revenue total
        InterstitialHelper.SetTotalRevenueForUser(UnityPlayerActivity.GetRevenueInUSD("XYZ", 990000));
        assertEquals(0f, UnityPlayerActivity.LoadFloat(REVENUE), 0f);
    }
}
