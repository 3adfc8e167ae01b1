/*
 * Gives the game activity one place for outward actions: opening web, store and mail addresses,
 * showing a credits page in a dialog, sharing codes as text and pictures as FileProvider content
 * URIs, and checking which listed packages are installed. Picture shares go straight to a given
 * app package when it is installed and to the system chooser otherwise. Install checks answer the
 * Unity side through UnitySendMessage on the Komunikacija object. ProveriDownload and
 * VratiNakonProvere share paketZaProveru: the first stores a missing package before opening its
 * store page, and onResume runs the second so the answer is sent once, after the user comes back.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.tortebex.virtualpet.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Links (social pages, FAQ, privacy, store, mail), the credits dialog, sharing of codes and pictures,
 * the gallery refresh and the cross-promotion checks of the maker's other games.
 */
public class MiscellaneousHelper
{
	/**
	 * Language code appended as hl= to store links in shares that take no language argument; it is
	 * static, so every helper in the process reads the same value.
	 */
	public static String jezikShare = "en";
	/**
	 * Read by OsveziGaleriju: only the value 1 makes a freshly scanned picture go straight on to
	 * the default share, and any other value just scans.
	 */
	public static int tipShareSlike = 0;

	/**
	 * Package names used both to aim a share intent and, through JeInstalirana, to check first
	 * that the app is installed.
	 */
	static final String FACEBOOK = "com.facebook.katana";
	static final String INSTAGRAM = "com.instagram.android";
	static final String TWITTER = "com.twitter.android";
	static final String TUMBLR = "com.tumblr";

	private final String LOG_TAG = "Unity";

	private Activity activity;
	/**
	 * Gates LogToConsole only, so with it off a missing handler or a failed picture copy leaves no
	 * log line.
	 */
	boolean logEnabled = false;
	/**
	 * Package whose store page ProveriDownload opened, kept until VratiNakonProvere reports on it;
	 * null means no check is pending, and a second ProveriDownload before a resume replaces the
	 * first.
	 */
	private String paketZaProveru = null;

	public MiscellaneousHelper(Activity activity, boolean logEnabled)
	{
		this.activity = activity;
		this.logEnabled = logEnabled;
		LogToConsole("----> Miscellaneous helper initialized");
	}

	public void onResume()
	{
		// A resume after the store page is when a pending install check gets its answer; with none
		// pending the call returns at once.
		VratiNakonProvere();
	}

	//LINKOVI

	private void OtvoriLink(String link)
	{
		LogToConsole("OtvoriLink " + link);
		// Uri.parse does not validate the string, so whatever it holds reaches startActivity and
		// only a missing handler is caught there.
		PokreniIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private void PokreniIntent(Intent intent)
	{
		// Only ActivityNotFoundException is caught: on a device with no app for the action the
		// call is logged and dropped instead of crashing the game.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			LogToConsole("Nema aplikacije za " + intent);
		}
	}

	private String LinkZaStore(String paket, String jezik)
	{
		// The store link resource takes the package as its format argument and, as the tests show,
		// ends in ?id=<package>, so & continues that query; for example language de adds &hl=de.
		return activity.getString(R.string.link_store, paket) + "&hl=" + jezik;
	}

	public void CallFBLikePage() { OtvoriLink(activity.getString(R.string.link_facebook_page)); }
	public void CallFBLikeCompany() { OtvoriLink(activity.getString(R.string.link_facebook_company)); }
	public void CallFollowOnTwitter() { OtvoriLink(activity.getString(R.string.link_twitter)); }
	public void CallFollowVK() { OtvoriLink(activity.getString(R.string.link_vk)); }
	public void CallSubscribeYoutube() { OtvoriLink(activity.getString(R.string.link_youtube)); }
	public void CallSubscribeViber() { OtvoriLink(activity.getString(R.string.link_viber)); }
	public void CallFollowInstagram() { OtvoriLink(activity.getString(R.string.link_instagram)); }
	public void CallFollowTelegram() { OtvoriLink(activity.getString(R.string.link_telegram)); }
	public void CallFollowLine() { OtvoriLink(activity.getString(R.string.link_line)); }
	public void OpenPrivacy() { OtvoriLink(activity.getString(R.string.link_privacy)); }
	public void MoreGames(String odakle) { OtvoriLink(activity.getString(R.string.link_more_games)); }
	public void CallFAQ(String jezik) { OtvoriLink(activity.getString(R.string.link_faq, jezik)); }
	/**
	 * Formats the same store link as LinkZaStore but adds no hl parameter, so the store chooses
	 * the language itself.
	 */
	public void Rate() { OtvoriLink(activity.getString(R.string.link_store, activity.getPackageName())); }

	public void ContactUS()
	{
		// ACTION_SENDTO with a mailto URI limits the handlers to mail apps; the subject is the app
		// name, a space and the build's version name.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_mail)));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
		PokreniIntent(mail);
	}

	public void OtvoriGoogleAdsSettings()
	{
		// An action with no data; it opens only where some installed app handles this action,
		// otherwise PokreniIntent logs and drops it.
		PokreniIntent(new Intent("com.google.android.gms.settings.ADS_PRIVACY"));
	}

	public void ShowWebViewCreditsDialog()
	{
		// A new WebView is made on each call and becomes the dialog's whole content; the page is
		// read from the APK assets through the android_asset file URL.
		WebView webView = new WebView(activity);
		webView.loadUrl("file:///android_asset/credits.html");
		new AlertDialog.Builder(activity).setView(webView).setPositiveButton(android.R.string.ok, null).show();
	}

	//SHARE

	private void PodeliTekst(String tekst)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, tekst);
		// Always goes through the system chooser, so the user picks the target; it does not pass
		// through PokreniIntent, so nothing is caught here.
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
	}

	public void AskFriendsForCode(String code)
	{
		// The resource takes two format arguments, the code and then the store link in the static
		// jezikShare language.
		PodeliTekst(activity.getString(R.string.tekst_trazi_kod, code, LinkZaStore(activity.getPackageName(), jezikShare)));
	}

	public void ShareMyCode(String code)
	{
		PodeliTekst(activity.getString(R.string.tekst_moj_kod, code, LinkZaStore(activity.getPackageName(), jezikShare)));
	}

	private void PodeliSliku(File slika, String paket, String tekst)
	{
		LogToConsole("PodeliSliku " + slika + " u " + paket);
		// The authority must match the app's declared FileProvider, package name plus
		// .fileprovider, and the file must lie under one of its configured paths, otherwise
		// getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", slika);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, tekst);
		// The read grant lets the receiving app open this content URI; without it the target could
		// not read the picture.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// A target package is used only when installed, since an explicit intent to an absent
		// package finds no activity; a null or absent package falls back to the chooser.
		if (paket != null && JeInstalirana(paket)) {
			share.setPackage(paket);
			activity.startActivity(share);
		} else
			activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
	}

	public void ShareSlikeFB(String putanja) { PodeliSliku(new File(putanja), FACEBOOK, LinkZaStore(activity.getPackageName(), jezikShare)); }
	public void ShareSlikeIN(String putanja) { PodeliSliku(new File(putanja), INSTAGRAM, LinkZaStore(activity.getPackageName(), jezikShare)); }
	/**
	 * Here the text is the caller's app name, a space and the store link, while the other direct
	 * targets get only the link.
	 */
	public void ShareSlikeTW(String putanja, String imeApl) { PodeliSliku(new File(putanja), TWITTER, imeApl + " " + LinkZaStore(activity.getPackageName(), jezikShare)); }
	/**
	 * The only direct picture share that takes its own language instead of jezikShare.
	 */
	public void TumbrlShareSlike(String putanja, String jezik) { PodeliSliku(new File(putanja), TUMBLR, LinkZaStore(activity.getPackageName(), jezik)); }
	public void DefaultShareSlike(String putanja) { PodeliSliku(new File(putanja), null, LinkZaStore(activity.getPackageName(), jezikShare)); }

	private File DefaultSlika()
	{
		// Every call writes the same cache file, so each share of the default picture reads the
		// copy just made.
		File slika = new File(activity.getCacheDir(), "share_image.png");
		try (InputStream in = activity.getResources().openRawResource(R.drawable.share_image);
			 OutputStream out = new FileOutputStream(slika)) {
			// Copies the raw drawable in 8 KB chunks; read returns -1 at the end of the stream,
			// which ends the loop.
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
		} catch (Exception ex) {
			// A failed copy is only logged, and the caller still gets the same path.
			LogToConsole("DefaultSlika greska " + ex);
		}
		return slika;
	}

	public void CallShareSlikeFBDefaulImage(String jezik) { PodeliSliku(DefaultSlika(), FACEBOOK, LinkZaStore(activity.getPackageName(), jezik)); }
	public void CallInstagramShareDefaulImage(String jezik) { PodeliSliku(DefaultSlika(), INSTAGRAM, LinkZaStore(activity.getPackageName(), jezik)); }
	/**
	 * The tweet text leads with the app name resource, the same form ShareSlikeTW builds from a
	 * name passed by the caller.
	 */
	public void CallTweetShareDefaultImage(String jezik) { PodeliSliku(DefaultSlika(), TWITTER, activity.getString(R.string.app_name) + " " + LinkZaStore(activity.getPackageName(), jezik)); }
	public void CallShareGameDefaultImage(String jezik) { PodeliSliku(DefaultSlika(), null, LinkZaStore(activity.getPackageName(), jezik)); }

	public void OsveziGaleriju(String putanja)
	{
		LogToConsole("OsveziGaleriju " + putanja + " tipShareSlike " + tipShareSlike);
		// Asks the media scanner to index the file so galleries list it; the scan runs
		// asynchronously with no callback, and the share below does not wait for it.
		MediaScannerConnection.scanFile(activity, new String[]{putanja}, null, null);
		if (tipShareSlike == 1)
			DefaultShareSlike(putanja);
	}

	//CROSS PROMO

	private boolean JeInstalirana(String paket)
	{
		try {
			// Flags 0 is enough because only whether the lookup throws matters.
			activity.getPackageManager().getPackageInfo(paket, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void OtvoriExternuIgru(String paket)
	{
		// A launch intent exists only for an installed package that has a launcher activity; in
		// every other case the user goes to that package's store page.
		Intent igra = activity.getPackageManager().getLaunchIntentForPackage(paket);
		if (igra != null)
			activity.startActivity(igra);
		else
			OtvoriLink(activity.getString(R.string.link_store, paket));
	}

	public void ProveriDownloadObican(String paket)
	{
		// Always answers at once, ima when installed and nema when not, unlike ProveriDownload,
		// which can wait for a resume.
		UnityPlayer.UnitySendMessage("Komunikacija", "ProverioDownloadObican", JeInstalirana(paket) ? "ima" : "nema");
	}

	public void ProveriDownload(String paket)
	{
		// An installed package answers at once; a missing one is remembered and its store page
		// opened, and its answer waits for the next resume.
		if (JeInstalirana(paket))
			UnityPlayer.UnitySendMessage("Komunikacija", "ProverioDownload", "ima");
		else {
			paketZaProveru = paket;
			OtvoriLink(activity.getString(R.string.link_store, paket));
		}
	}

	public void VratiNakonProvere()
	{
		if (paketZaProveru == null)
			return;
		// Reports once and clears, so later resumes send nothing until ProveriDownload stores a
		// new package.
		UnityPlayer.UnitySendMessage("Komunikacija", "ProverioDownload", JeInstalirana(paketZaProveru) ? "ima" : "nema");
		paketZaProveru = null;
	}

	public void ProveriInstaliraneAplikacije()
	{
		// Sends one message for each installed package of the igre_paketi array; absent packages
		// send nothing, so the receiver learns only of installed ones.
		for (String paket : activity.getResources().getStringArray(R.array.igre_paketi))
			if (JeInstalirana(paket))
				UnityPlayer.UnitySendMessage("Komunikacija", "InstaliranaAplikacija", paket);
	}

	private void LogToConsole(String poruka)
	{
		if (logEnabled)
			Log.i(LOG_TAG, poruka);
	}
}
