/*
 * Hosts the Unity player as the app's only content view and forwards lifecycle, focus,
 * configuration, key and touch events to it. Its public methods call back into the game with
 * UnitySendMessage, mostly to the object "Komunikacija". It runs consumable in-app purchases as a
 * chain of asynchronous steps: billing setup, inventory query, purchase launch, AppsFlyer
 * validation of the returned data, then consume and a revenue update. Fields carry the pending SKU
 * and the parked activity result between those steps. It also handles permission round trips for
 * request codes 2000 and 2001, schedules and cancels notification alarms, logs analytics events,
 * and hands ads, sharing and links to helper objects created in onCreate.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.CrossPromotionHelper;
import com.currencyconv.currencyconverter.CurrencyConversionHelper;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortebex.virtualpet.GameAppClass;
import com.soomla.traceback.SoomlaTraceback;
import com.unity3d.player.util.IabBroadcastReceiver;
import com.unity3d.player.util.IabHelper;
import com.unity3d.player.util.IabResult;
import com.unity3d.player.util.Inventory;
import com.unity3d.player.util.Purchase;
import com.unity3d.player.util.SecurePublicKeyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the Unity player lifecycle callbacks and the billing broadcast listener. Most helper
 * fields are created in onCreate, so any method that uses interstitialHelper, miscellaneousHelper,
 * userPermisionsHelper or sp assumes onCreate has already run.
 */
public class UnityPlayerActivity  extends Activity implements IUnityPlayerLifecycleEvents, IabBroadcastReceiver.IabBroadcastListener {

    public static final String FLURRY_LOG_TAG = "FLURRY_LOG_TAG";
    private static final String TAG = "Kupovina";

    // (arbitrary) request code for the purchase flow
    public final int INAPP_PURCHASE_REQUEST_CODE = 10000;

    // The Preference key for storing premium status
    private final String PREMIUM_APP_PREFS_KEY = "PREMIUM_APP_PREFS_KEY";

    // ***** InApp product names ****************
    public final String inAppPaketDijamanti_1 = "pack_diamonds_1";
    /**
     * These final fields have literal initializers, which makes them constant variables. That is
     * what lets ConsumePurchase and GetActivePrice use them as switch case labels, so they must
     * stay final with literal values.
     */
    public final String inAppPaketDijamanti_2 = "pack_diamonds_2";
    public final String inAppPaketDijamanti_3 = "pack_diamonds_3";
    public final String inAppPaketDijamanti_4 = "pack_diamonds_4";
    public final String inAppPaketDijamanti_5 = "pack_diamonds_5";
    public final String inAppSpecialOfferDijamanti = "pack_diamonds_special";
    // -----------------------------------

    public static long localInAppPriceDiamonds1, localInAppPriceDiamonds2, localInAppPriceDiamonds3, localInAppPriceDiamonds4, localInAppPriceDiamonds5
            , localInAppPriceDiamondsSpecial;
    /**
     * Currency code read from the first pack only and reused for every pack. It stays null until
     * ReturnProductDetailsForAllInApps completes a pass.
     */
    private static String currencyForAllInapps;
    /**
     * Set to true only in the billing setup callback after a successful setup. While it is false,
     * RequestPurchase shows the try-later alert and GetUserCurrentinAppState only logs.
     */
    boolean inAppPossible = false;
    /**
     * Static so that the static GetRevenueInUSD can reach it. It is null until
     * InitCurrencyConvertor runs from onCreate.
     */
    public static CurrencyConversionHelper currencyConversionHelper;

    // The helper object
    IabHelper mHelper;
    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;


    /**
     * Holds the argument given to OsveziGaleriju while permission 2000 is being requested.
     * onRequestPermissionsResult passes it back to OsveziGaleriju after a grant.
     */
    String putanjaZaTrenutnuSliku = "";

    public static int recordVideoId = 777;
    private int REQUEST_INVITE = 10001;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String GAME_ID = "YOUR_SOOMLA_APP_KEY";
    /**
     * Gates LogujFlurryDogadjaj. When it is false, events only reach logcat, and neither Flurry
     * nor Firebase receives them.
     */
    boolean ukljuciFlurry = true;
    private InterstitialHelper interstitialHelper = null;
private Context context;
private SharedPreferences sp;
MiscellaneousHelper miscellaneousHelper;
    /**
     * Receives the Unity command line taken from the launch intent's "unity" extra and returns it
     * unchanged. onCreate writes the result back into that same extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    private UserPermisionsHelper userPermisionsHelper;
    /**
     * Returns true only when the installer package name is known and equals one of the two listed
     * names. If the platform reports no installer, the name is null and the result is false.
     */
    boolean verifyInstallerId(Context context) {

        List<String> validInstallers = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Accepts every purchase. As a result, CheckConsumablePurchase consumes any non-null purchase,
     * and the payload-error branch in RequestPurchase's listener is never taken.
     */
    boolean verifyDeveloperPayload(Purchase p) {

        return true;
    }

    /**
     * Passes the system's low-memory signal on to the Unity player after the base class has
     * handled it.
     */
    @Override
    public void onLowMemory() {

        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // Only the critical running level reaches the Unity player. Lower trim levels go to the
        // base class alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * Builds a non-cancelable alert with the purchase-problem title and the given message. On
     * Lollipop and newer it uses the Material light alert theme. The OK button only cancels the
     * dialog.
     */
    private void ShowErrorAlert(Activity aktivnost, String poruka) {
        AlertDialog.Builder dialogBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBuilder = new AlertDialog.Builder(aktivnost, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogBuilder = new AlertDialog.Builder(aktivnost);
        }
        dialogBuilder.setTitle(aktivnost.getResources().getString(R.string.problem_purchasing))
                .setMessage(poruka)
                .setCancelable(false)
                .setPositiveButton(aktivnost.getResources().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        dialogBuilder.create().show();
    }

    /**
     * The single wait spinner shared by the purchase and consume steps. Each StartPleaseWaitDialog
     * call replaces this reference, and StopPleaseWaittDialog dismisses only the dialog it
     * currently points to.
     */
    ProgressDialog alertDialogPleaseWait;

    /**
     * Ignores its argument and builds the dialog on this activity. The dialog is indeterminate and
     * cannot be dismissed by back or by touching outside, so it stays up until
     * StopPleaseWaittDialog runs.
     */
    public void StartPleaseWaitDialog(Activity aktivnost) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertDialogPleaseWait = new ProgressDialog(UnityPlayerActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialogPleaseWait = new ProgressDialog(UnityPlayerActivity.this);

        alertDialogPleaseWait.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        alertDialogPleaseWait.setMessage(getString(R.string.please_wait));
        alertDialogPleaseWait.setIndeterminate(true);
        alertDialogPleaseWait.setCanceledOnTouchOutside(false);
        alertDialogPleaseWait.setCancelable(false);
        alertDialogPleaseWait.show();
    }

    public void StopPleaseWaittDialog() {
        // Dismisses only a dialog that is showing, and clears the field in every case. A second
        // call therefore does nothing.
        if (alertDialogPleaseWait != null && alertDialogPleaseWait.isShowing())
            alertDialogPleaseWait.dismiss();

        alertDialogPleaseWait = null;
    }


    // v - CHECK CONSUMABLE PURCHASE

    public void GetUserCurrentinAppState() {
        // Requires a helper and a successful billing setup. Before UcitanaGlavnaScena's setup
        // succeeds, this only logs.
        if (mHelper == null || !inAppPossible) {
            Log.d(TAG, "mHelper was not initialized, cannot find product data");
        } else {
            // All six pack SKUs are queried, so one inventory brings back the prices of every pack
            // and any purchases still owned.
            List<String> productIds = new ArrayList<String>();

            // Add Product IDs
            productIds.add(inAppPaketDijamanti_1);
            productIds.add(inAppPaketDijamanti_2);
            productIds.add(inAppPaketDijamanti_3);
            productIds.add(inAppPaketDijamanti_4);
            productIds.add(inAppPaketDijamanti_5);
            productIds.add(inAppSpecialOfferDijamanti);

            // The callback first pushes prices to the game and then consumes every owned pack. A
            // pack bought earlier but left unconsumed is granted through ConsumePurchase's success
            // branch.
            mHelper.queryInventoryAsync(true, productIds, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    // onDestroy nulls mHelper, so a callback that arrives after destruction stops
                    // here.
                    if (mHelper == null || result == null) {
                        Log.i("EXCEPT", "UnityPlayerActivity onQueryInventoryFinished if (mHelper == null || result == null)");
                        return;
                    }

                    // Is it a failure?
                    if (result.isFailure()) {
                        // A failed query sends no prices to the game and consumes nothing.
                        return;
                    }
                    // Prices come first so that later purchase results can use the cached micros
                    // and currency.
                    ReturnProductDetailsForAllInApps(inventory);

                    //Consumes if not already consumed
                    CheckConsumablePurchase(inventory.getPurchase(inAppPaketDijamanti_1));
                    CheckConsumablePurchase(inventory.getPurchase(inAppPaketDijamanti_2));
                    CheckConsumablePurchase(inventory.getPurchase(inAppPaketDijamanti_3));
                    CheckConsumablePurchase(inventory.getPurchase(inAppPaketDijamanti_4));
                    CheckConsumablePurchase(inventory.getPurchase(inAppPaketDijamanti_5));
                    CheckConsumablePurchase(inventory.getPurchase(inAppSpecialOfferDijamanti));
                }
            });
        }
    }

    /**
     * Sends each pack's display price string to the game, then caches the currency code and the
     * micros prices that GetActivePrice and the revenue calls read later.
     */
    private void ReturnProductDetailsForAllInApps(Inventory inventory)
    {
        // A null inventory sends nothing and schedules no retry.
        if (inventory == null) {
            Log.d(TAG, "inventory is null");
            return;
        }
        // Any exception in this pass lands in the catch and schedules another full pass. Price
        // messages sent before the exception are sent again by the retry.
        try {
            String prodDet_diamonds_1 = inventory.getSkuDetails(inAppPaketDijamanti_1).getPrice();


            String prodDet_diamonds_2 = inventory.getSkuDetails(inAppPaketDijamanti_2).getPrice();


            String prodDet_diamonds_3 = inventory.getSkuDetails(inAppPaketDijamanti_3).getPrice();


            String prodDet_diamonds_4 = inventory.getSkuDetails(inAppPaketDijamanti_4).getPrice();


            String prodDet_diamonds_5 = inventory.getSkuDetails(inAppPaketDijamanti_5).getPrice();

            String prodDet_diamonds_Special = inventory.getSkuDetails(inAppSpecialOfferDijamanti).getPrice();


            // The game gets one message per pack on "Komunikacija". The five packs use
            // PaketDijamanti1 to PaketDijamanti5, and the special offer uses
            // CenaSpecialOfferDijamanti.
            UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti1", prodDet_diamonds_1);
            UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti2", prodDet_diamonds_2);
            UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti3", prodDet_diamonds_3);
            UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti4", prodDet_diamonds_4);
            UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti5", prodDet_diamonds_5);
            UnityPlayer.UnitySendMessage("Komunikacija", "CenaSpecialOfferDijamanti", prodDet_diamonds_Special);


            // Currency and prices in micros
            currencyForAllInapps = inventory.getSkuDetails(inAppPaketDijamanti_1).getPriceCurrencyCode();


            // Prices are kept in micros, millionths of a currency unit. For example, 990000
            // becomes 0.99 once GetActivePrice divides by microsDivider.
            localInAppPriceDiamonds1 = inventory.getSkuDetails(inAppPaketDijamanti_1).getPriceAmountMicros();

            localInAppPriceDiamonds2 = inventory.getSkuDetails(inAppPaketDijamanti_2).getPriceAmountMicros();

            localInAppPriceDiamonds3 = inventory.getSkuDetails(inAppPaketDijamanti_3).getPriceAmountMicros();

            localInAppPriceDiamonds4 = inventory.getSkuDetails(inAppPaketDijamanti_4).getPriceAmountMicros();

            localInAppPriceDiamonds5 = inventory.getSkuDetails(inAppPaketDijamanti_5).getPriceAmountMicros();
            localInAppPriceDiamondsSpecial = inventory.getSkuDetails(inAppSpecialOfferDijamanti).getPriceAmountMicros();

            Log.d(TAG, "ReturnProductDetailsForAllInApps : currencyForAllInapps " + currencyForAllInapps + " localInAppPriceDiamonds1 : " + localInAppPriceDiamonds1);


        } catch (Exception e) {
            Log.i("Unity", "nesto zajebava");
            TryReturnAgain(inventory);
        }
    }

    /**
     * Reruns ReturnProductDetailsForAllInApps with the same inventory after 3000 ms. new Handler()
     * binds to the calling thread's Looper, so the caller's thread must have one. Every failed
     * pass schedules another.
     */
    void TryReturnAgain(final Inventory inventory) {
        Log.d(TAG, "TryReturnAgain ");
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReturnProductDetailsForAllInApps(inventory);
            }
        }, 3000L);
    }

    public void CheckConsumablePurchase(Purchase purchase) {
        // Both the inventory check and the purchase-finished listener come here. Consuming is the
        // only step that leads to granting a pack.
        if (purchase != null && verifyDeveloperPayload(purchase)) {
            // first remove the item
            ConsumePurchase(purchase);
        }
    }

    /**
     * Reads the flag from default shared preferences, which is the same file SaveBoolean writes.
     * SaveBoolean with this key therefore changes the result. Returns false when the key was never
     * set. onCreate uses it to pick which ads load, and RazneFunkcije skips banner commands when
     * it is true.
     */
    public boolean isAppPremium() {
        return sp.getBoolean(PREMIUM_APP_PREFS_KEY, false);
    }

    // Received a broadcast notification that the inventory of items has changed
    @Override
    public void receivedBroadcast() {
        // A purchase-update broadcast reruns the whole inventory check, which refreshes prices and
        // also consumes any new purchase.
        GetUserCurrentinAppState();
    }


    /**
     * Shows the wait dialog and consumes asynchronously. Only a successful consume grants the
     * pack, logs the event and adds revenue. A failed consume leaves the purchase owned, so the
     * next inventory check tries again.
     */
    public void ConsumePurchase(final Purchase purchase) {
        StartPleaseWaitDialog(this);
        IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {

                // The dialog is closed before any check, so it never stays up after the consume
                // answers. That holds on failure and after destruction too.
                StopPleaseWaittDialog();

                // if we were disposed of in the meantime, quit.
                if (mHelper == null)
                    return;

                if (result.isSuccess()) {
                    Log.i(TAG, "Product with SKU = " + purchase.getSku() + " succsessfully consumed");

                    String sku = purchase.getSku();

                    // Each case tells the game which pack to grant, logs a purchase event, and
                    // converts that pack's cached price with the shared currency through
                    // GetRevenueInUSD for InterstitialHelper. An SKU outside the six matches no
                    // case, and only the success log line is written.
                    switch (sku) {
                        case inAppPaketDijamanti_1:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti1");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppPaketDijamanti_1);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamonds1));
                            break;
                        case inAppPaketDijamanti_2:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti2");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppPaketDijamanti_2);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamonds2));
                            break;
                        case inAppPaketDijamanti_3:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti3");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppPaketDijamanti_3);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamonds3));
                            break;
                        case inAppPaketDijamanti_4:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti4");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppPaketDijamanti_4);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamonds4));
                            break;
                        case inAppPaketDijamanti_5:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti5");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppPaketDijamanti_5);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamonds5));
                            break;
                        case inAppSpecialOfferDijamanti:
                            UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "SpecialOfferDijamanti");
                            LogujFlurryDogadjaj("kupio_consumable_innApp: TestA" + inAppSpecialOfferDijamanti);
                            InterstitialHelper.SetTotalRevenueForUser(GetRevenueInUSD(GetActiveCurrency(), localInAppPriceDiamondsSpecial));
                            break;
                    }

                }

            }
        };

        if (mHelper != null) mHelper.flagEndAsync();

        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    /**
     * SKU of the purchase most recently requested through KupiConsumableInApp. GetActivePrice
     * reads it when the purchase result arrives, so a later request changes which price is
     * reported.
     */
    String purchaseStartedSKU = "";


    // UNITY POZIVA OVU FUNKCIJU KAD JE KLIKNUO DA SE KUPI
    public void KupiConsumableInApp(String ciDaIdemo) {
        String SkuForConsumableInApp = null;

        Log.i(TAG, "pozvao za " + ciDaIdemo);

        // Maps the game's pack name to its SKU; for example, "PaketDijamanti3" becomes
        // pack_diamonds_3. Any other name leaves the SKU null.
        switch (ciDaIdemo) {
            case "PaketDijamanti1":
                SkuForConsumableInApp = inAppPaketDijamanti_1;
                break;
            case "PaketDijamanti2":
                SkuForConsumableInApp = inAppPaketDijamanti_2;
                break;
            case "PaketDijamanti3":
                SkuForConsumableInApp = inAppPaketDijamanti_3;
                break;
            case "PaketDijamanti4":
                SkuForConsumableInApp = inAppPaketDijamanti_4;
                break;
            case "PaketDijamanti5":
                SkuForConsumableInApp = inAppPaketDijamanti_5;
                break;
            case "SpecialOfferDijamanti":
                SkuForConsumableInApp = inAppSpecialOfferDijamanti;
                break;
        }

        // Assigned even when null, so an unknown name also clears the previously started SKU.
        purchaseStartedSKU = SkuForConsumableInApp;

        if (SkuForConsumableInApp != null) {
            LogujFlurryDogadjaj("pozvao_consumable_inApp_" + SkuForConsumableInApp);
            final String SkuForConsumableInAppFinal = SkuForConsumableInApp;
            // The purchase flow is started on the UI thread because it shows dialogs and launches
            // the purchase screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "RequestPurchase(SkuForConsumableInAppFinal)");

                    RequestPurchase(SkuForConsumableInAppFinal);
                }
            });
        } else
            Log.i(TAG, "Sku for consumable inApp not defined properly");
    }

    /**
     * Starts the purchase screen for one SKU. The result returns through onActivityResult, waits
     * for AppsFlyer validation, and only then reaches the listener built here.
     */
    public void RequestPurchase(final String sku) {

        try {
            // If the helper reports an operation in progress, the request is dropped, and the only
            // effect is closing the wait dialog.
            if (mHelper != null && mHelper.ismAsyncInProgress()) {
                Log.d(TAG, "public void RequestPurchase StopPleaseWaittDialog()");

                StopPleaseWaittDialog();
                return;
            }

            Log.d(TAG, "public void RequestPurchase " + "222222222");


            // Billing is not set up yet, so the user is told to try again later and nothing is
            // launched.
            if (mHelper == null || !inAppPossible) {
                ShowErrorAlert(UnityPlayerActivity.this, this.getResources().getString(R.string.please_try_again_later));
                Log.d(TAG, "mHelper was not initialized, canot list product data");
                StopPleaseWaittDialog();
                return;
            }


            IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    Log.d(TAG, "onIabPurchaseFinished(IabResult result, Purchase purchase)");
                    // The dialog is closed first, so every exit below leaves it dismissed.
                    StopPleaseWaittDialog();
                    // if we were disposed of in the meantime, quit.
                    if (mHelper == null || result == null) {
                        return;
                    }
                    if (result.isFailure()) {
                        Log.d(TAG, "Error purchasing: " + result);
                        ShowErrorAlert(UnityPlayerActivity.this, UnityPlayerActivity.this.getResources().getString(R.string.please_try_again_later));
                        return;
                    }
                    if (!UnityPlayerActivity.this.verifyDeveloperPayload(purchase)) {
                        Log.d(TAG, "Error purchasing: user not uthenticated");
                        ShowErrorAlert(UnityPlayerActivity.this, getString(R.string.please_try_again_later));
                        return;
                    }



                    // A successful purchase is consumed at once. The game receives the pack only
                    // in ConsumePurchase's success callback.
                    CheckConsumablePurchase(purchase);
                }
            };

            // The dialog is opened just before launching. It is later closed by this listener, by
            // BreakPurchase, or by the catch below.
            StartPleaseWaitDialog(this);
            // Request code 10000 routes the result to onActivityResult's purchase branch. The
            // developer payload is an empty string.
            mHelper.launchPurchaseFlow(this, sku, INAPP_PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            // Any exception while preparing or launching closes the dialog and shows the try-later
            // alert, so the game sees no purchase.
            StopPleaseWaittDialog();
            ShowErrorAlert(UnityPlayerActivity.this, getString(R.string.please_try_again_later));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Code 2001 results are reported to the game as microphone state: "ima" when granted, and
        // NemaPermisiju with "microphone" otherwise.
        if (requestCode == 2001) {
            if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
                Log.d("-Microphone","onActivityResult Proverena Permisija Ima ");
                UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "ima");
            }
            else
            {
                Log.d("-Microphone","onActivityResult Proverena Permisija Nema ");
                UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "microphone");

            }

        }
        // Code 2000 results are only logged here.
        if (requestCode == 2000) {

            if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
                Log.i("EXT_PERMISSION","ON ACTIVITY RESULT - IMA EXT PERMISIJU - STA SAD");



            }
            else
            {
                Log.i("EXT_PERMISSION","ON ACTIVITY RESULT - NEMA EXT PERMISIJU - STA SAD");

            }

        }
        // This if is separate from the two above, so codes 2000 and 2001 also fall into the else
        // branch and reach the base class.
        if (requestCode == INAPP_PURCHASE_REQUEST_CODE)
        {
            // The purchase is validated through AppsFlyer first; the IAB helper gets the result after validation
            try {
                if (resultCode == RESULT_OK) {

                    // The purchase screen returns its signed purchase JSON and signature in these
                    // two extras, and both go to AppsFlyer for validation.
                    String inAppPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String inAppDataSignature= data.getStringExtra("INAPP_DATA_SIGNATURE");

                    SecurePublicKeyHelper securePublicKeyHelper = new SecurePublicKeyHelper();


                    // The result is parked in fields because AppsFlyer answers through the
                    // listener set up in SetUpAppsflyerTracking, which replays it into
                    // InAppOnActivityResult. A second result arriving before that answer
                    // overwrites these fields.
                    requestCodeAppsFlyer  = requestCode;
                    resultCodeAppsFlyer = resultCode;
                    dataAppsFlyer = data;

                    // The price comes from purchaseStartedSKU's cached micros; for example,
                    // 1990000 is reported as "1.99". The currency stays null until prices have
                    // loaded.
                    String price = GetActivePrice();
                    String currency = GetActiveCurrency();

                    Log.d(TAG, "Purchase validate started: " + price);
                    Log.d(TAG, "Purchase validate started2: currency : " + currency +" a currencyForAllInapps : " +currencyForAllInapps);
                    AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(getApplicationContext(), securePublicKeyHelper.returnSecurekey(), inAppDataSignature, inAppPurchaseData, price, currency, null);

                } else {
                    Log.d(TAG, "Purchase validate resultCode not ok");
                    // A cancelled or failed purchase screen ends the purchase here. So does any
                    // exception, such as one caused by missing data. The dialog is closed and an
                    // error is shown.
                    BreakPurchase();
                }
            }
            catch (Exception e)
            {
                Log.d(TAG, "Purchase validate resultCode not ok CATCH");
                BreakPurchase();
            }

        }
        else {
            Log.d(TAG, "Purchase validate requestcode not purchase");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Creates the billing helper with the key from SecurePublicKeyHelper and starts setup. Every
     * purchase method depends on the state that this callback sets, and each call creates a new
     * helper.
     */
    public void UcitanaGlavnaScena(String abc)
    {
        securePublicKeyHelper = new SecurePublicKeyHelper();
        mHelper = new IabHelper(this, securePublicKeyHelper.returnSecurekey());

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On a failed setup, inAppPossible stays false, so purchase requests show the
                // try-later alert.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                } else {
                    if (mHelper == null) return;
                    // If an operation is already running, the callback returns without enabling
                    // purchases or registering the receiver.
                    if (mHelper.ismAsyncInProgress()) return;
                    // IAB is fully set up
                    inAppPossible = true;
                    Log.d(TAG, "setting up In-app Billing success");

                    // Dynamically register for broadcast messages about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(UnityPlayerActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // The first inventory check loads prices and consumes any purchase that is
                    // still owned.
                    GetUserCurrentinAppState();
                }
            }
        });
    }

    SecurePublicKeyHelper securePublicKeyHelper;





//MISCELANEOUS BEGIN
    public void ProveriPermisijuExternalStorage(String keepItSimple)
    {
        Log.i("EXT_PERMISSION","PROVERI PERMISIJU EXTERNAL ZA ARG : " + keepItSimple);
        // If code 2000 is not granted, it is requested, and the answer arrives in
        // onRequestPermissionsResult. If it is already granted, the game is told at once with
        // ImaPermisiju "writeExternal".
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2000)) {
            Log.i("EXT_PERMISSION","NEMA PERMISIJU - TRAZI");
            userPermisionsHelper.RequestUserPermission(2000);
        }
        else
        {
            Log.i("EXT_PERMISSION", "IMA PERMISIJU - JAVI UNITYJU");
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "writeExternal");
        }

    }

    /**
     * Reports microphone state for code 2001 without requesting it. Granted gives "ima". When not
     * granted, helper status 3 gives "bezEkrana", and status 1 arms
     * requirementToShowMicPermissionSecondDialogInUnity and gives "nema". Any other status gives
     * "nema" without arming the flag.
     */
    public void Init_Check_Mic_Perm(String arg)
    {
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2001)) {
            if(userPermisionsHelper.getMicrophonePermissionStatus() == 1)
            {

                if (!requirementToShowMicPermissionSecondDialogInUnity)
                {
                    requirementToShowMicPermissionSecondDialogInUnity=true;
                }

                Log.d("-Microphone","Init_Check_Mic_Perm - NEMA, ide prvi dijalog, a ako klikne do not show onda mozda ide drugi dijalog iza");
                UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "nema");
            }
            else
            if(userPermisionsHelper.getMicrophonePermissionStatus() == 3)
            {
                Log.d("-Microphone","Init_Check_Mic_Perm - NEMA i treba da ide potpuno bez ekrana");
                UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "bezEkrana");
            }
            else {
                Log.d("-Microphone","Init_Check_Mic_Perm - NEMA i ide samo prvi dijalog");
                UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "nema");
            }
        }
        else {
            Log.d("-Microphone","Init_Check_Mic_Perm - IMA !!!!");
            UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "ima");
        }
    }
    /**
     * Armed by Init_Check_Mic_Perm when the status is 1. A later denial with status 3 sends
     * "drugiEkran" once and clears the flag, and after that such denials send "nema".
     */
    boolean requirementToShowMicPermissionSecondDialogInUnity = false;
    /**
     * Requests code 2001 when missing, and the outcome arrives in onRequestPermissionsResult. When
     * already granted, the game gets ImaPermisiju "microphone".
     */
    public void ProveriPermisijuMikrofon(String arg)
    {
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2001)) {
            userPermisionsHelper.RequestUserPermission(2001);
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
        }
    }

    public boolean CheckMicPermision(String arg)
    {
// Ignores its argument and returns the helper's current grant state for code 2001.
return userPermisionsHelper.CheckIfUserPermmisionGranted(2001);
    }

    public boolean CheckExternalStoragePermision(String arg)
    {
        // Ignores its argument and returns the helper's current grant state for code 2000.
        // OsveziGaleriju uses it before touching the gallery.
        return userPermisionsHelper.CheckIfUserPermmisionGranted(2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        // The permissions and results arrays are not read. Each branch below rechecks the grant
        // through userPermisionsHelper.
        Log.i("Unity","dule glavna:  onRequestPermissionsResult "  + requestCode + "  ---permisions: " + permissions + "-----grantres: " + results);
    if (requestCode == 2001) {

        // The game's microphone screen is told to close before the outcome is reported, whatever
        // that outcome is.
        UnityPlayer.UnitySendMessage("MikrofonEkranAndroid", "UgasiDijalog", "nebitno");
        // Both outcomes first send an analytics event name to the game and then the permission
        // state.
        if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
            //Analytics
            UnityPlayer.UnitySendMessage("Komunikacija", "LogujFirebaseFTU", "ftu1_allow_mic_sistem_allow_click");

            Log.d("-Microphone","onRequestPermissionsResult - IMA ");
            UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "ima");
        } else {
            //Analytics
            UnityPlayer.UnitySendMessage("Komunikacija", "LogujFirebaseFTU", "ftu1_allow_mic_sistem_deny_click");
            Log.d("-Microphone","onRequestPermissionsResult - NEMA status : " + userPermisionsHelper.getMicrophonePermissionStatus());

            // After a denial, "drugiEkran" is sent only when the helper reports status 3 and the
            // flag was armed. Every other denial sends "nema".
            if(userPermisionsHelper.getMicrophonePermissionStatus() == 3)
            {

                if (requirementToShowMicPermissionSecondDialogInUnity)
                {
                    requirementToShowMicPermissionSecondDialogInUnity=false;
                    UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "drugiEkran");
                }
                else
                UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "nema");

            }
            else         UnityPlayer.UnitySendMessage("Komunikacija", "InitCheckedMicPermission", "nema");

        }
    }
    else
    if (requestCode == 2000)
    {
        // After a grant, the gallery update that was waiting for permission is retried with the
        // saved path. A denial does nothing.
        if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
            Log.i("EXT_PERMISSION","ON REQUEST PERMISIONS RESULT - IMA EXT PERMISIJU - OSVEZI GALERIJU");
            OsveziGaleriju(putanjaZaTrenutnuSliku);

        }
        else
        {
            Log.i("EXT_PERMISSION","ON REQUEST PERMISIONS RESULT - NEMA EXT PERMISIJU - NISTA");

        }
    }


}

    public void PokrenutUnityPreloader() {
        // Sends the language string from resources to the game.
        UnityPlayer.UnitySendMessage("Komunikacija", "PodesiJezik", getString(R.string.jezik));
    }

    public void PokrenutUnityZaPaljenjeIgre(String doTuSmoOVakIli) {
        // Ignores its argument and runs the session-start setup.
        PodesiUnityPocetak();
    }

    /**
     * Tells the game about the music volume, the balance setting and the install source, and logs
     * a session event. Any exception is swallowed, so later messages are skipped after a failure.
     */
    void PodesiUnityPocetak() {
        try {

            //v - Da li da svirka bude ugasena
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.i("Unity", "Volume je" + String.valueOf(currentVolume));
            // The music stream volume picks the flag; for example, volume 2 sends "pali" and
            // volume 3 sends "nepali".
            if (currentVolume < 3)
                UnityPlayer.UnitySendMessage("Komunikacija", "UpaliIgru", "pali");
            else
                UnityPlayer.UnitySendMessage("Komunikacija", "UpaliIgru", "nepali");

            UnityPlayer.UnitySendMessage("Komunikacija", "PodesiBalans", "A");

            //v LOGUJEMO SESSION UTOKOM

            LogujFlurryDogadjaj("Session_Start");
            // "gp" is sent when verifyInstallerId accepts the installer, and "nestodrugo" is sent
            // otherwise.
            if (verifyInstallerId(getApplicationContext())) {
                // valid
                Log.i("Unity", "Installed from GPlay");
                UnityPlayer.UnitySendMessage("Komunikacija", "InstaliranoSa", "gp");
            } else {
                // not valid...
                Log.i("Unity", "NOT Installed from GPlay");
                UnityPlayer.UnitySendMessage("Komunikacija", "InstaliranoSa", "nestodrugo");
            }


        } catch (Exception ex) {
        }

    }

//MISCELANEOUS END


    @SuppressWarnings("deprecation")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set. Here it also comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The possibly changed command line is written back so the Unity player reads it from the
        // intent.
        getIntent().putExtra("unity", cmdLine);

        // The player fills the whole window and takes focus so that key events reach it.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();


        context = this;
        // sp must be set before isAppPremium is called a few lines below.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        miscellaneousHelper = new MiscellaneousHelper(this, true);
        interstitialHelper = new InterstitialHelper(this, true);
        interstitialHelper.ProveriNaPocetkuGodineIPol();
        userPermisionsHelper = new UserPermisionsHelper(this);
        // Non-premium users get every ad loaded. Premium users still get ads initialized and video
        // ads loaded.
        if(!isAppPremium())
            interstitialHelper.loadAllAds();
        else {
            interstitialHelper.InitializeAds();
            interstitialHelper.LoadVideoAds();

        }

        // An intent from a notification carries "id_za_event". Its value is mapped to an event
        // name such as notif_hrana_click and logged. onNewIntent repeats this for intents that
        // arrive while the activity runs.
        Intent i = getIntent();
        //-----FCM-----
        if (i != null && i.getExtras() != null && !i.getExtras().getString("id_za_event", "").equals("")) {
            LogujFirebase(VratiTextNotifikacije(i.getExtras().getString("id_za_event", "")));
        }
        //-----FCM-----

        SoomlaTraceback.getInstance().initialize(this, GAME_ID);
        // Must run before any revenue conversion, because GetRevenueInUSD uses the static helper
        // created here.
        InitCurrencyConvertor();
        // Registers the validator listener that continues a purchase after AppsFlyer checks it. It
        // has to exist before the first purchase result arrives.
        SetUpAppsflyerTracking();
    }




   public void InitCurrencyConvertor()
   {
      // Replaces the static helper, so the activity created last owns it.
      currencyConversionHelper = new CurrencyConversionHelper(this);
   }

    /**
     * Static, so it can be used without the activity instance. It logs the input and a converted
     * value, then converts again for the return value, so the helper runs twice per call.
     */
    public static double GetRevenueInUSD(String trenutnaValutaPlati, double koliko)
    {
        Log.i("MONEY",trenutnaValutaPlati + " " + koliko);
        Log.i("MONEY", "USD " + currencyConversionHelper.GetRevenueInUSD(trenutnaValutaPlati,koliko));

        return currencyConversionHelper.GetRevenueInUSD(trenutnaValutaPlati,koliko);
    }

    public boolean DostupanInterstitial() {
       // False while the helper is null or reports nothing loaded.
       return interstitialHelper != null && interstitialHelper.isAdmobLoaded();
   }


    /**
     * Builds a referrer map holding only "odakle" and passes it, with the target package and a
     * fixed campaign name, to CrossPromotionHelper to track the click and open the store.
     */
    public void AppsFlyerCrossPromo(String paketAppsFlyera, String odakle)
    {

        Log.d("Kupovina", "AppsFlyerCrossPromo:  paket: "  + paketAppsFlyera + " a odakle : " + odakle);

        Map<String, String> referrerMap = new HashMap<String, String>();
        referrerMap.put("odakle", odakle); //Creates a map for the referrer

        CrossPromotionHelper.trackAndOpenStore(this, paketAppsFlyera, "PregnantEmmaCampaign", referrerMap);

    }

    public void LogujAppsFlyerEvent(String value)
    {
        // Only writes the value to logcat; nothing is sent to AppsFlyer.
        Log.d("Kupovina", "AppsFluyer loguje:          " + value);
    }

 private void SetUpAppsflyerTracking() {
   // The in-app purchase is handed on to the IAB helper only after AppsFlyer validated it

        AppsFlyerLib.getInstance().registerValidatorListener(this, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                Log.d(TAG, "Purchase validated successfully");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replays the parked activity result into the billing helper, which then
                        // calls the purchase-finished listener built in RequestPurchase.
                        InAppOnActivityResult(requestCodeAppsFlyer,resultCodeAppsFlyer,dataAppsFlyer);


                    }
                });

            }
            @Override
            public void onValidateInAppFailure(String error) {
                Log.d(TAG, "onValidateInAppFailure called: " + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed validation ends the purchase with the error alert, and the
                        // billing helper never sees the result.
                        BreakPurchase();
                    }
                });
            }
        });
    }

/**
 * These three fields carry one activity result from onActivityResult to the validator callback.
 * Only the latest result is kept.
 */
Intent dataAppsFlyer;
    int resultCodeAppsFlyer;
    int requestCodeAppsFlyer;
 /**
  * Hands the parked result to the billing helper. It is reached only after AppsFlyer validation
  * succeeds.
  */
 public void InAppOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
         Log.d(TAG, "InAppOnActivityResult(" + requestCode + "," + resultCode + "," + data);

         // onDestroy nulls mHelper, so a validation that finishes after destruction stops here.
         if (mHelper == null) return;
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");

                    }
    }

        /**
         * Ends a purchase that will not complete: closes the wait dialog, shows the try-later
         * alert, and calls flagEndAsync on the helper when one exists.
         */
        private void BreakPurchase() {
            Log.d(TAG, "BreakPurchase ");

            StopPleaseWaittDialog();
            ShowErrorAlert(UnityPlayerActivity.this, this.getResources().getString(R.string.please_try_again_later));
            if (mHelper != null) mHelper.flagEndAsync();
        }



    private String GetActiveCurrency()
    {
        // Null until ReturnProductDetailsForAllInApps has run.
        return currencyForAllInapps;
    }

    /**
     * Converts the started pack's micros price to a decimal string for AppsFlyer. For example,
     * 4990000 micros gives "4.99".
     */
    public String GetActivePrice() {


            switch (purchaseStartedSKU) {
                case inAppPaketDijamanti_1:
                   return Double.toString(localInAppPriceDiamonds1 / (double) microsDivider);
                case inAppPaketDijamanti_2:
                     return Double.toString(localInAppPriceDiamonds2 / (double) microsDivider);
                case inAppPaketDijamanti_3:
                     return Double.toString(localInAppPriceDiamonds3 / (double) microsDivider);
                case inAppPaketDijamanti_4:
                     return Double.toString(localInAppPriceDiamonds4 / (double) microsDivider);
                case inAppPaketDijamanti_5:
                     return Double.toString(localInAppPriceDiamonds5 / (double) microsDivider);
                case inAppSpecialOfferDijamanti:
                    return Double.toString(localInAppPriceDiamondsSpecial / (double) microsDivider);
            }

        // Returned when purchaseStartedSKU matches none of the six packs.
        return "0";
    }


    //V - ANDROID NOTIFIKACIJE DEO

        public String VratiTextNotifikacije(String i) {
        // Turns a notification id into an event name. For example, "14" gives notif_zubi_click,
        // and an unlisted id such as "99" gives notif_n_click.
        String str = "notif_";
        if (i.equals("14") || i.equals("15"))
            str = str + "zubi";
        else if (i.equals("20") || i.equals("21"))
            str = str + "kupanje";
        else if (i.equals("9") || i.equals("10"))
            str = str + "budna";
        else if (i.equals("7") || i.equals("8"))
            str = str + "spavaj";
        else if (i.equals("5") || i.equals("6"))
            str = str + "hrana";
        else if (i.equals("18") || i.equals("19"))
            str = str + "wc";
        else if (i.equals("13"))
            str = str + "item";
        else if (i.equals("34") || i.equals("35"))
            str = str + "spec_offer";
        else if (i.equals("11") || i.equals("12"))
            str = str + "pregled";
        else if (i.equals("30") || i.equals("31") || i.equals("32") || i.equals("33"))
            str = str + "sminka_manikir";
        else if (i.equals("22") || i.equals("23"))
            str = str + "mini_games";
        else if (i.equals("28") || i.equals("29"))
            str = str + "spin_wheel";
        else if (i.equals("1") || i.equals("2"))
            str = str + "nedeljna";
        else if (i.equals("3") || i.equals("4"))
            str = str + "mesecna";
        else if (i.equals("0"))
            str = str + "desetodnevna";
        else
            str = str + "n";

            // The suffix is appended in every case, so ids 34 and 35 both give
            // notif_spec_offer_click.
            str = str + "_click";

        return str;
    }

     public void LogujFirebase(String dokaz) {

        try {

            // Spaces and colons become underscores. For example, "More Games: 1" is logged as
            // More_Games__1, and the same name is also sent as parameter ime_eventa. Exceptions
            // are only logged.
            dokaz = dokaz.replace(" ", "_");
            dokaz = dokaz.replace(":", "_");
            Bundle params = new Bundle();
            params.putString("ime_eventa", dokaz);
            Log.i("Firebase", "Loguj Firebase Dogadjaj android studio : " + dokaz);

            mFirebaseAnalytics.logEvent(dokaz, params);

        } catch (Exception ex) {
            Log.i("FIREBASE", "Exception " + ex.getMessage());
        }

    }

    /**
     * Passes both ints to the interstitial helper on the UI thread.
     */
    public void PodesiGodineIPol(final int godisteFinal, final int polFinal)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.PodesiGodineIPol(godisteFinal,polFinal);
            }
        });

    }

    /**
     * Sanitizes three strings the same way as LogujFirebase and logs them under a "level" event.
     * There is no try block here, so a null argument throws.
     */
    public void LogujFirebaseLevel(String levelCompleted,String coins, String diamonds)
    {
        levelCompleted = levelCompleted.replace(" ", "_");
        levelCompleted = levelCompleted.replace(":", "_");
        coins = coins.replace(" ", "_");
        coins = coins.replace(":", "_");
        diamonds = diamonds.replace(" ", "_");
        diamonds = diamonds.replace(":", "_");
        Bundle params = new Bundle();
        params.putString("level_completed", levelCompleted);
        params.putString("coins", coins);
        params.putString("diamonds", diamonds);
        mFirebaseAnalytics.logEvent("level", params);
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the Unity player unloads, the task goes to the background and the activity is not
        // finished.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Ends the whole process when the Unity player quits.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        // The Unity player receives the new intent after setIntent, so reading the current intent
        // gives the new one.
        mUnityPlayer.newIntent(intent);
        if (intent != null && intent.getExtras() != null && !intent.getExtras().getString("id_za_event", "").equals("")) {
            LogujFirebase(VratiTextNotifikacije(intent.getExtras().getString("id_za_event", "")));
        }

    }

    @Override
    protected void onDestroy() {

        // The receiver exists only if billing setup succeeded, so unregistering is skipped
        // otherwise.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (mHelper != null)
         try {
             mHelper.dispose();
        }
       catch (Exception ex)
        {

        }


        // Nulling mHelper makes every pending billing callback stop at its mHelper == null check.
        mHelper = null;
        if(interstitialHelper!=null)
            interstitialHelper.onDestroy();
        // The static converter is shut down but its field is not cleared, so GetRevenueInUSD still
        // reaches this instance afterward.
        currencyConversionHelper.onDestroy();

        // The player is destroyed before the base class finishes destroying the activity.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ads pause before the base class and the Unity player pause.
        interstitialHelper.onPause();
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Unity player resumes right after the base class, and then the helpers resume.
        mUnityPlayer.resume();

        interstitialHelper.onResume();
        miscellaneousHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The interstitial helper starts after the base class.
        interstitialHelper.onStart();

    }

    @Override
    protected void onStop() {

        // The interstitial helper stops before the base class.
        interstitialHelper.onStop();
        super.onStop();
    }

    public void SkloniChartboost(String de)
    {
        // Ignores its argument and runs the helper call on the UI thread, like the other ad
        // wrappers below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.SkloniChartBoost();
            }
        });
    }

    public void ChartboostReklame(final String location)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes this activity and the location to the helper on the UI thread.
                interstitialHelper.CallChartboost(UnityPlayerActivity.this,location);
            }
        });
    }

    public void UcitajReklamuZaChurnUsera(final String location)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the location to the helper on the UI thread.
                interstitialHelper.UcitajReklamuZaChurnUsera(location);
            }
        });
    }

/**
 * Micros per currency unit, used by GetActivePrice to turn store micros into decimal prices.
 */
private int microsDivider = 1000000;

    /**
     * The currency is only logged; the revenue value goes to InterstitialHelper unchanged.
     */
    public void TotalRevenueChanged(final long revenue,String currency) {
       Log.i("paid_event_tag","native money " + revenue + " " + currency);

                InterstitialHelper.SetTotalRevenueForUser(revenue);
    }

    public void Reklame(String ignored)
    {
        // Only writes a log line.
        Log.i("Update2019","pozvana -> UnityPlayerActivity.Reklame");

    }

    public void PustiVideoReklame(final String lokacija)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the location to the helper on the UI thread.
                interstitialHelper.PustiVideoReklame(lokacija);
            }
        });
    }

    public void ProveraVideoReklama(String ignored)
    {
        Log.i("Reklame","ProveraVideoReklama " + ignored);
               runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The helper receives the fixed string "nebitno", not the caller's argument.
                interstitialHelper.ProveraVideoReklama("nebitno");
            }
        });
    }
    public void ProveriIronsourceVideo(String ignored)
    {
        Log.i("Reklame","ProveraVideoReklama " + ignored);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This also logs under the ProveraVideoReklama name and passes the fixed "nebitno"
                // to the helper.
                interstitialHelper.ProveriIronsourceVideo("nebitno");
            }
        });
    }



    /**
     * Dispatches one command string from the game. Unknown strings do nothing. Several branches
     * only log, and "ShareGalery0" and "ShareGalery1" set tipShareSlike to 1 and 0 respectively.
     */
    public void RazneFunkcije(String string, String ja) {
// Set before the dispatch, so every command updates the share language, even unknown ones.
MiscellaneousHelper.jezikShare=ja;
        Log.i("Unity", "RazneFunkcije " + string);
        if (string.equals("CallGoogleInvite")) {
            Log.i("Unity", "CallGoogleInvite");
            // Most branches pass the placeholder "sss". CallFAQ and the default-image share
            // branches pass the language instead.
            CallGoogleInvite("sss");
        } else if (string.equals("CallFBLikeCompany")) {
            Log.i("Unity", "LikeCompany");
            CallFBLikeCompany("sss");
        } else if (string.equals("CallFBLikePage")) {
            Log.i("Unity", "LikeGame");
            CallFBLikePage("sss");
        } else if (string.equals("CallFollowOnTwitter")) {
            Log.i("Unity", "FollowOnTwitter");
            CallFollowOnTwitter("sss");
        } else if (string.equals("CallFollowVK")) {
            Log.i("Unity", "FollowOnVK");
            CallFollowVK("sss");
        } else if (string.equals("CallSubscribeYoutube")) {
            Log.i("Unity", "YouTube");
            CallSubscribeYoutube("sss");
        } else if (string.equals("CallViberSubscribe")) {
            Log.i("Unity", "CallViberSubscribe");
            CallViberSubscribe("sss");
        }
        else if (string.equals("CallFollowInstagram")) {
            Log.i("Unity", "CallFollowInstagram");
            CallFollowInstagram("sss");
        } else if (string.equals("CallFollowTelegram")) {
            Log.i("Unity", "CallFollowTelegram");
            CallFollowTelegram("sss");
        } else if (string.equals("MoreGames")) {
            Log.i("Unity", "MoreGames");
            MoreGames("sss");
            // More Games also logs a direct Firebase event on top of the Flurry event logged
            // inside MoreGames.
            LogujFirebase("More_Games_Click");
        } else if (string.equals("ContactUs")) {
            Log.i("Unity", "MailUS");
            ContactUs("sss");
        } else if (string.equals("RateUS")) {
            Log.i("Unity", "RateUS");
            Rate("sss");
        } else if (string.equals("PrivacyPolicy")) {
            Log.i("Unity", "PrivacyPolicy");
            PrivacyPolicy("sss");
        } else if (string.equals("CallFAQ")) {
            Log.i("Unity", "CallFAQ");
            CallFAQ(ja);
        } else if (string.equals("Credits")) {
            Log.i("Unity", "Credits");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    miscellaneousHelper.ShowWebViewCreditsDialog();
                }
            });


        } else if (string.equals("PrikaziBanerBojanka")) {
            // Banner commands are skipped for premium users.
            if(!isAppPremium()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        interstitialHelper.PrikaziBanerBojanka("aa");
                    }
                });            }

        } else if (string.equals("SkloniBanerBojanka")) {
            if(!isAppPremium()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialHelper.SkloniBanerBojanka("aa");
                    }
                });            }
        } else if (string.equals("ShareGalery0"))
            MiscellaneousHelper.tipShareSlike = 1;
        else if (string.equals("ShareGalery1"))
            MiscellaneousHelper.tipShareSlike = 0;
        else if (string.equals("NemaNetToast"))
            Toastuj(getString(R.string.no_internet));
        else
        if (string.equals("ShareSlikeFBIzSharePonude")) {
            Log.i("Unity", "CallInstagramShareDefaultImage");
            // The four share-offer commands each pass the language argument to their share method,
            // and each of those logs a Flurry event.
            CallFacebookShareDefaultImage(ja);
        }
        else if (string.equals("ShareSlikeINIzSharePonude")) {
            Log.i("Unity", "CallInstagramShareDefaultImage");
            CallInstagramShareDefaultImage(ja);
        }
        else if (string.equals("ShareSlikeTwitterIzSharePonude")) {
            Log.i("Unity", "CallTweetShareDefaultImage");
            CallTweetShareDefaultImage(ja);
        } else if (string.equals("DefaultShareSlikeIzSharePonude")) {
            Log.i("Unity", "CallShareGameDefaultImage");
            CallShareGameDefaultImage(ja);
        }
        else if (string.equals("OtvoriGoogleAdsSettings")) {
            Log.i("Unity", "OtvoriGoogleAdsSettings");
            OtvoriGoogleAdsSettings();
        } else if (string.equals("nativeAd")) {
            // These native ad commands and the TEST commands only write log lines.
            Log.i("Unity", "nativeAd");

        }
        else if (string.equals("UcitajNativeADSpava")) {
            Log.i("Unity", "UcitajNativeADSpava");

        }
        else if (string.equals("UcitajNativeADObican")) {
            Log.i("Unity", "UcitajNativeADObican");

        }
        else if (string.equals("CallFollowLine")) {

            CallFollowLine("sss");
        }
        else if (string.equals("nativeInterstitialAd")) {
            Log.i("Unity", "nativeInterstitialAd");

        } else if (string.equals("nativeInterstitialAd2")) {
            Log.i("Unity", "nativeInterstitialAd2");

        } else if (string.equals("unistiNativeInterstitialAd")) {
            Log.i("Unity", "unistiNativeInterstitialAd");
        }
        else if (string.equals("unistiNativeInterstitialAd2")) {
            Log.i("Unity", "unistiNativeInterstitialAd2");
        }
        else
        if (string.equals("TEST")) {
            Log.i("Unity", "***** KONTROLER nativeInterstitial ANDROID STUDIO U P D A T E ");
        }
        else
            if (string.equals("TEST2")) {
                Log.i("Unity", "***** KONTROLER nativeInterstitial ANDROID STUDIO ON DISABLE ");
            } else if(string.equals("PozoviPermisijuMicrophone")) {
            Log.d("-Microphone","Razne Funkcije -> PozoviPermisijuMicrophone");
            // The permission commands go straight to userPermisionsHelper with placeholder
            // arguments.
            userPermisionsHelper.PozoviPermisijuMicrophone("nebitno");
        }
        else if(string.equals("GoToSettingsMicrophone")) {
            Log.i("-Microphone","Razne Funkcije -> GoToSettingsMicrophone");
            userPermisionsHelper.GoToSettingsMicrophone("aaa");

        } else if(string.equals("PozoviPermisijuExternalStorage")) {

            userPermisionsHelper.PozoviPermisijuExternalStorage("nebitno");
        } else if(string.equals("GoToSettingsExternalStorage")) {
            userPermisionsHelper.GoToSettingsExternalStorage("aaa");
        }


    }

    public void AskFriendsForCode(final String string){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Forwards the code string to the helper on the UI thread.
                miscellaneousHelper.AskFriendsForCode(string);
            }
        });
    }

    public void ShareMyCode(final String string){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Forwards the code string to the helper on the UI thread.
                miscellaneousHelper.ShareMyCode(string);
            }
        });
    }

    public void OtvoriGoogleAdsSettings() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.OtvoriGoogleAdsSettings();
            }
        });

        // The event is logged on the calling thread right away, before the UI runnable has run.
        LogujFlurryDogadjaj("Otvara GoogleAdsSettings");
    }

    public void PrivacyPolicy(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Ignores its argument, opens the privacy page through the helper, and then logs
                // an event.
                miscellaneousHelper.OpenPrivacy();
            }
        });
        LogujFlurryDogadjaj("Otvara PrivacyPolicy");
    }

    public void CallFAQ(final String ja) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Forwards the language string to the helper on the UI thread.
                miscellaneousHelper.CallFAQ(ja);
            }
        });
        LogujFlurryDogadjaj("Otvara FAQ");
    }





    public void ContactUs(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Unity", "ContactUs");
                // The log and the helper call both run on the UI thread, while the Flurry event is
                // logged immediately.
                miscellaneousHelper.ContactUS();
            }
        });
        LogujFlurryDogadjaj("Otvara ContactUs");
    }

    public void Rate(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Unlike its neighbours, this wrapper logs no analytics event.
                miscellaneousHelper.Rate();
            }
        });

    }

    public void MoreGames(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Passes its argument on unchanged, unlike most link wrappers here.
                miscellaneousHelper.MoreGames(Startujem);
            }
        });
        LogujFlurryDogadjaj("Otvara MOREGAMES LINK");
    }

    public void CallFollowVK(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The social link wrappers below all ignore their argument and log a Flurry event
                // named after the call.
                miscellaneousHelper.CallFollowVK();
            }
        });
        LogujFlurryDogadjaj("CallFollowVK");
    }

    public void CallFollowLine(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.CallFollowLine();
            }
        });
        LogujFlurryDogadjaj("CallFollowLine");
    }
    public void CallFollowInstagram(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.CallFollowInstagram();
            }
        });
        LogujFlurryDogadjaj("CallFollowInstagram");
    }
    public void CallViberSubscribe(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.CallSubscribeViber();
            }
        });
        LogujFlurryDogadjaj("CallViberSubscribe");
    }
    public void CallSubscribeYoutube(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.CallSubscribeYoutube();
            }
        });
        LogujFlurryDogadjaj("CallSubscribeYoutube");
    }
    public void CallFBLikePage(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                miscellaneousHelper.CallFBLikePage();
            }
        });
        LogujFlurryDogadjaj("CallFBLikePage");
    }
    public void CallFBLikeCompany(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFBLikeCompany();
            }
        });
        LogujFlurryDogadjaj("CallFBLikeCompany");
    }
    public void CallFollowOnTwitter(String Startujem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowOnTwitter();
            }
        });
        LogujFlurryDogadjaj("CallFollowOnTwitter");
    }
    public void CallFollowTelegram(String Startujem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowTelegram();
            }
        });

        // The Flurry event name says CallFollowOnTelegram, while the method is CallFollowTelegram.
        LogujFlurryDogadjaj("CallFollowOnTelegram");
    }

    /**
     * Refreshes the gallery when permission 2000 is granted. Otherwise it saves the path and
     * requests permission, and a grant in onRequestPermissionsResult calls this again with the
     * saved path.
     */
    public void OsveziGaleriju(final String porukaZaUnitija)
    {

        if (CheckExternalStoragePermision("aaa"))
        {
            Log.i("EXT_PERMISSION","OSVEZI GALERIJU - IMA PERMISIJU");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    miscellaneousHelper.OsveziGaleriju(porukaZaUnitija);
                }
            });
        }
        else
        {

            Log.i("EXT_PERMISSION","OSVEZI GALERIJU - NEMA PERMISIJU - TRAZI");
            // Only the latest path is kept, so a second call before the answer replaces the first.
            putanjaZaTrenutnuSliku = porukaZaUnitija;
            userPermisionsHelper.RequestUserPermission(2000);
        }


    }

    public void ProveriInstaliraneAplikacije(String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
    // Ignores its argument and runs the installed-apps check on the UI thread.
    miscellaneousHelper.ProveriInstaliraneAplikacije();
            }
        });


    }
    public void ProveriDownload(final String ime)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the name to the helper on the UI thread.
                miscellaneousHelper.ProveriDownload(ime);
            }
        });

    }

    public void ProveriDownloadObican(final String ime)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the name to the helper on the UI thread.
                miscellaneousHelper.ProveriDownloadObican(ime);
            }
        });

    }

    public void VratiNakonProvere(String string){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ignores its argument and calls the helper on the UI thread.
                miscellaneousHelper.VratiNakonProvere();
            }
        });
    }

    public void OtvoriExternuIgru(final String package_name)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the package name to the helper on the UI thread.
                miscellaneousHelper.OtvoriExternuIgru(package_name);
            }
        });

    }

    public void ShareSlikeIN(String Startujem) {
        Log.i("Unity", "ShareSlikeIN");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Passes the argument straight through on the UI thread and logs no event.
                miscellaneousHelper.ShareSlikeIN(Startujem);
            }
        });

    }
    public void ShareSlikeTW(String Startujem, String imeApl) {
        Log.i("Unity", "ShareSlikeTW");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Passes both arguments to the helper on the UI thread.
                miscellaneousHelper.ShareSlikeTW(Startujem, imeApl);
            }
        });

    }
    public void ShareSlikeFB(String Startujem) {
        Log.i("Unity", "ShareSlikeFB");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // This share is the only one in its group that also logs a Flurry event.
                miscellaneousHelper.ShareSlikeFB(Startujem);
            }
        });
        LogujFlurryDogadjaj("ShareSlikeFB");
    }
    public void TumbrlShareSlike(String Startujem, String jez) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Passes both arguments to the helper on the UI thread and logs nothing.
                miscellaneousHelper.TumbrlShareSlike(Startujem, jez);            }
        });

    }
    public void DefaultShareSlike(String Startujem) {
        Log.i("Unity", "DefaultShareSlike");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Forwards the argument on the UI thread without logging an event.
                miscellaneousHelper.DefaultShareSlike(Startujem);
            }
        });

    }
    public void CallInstagramShareDefaultImage(String jez) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The helper method called here is CallInstagramShareDefaulImage.
                miscellaneousHelper.CallInstagramShareDefaulImage(jez);
            }
        });

        LogujFlurryDogadjaj("CallInstagramShareDefaultImage");

    }
    public void CallTweetShareDefaultImage(String jez) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Forwards the language to the helper on the UI thread, then logs an event.
                miscellaneousHelper.CallTweetShareDefaultImage(jez);
            }
        });

        LogujFlurryDogadjaj("CallTweetShareDefaultImage");
    }
    public void CallShareGameDefaultImage(String jez) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Forwards the language to the helper on the UI thread, then logs an event.
                miscellaneousHelper.CallShareGameDefaultImage(jez);
            }
        });

        LogujFlurryDogadjaj("CallShareGameDefaultImage");
    }

    public void CallFacebookShareDefaultImage(String jez) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The helper method called here is CallShareSlikeFBDefaulImage.
                miscellaneousHelper.CallShareSlikeFBDefaulImage(jez);
            }
        });

        LogujFlurryDogadjaj("CallFacebookShareDefaultImage");
    }
    public void Toastuj(final String toast) {

        // Posting to the UI thread lets any thread call this. The toast uses the application
        // context and long duration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
            }
        });


    }






    /**
     * Logs the raw name to Flurry and a sanitized name to Firebase. For example, "Otvara
     * PrivacyPolicy" reaches Firebase as Otvara_PrivacyPolicy, with the same value in ime_eventa.
     */
    public void LogujFlurryDogadjaj(String obican) {

        if (ukljuciFlurry) {
            FlurryAgent.logEvent(obican);
            String dokaz = obican.replace(" ", "_");
            dokaz = dokaz.replace(":", "_");
            Bundle params = new Bundle();
            params.putString("ime_eventa", dokaz);
            Log.i("Unity", "Loguj Flurry Dogadjaj android studio : " + dokaz);


            mFirebaseAnalytics.logEvent(dokaz, params);

        } else
            Log.i("Unity", "Ugasen Flurry : " + obican);
    }




    /**
     * Cancels the scheduled alarm for this id and then removes any notification already posted
     * with the same id.
     */
    public void izbrisiNotifikaciju(int idNotifikacije) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CancelNotification(idNotifikacije);
        notificationManager.cancel(idNotifikacije);
        Log.i("Unity", "Brisem notif. Sve");
    }



    /**
     * Schedules a broadcast to MyReceiver carrying the message, the id and kren. The parameter
     * ispod is a delay in seconds; for example, ispod 3600 fires one hour from now.
     */
    public void NotifikacijaStandardna(String poruka, int id, int ispod, int kren) {

        long triggerTime = System.currentTimeMillis() + ispod * 1000L;
        // Only a large negative delay can push the time below zero, and then nothing is scheduled.
        if (triggerTime < 0) {
            return;
        }
        Intent myIntent = new Intent(this, MyReceiver.class);
        // The notification id is used as the PendingIntent request code, so each id gets its own alarm
        myIntent.putExtra("subject_key", poruka);

        myIntent.putExtra("id", id);
        myIntent.putExtra("0", String.valueOf(kren));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // set replaces any alarm already held by an equal PendingIntent, so each id has at most
        // one pending alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        Log.i("Unity", "**** Zakazuje notifikaciju sa id : " + id);
    }

    /**
     * Rebuilds the PendingIntent with the same target and request code. PendingIntent matching
     * ignores extras, so it finds the one NotifikacijaStandardna created, and both it and its
     * alarm are cancelled.
     */
    public void CancelNotification(int id) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(this, MyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, myIntent, 0);

        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }

    /**
     * Clears 17 ids: 100 through 113 and 118 through 120. Ids outside this list stay scheduled.
     */
    public void BrisiSveNotifikacije(String pozdrav)
    {

        izbrisiNotifikaciju( 100);
        izbrisiNotifikaciju( 101);
        izbrisiNotifikaciju( 102);
        izbrisiNotifikaciju( 103);
        izbrisiNotifikaciju( 104);
        izbrisiNotifikaciju( 105);
        izbrisiNotifikaciju( 106);
        izbrisiNotifikaciju( 107);
        izbrisiNotifikaciju( 108);
        izbrisiNotifikaciju( 109);
        izbrisiNotifikaciju( 110);
        izbrisiNotifikaciju( 111);
        izbrisiNotifikaciju( 112);
        izbrisiNotifikaciju( 113);
        izbrisiNotifikaciju( 118);
        izbrisiNotifikaciju( 119);
        izbrisiNotifikaciju( 120);

    }


//UNITY BEGIN

    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the Unity player after the base class.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Tells the Unity player about focus changes after the base class.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events go straight to the player, and all others take the normal
        // dispatch path into onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to the Unity player, and its return value decides whether the
        // event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press goes to the Unity player, so back and other keys are handled there.
        return mUnityPlayer.injectEvent(event);
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to the Unity player.
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion such as joystick input also goes to the Unity player.
        return mUnityPlayer.injectEvent(event);
    }


    public void SaveInt(String key, int value)
    {
        // Uses the default preferences file, the same one that holds the premium flag. apply
        // writes in the background.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putInt(key,value).apply();
    }

    public int LoadInt(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns 0 for a missing key.
        return prefs.getInt(key, 0);
    }

    public static void SaveString(String key, String value)
    {
        // The static helpers take their context from GameAppClass, so they work without the
        // activity.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        prefs.edit().putString(key,value).apply();
    }


    public static String LoadString(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        // Returns an empty string for a missing key.
        return prefs.getString(key, "");
    }


    public static void SaveLong(String key, long value, Context con)
    {
        // Uses the caller's context, so it works before any activity exists.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        prefs.edit().putLong(key,value).apply();
    }

    public static long LoadLong(String key, Context con)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        // Returns 0 for a missing key.
        return prefs.getLong(key, 0);
    }

    public static void SaveFloat(String key, float value)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        // Uses the application context from GameAppClass.
        prefs.edit().putFloat(key,value).apply();
    }

    public static float LoadFloat(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        // Returns 0 for a missing key.
        return prefs.getFloat(key, 0);
    }

    public static void SaveBoolean(String key, boolean value)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        // Writing PREMIUM_APP_PREFS_KEY here changes isAppPremium, since both use the same file.
        prefs.edit().putBoolean(key,value).apply();
    }

    public static boolean LoadBoolean(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameAppClass.getAppContext());
        // Returns false for a missing key.
        return prefs.getBoolean(key, false);
    }

    /**
     * Does nothing, so the CallGoogleInvite command in RazneFunkcije only logs.
     */
    public void CallGoogleInvite(String ja) {


    }

    /**
     * These methods accept a string and do nothing.
     */
    public void OnemoguciResume(String ignored) {
    }

    public void ProveriInternet(String ignored) {
    }

    public void Putanja2(String ignored) {
    }

    public void PutanjaInterstitial1BigImage(String ignored) {
    }

    public void PutanjaInterstitial1Logo(String ignored) {
    }

    public void PutanjaInterstitial2BigImage(String ignored) {
    }

    public void PutanjaInterstitial2Logo(String ignored) {
    }
}
