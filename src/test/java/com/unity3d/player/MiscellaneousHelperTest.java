/*
 * Robolectric tests of the helper's commands as the game reaches them through the activity, mostly
 * through its RazneFunkcije dispatcher keyed by command name. Each action is checked by the next
 * intent the shadow activity recorded: link addresses, the mail subject, the credits dialog's
 * page, share intents and the file behind their FileProvider content URI. Cross-promotion answers
 * are read as UnitySendMessage log lines, and installed apps are faked through the shadow package
 * manager. Static share state, the media scanner's saved paths and FileProvider's root cache are
 * reset before each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiscellaneousHelperTest {
    /**
     * Store page prefix the tests expect; the package name follows id= directly.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    @Before
    public void setUp() {
        // tipShareSlike is static and outlives a test, so it is reset before the new activity is
        // built.
        MiscellaneousHelper.tipShareSlike = 0;
        ShadowMediaScannerConnection.reset();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the work setup posted, then clearing drops its log lines so counts
        // start from zero.
        ShadowLog.clear();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static map; each test has new directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    Intent next() {
        // Running posted work first also catches intents started from posted tasks; each call
        // takes one recorded intent, and null means none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    Intent shared(Intent chooser) {
        // Chooser shares wrap the real intent in EXTRA_INTENT; this checks the wrapper and returns
        // the inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    List<String> sent() {
        List<String> poruke = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
            poruke.add(item.msg);
        return poruke;
    }

    /** The file behind a FileProvider address, as "name:size" (its query needs no file descriptor). */
    String fileOf(Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.tortebex.virtualpet.fileprovider", uri.getAuthority());
        // With no projection FileProvider's query returns the display name and then the size, so a
        // six-byte fb.png gives fb.png:6.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0) + ":" + c.getLong(1);
        }
    }

    File picture(String name) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the name's own bytes, so the size equals the name's length: fb.png is
            // 6 bytes and galery0.png is 11.
            out.write(name.getBytes());
        }
        return file;
    }

    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A registered PackageInfo is enough for an installed-check to succeed, but no launch
        // intent exists until an activity with a launcher filter is added.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void linkCommandsOpenTheirAddresses() throws Exception {
        String[] commands = {"CallFBLikePage", "CallFBLikeCompany", "CallFollowOnTwitter", "CallFollowVK",
                "CallSubscribeYoutube", "CallViberSubscribe", "CallFollowInstagram", "CallFollowTelegram",
                "CallFollowLine", "MoreGames", "PrivacyPolicy"};
        String[] addresses = {"https://www.facebook.com/YOUR_FACEBOOK_PAGE", "https://www.facebook.com/YOUR_FACEBOOK_COMPANY_PAGE",
                "https://twitter.com/YOUR_TWITTER_ACCOUNT", "https://vk.com/YOUR_VK_PAGE",
                "https://www.youtube.com/channel/YOUR_YOUTUBE_CHANNEL_ID?sub_confirmation=1",
                "https://invite.viber.com/?g2=YOUR_VIBER_COMMUNITY_ID", "https://www.instagram.com/YOUR_INSTAGRAM_ACCOUNT",
                "https://t.me/YOUR_TELEGRAM_CHANNEL", "https://line.me/R/ti/p/YOUR_LINE_ID",
                "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", "https://www.example.com/YOUR_PRIVACY_POLICY_PAGE"};
        for (int i = 0; i < commands.length; i++) {
            // The command name is the assertion message, so a mismatch shows which command opened
            // the wrong address.
            activity.RazneFunkcije(commands[i], "en");
            Intent link = next();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(commands[i], addresses[i], link.getDataString());
        }

        activity.RazneFunkcije("CallFAQ", "de");
        // The language argument reaches the FAQ address as lang=de.
        assertEquals("https://www.example.com/YOUR_FAQ_PAGE?lang=de", next().getDataString());
        activity.RazneFunkcije("RateUS", "en");
        assertEquals(STORE + "com.tortebex.virtualpet", next().getDataString());

        activity.RazneFunkcije("ContactUs", "en");
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:YOUR_SUPPORT_MAIL@example.com", mail.getDataString());
        // The subject is the app name, a space and the version name.
        assertEquals("Virtual Pet 3.0.3", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.RazneFunkcije("OtvoriGoogleAdsSettings", "en");
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", next().getAction());

        activity.RazneFunkcije("Credits", "en");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) shadowOf(dialog).getView();
        // The dialog's view is the WebView, and the asset it loads must exist and contain the word
        // Credits.
        assertEquals("file:///android_asset/credits.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream credits = activity.getAssets().open("credits.html")) {
            assertTrue(new String(credits.readAllBytes()).contains("Credits"));
        }
    }

    @Test
    public void picturesGoToFacebookOrTheChooser() throws Exception {
        File file = picture("fb.png");
        activity.ShareSlikeFB(file.getPath());
        // Without the target app installed the share goes through the chooser.
        Intent share = shared(next());
        assertEquals("image/*", share.getType());
        assertEquals("fb.png:6", fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        install("com.facebook.katana");
        activity.ShareSlikeFB(file.getPath());
        // Once the app is installed, the share is started directly, aimed at its package, with no
        // chooser.
        share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("fb.png:6", fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void defaultPictureAndCodesAreSharedWithTheStoreLink() throws Exception {
        // The language passed here becomes hl=de in the text, and the streamed file has the full
        // size of the raw share_image resource, so the copy was complete.
        activity.RazneFunkcije("DefaultShareSlikeIzSharePonude", "de");
        Intent share = shared(next());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.tortebex.virtualpet&hl=de"));
        try (InputStream png = activity.getResources().openRawResource(R.drawable.share_image)) {
            assertEquals("share_image.png:" + png.readAllBytes().length, fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        }

        // Codes go out as plain text holding the code and the store link, in the static share
        // language since no language is passed.
        activity.ShareMyCode("AB12");
        share = shared(next());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("AB12"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.tortebex.virtualpet"));
    }

    @Test
    public void savedPictureIsScannedAndSharedOnlyAfterShareGalery0() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = picture("galery0.png");
        // ShareGalery0 sets the mode in which scanning the saved picture is followed by a chooser
        // share of that same file.
        activity.RazneFunkcije("ShareGalery0", "en");
        activity.OsveziGaleriju(first.getPath());
        Intent share = shared(next());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getPath()));
        assertEquals("galery0.png:11", fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        File second = picture("galery1.png");
        activity.RazneFunkcije("ShareGalery1", "en");
        activity.OsveziGaleriju(second.getPath());
        // After ShareGalery1 the picture is still scanned but nothing is started.
        assertNull(next());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getPath()));
    }

    @Test
    public void crossPromotionOpensAndChecksTheMakersGames() {
        String[] games = activity.getResources().getStringArray(R.array.igre_paketi);
        // Only the first listed game is installed and given a launcher activity, so it opens
        // directly while the second opens its store page.
        install(games[0]);
        ComponentName main = new ComponentName(games[0], games[0] + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        activity.OtvoriExternuIgru(games[0]);
        assertEquals(main, next().getComponent());
        activity.OtvoriExternuIgru(games[1]);
        assertEquals(STORE + games[1], next().getDataString());

        activity.ProveriDownloadObican(games[0]);
        activity.ProveriDownloadObican(games[1]);
        activity.ProveriInstaliraneAplikacije("x");
        shadowOf(Looper.getMainLooper()).idle();
        // Messages arrive in call order, and the last one names only the first game, the only one
        // installed.
        assertEquals(List.of("Komunikacija.ProverioDownloadObican: ima", "Komunikacija.ProverioDownloadObican: nema",
                "Komunikacija.InstaliranaAplikacija: " + games[0]), sent());

        // The absent second game opens its store page and is remembered; installing it before the
        // resume turns the answer into ima.
        activity.ProveriDownload(games[1]);
        assertEquals(STORE + games[1], next().getDataString());
        install(games[1]);
        controller.pause().resume();
        // The second pause and resume send nothing, since the first resume cleared the pending
        // check.
        controller.pause().resume();
        activity.ProveriDownload(games[2]);
        assertEquals(STORE + games[2], next().getDataString());
        // Calling VratiNakonProvere directly answers the pending third game with nema, and the
        // repeat call sends nothing.
        activity.VratiNakonProvere("x");
        activity.VratiNakonProvere("x");
        shadowOf(Looper.getMainLooper()).idle();
        // Starting at index 3 skips the three messages checked earlier.
        assertEquals(List.of("Komunikacija.ProverioDownload: ima", "Komunikacija.ProverioDownload: nema"),
                sent().subList(3, sent().size()));

        activity.AppsFlyerCrossPromo(games[1], "meni");
        shadowOf(Looper.getMainLooper()).idle();
        // The cross-promotion call writes a line under the Kupovina tag that names the promoted
        // package.
        assertTrue(ShadowLog.getLogsForTag("Kupovina").stream().anyMatch(l -> l.msg.contains("paket: " + games[1])));
    }
}
