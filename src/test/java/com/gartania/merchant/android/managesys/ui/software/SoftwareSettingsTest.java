/*
 * Drives the software settings screen, reached from the main menu, through Robolectric against the
 * StandInServer that setUp starts before each test. The update tests raise the version the server
 * reports and use signatures() to set the signature the package manager gives for the installed
 * app and for the file at the apk path. They reach the update dialog through askForUpdate(), then
 * wait for the install intent the app starts or for the dialog's button to be enabled again. The
 * speech tests cover both outcomes of tapping the speech row, depending on whether the engine
 * package is installed. The QR code tests decode the two bitmaps on the my-QR-code screen with
 * ZXing and then tap a code to save it.
 */
package com.gartania.merchant.android.managesys.ui.software;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.StandInServer;

/**
 * M1 version check, download, verify and install; M3 speech engine; M4 my QR codes: from the
 * main menu's software settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftwareSettingsTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Path where the update is expected to be downloaded. The install intent, the byte comparison
	 * and the refusal test all read this one file, so setUp deletes it before every test.
	 */
	private final File apk = new File(AppConfig.downloadDir + "haochilao(s)1.1.apk");

	@Before
	public void setUp() {
		// The server is started before login and before any screen is opened from the main menu.
		TestSupport.startServer();
		TestSupport.login();
		// Mounted storage is set explicitly so the download and the QR saving can write;
		// qrCodeNotSavedWithoutStorage overrides it with unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removing a file left by an earlier test means only
		// completeEarlierDownloadIsInstalledWithoutFetchingAgain, which copies the file in on
		// purpose, starts with a download already present.
		apk.delete();
	}

	/**
	 * With the server's version left as seeded, the version row answers with the latest-version
	 * toast, and the update badge stays GONE.
	 */
	@Test
	public void sameVersionIsUpToDate() {
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.png(settings, "software_settings");
		TestSupport.click(settings.findViewById(R.id.relativeLayout_print));
		TestSupport.waitForToast("当前版本为最新版本");
		assertEquals(View.GONE, settings.findViewById(R.id.imageview_setting_update).getVisibility());
	}

	@Test
	public void newerVersionIsDownloadedVerifiedAndInstalled() throws Exception {
		// Raising the server's applicationVersionCode to 1.1 is what makes the app see a newer
		// version; the apk file name carries the same 1.1.
		StandInServer.data().area("merchant").getAsJsonObject("version").addProperty("applicationVersionCode", "1.1");
		// The same signature for the installed app and the downloaded archive is the case the app
		// accepts.
		Signature ours = new Signature("30820122");
		signatures(ours, ours);
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		Dialog dialog = askForUpdate(settings);
		TestSupport.png(settings, "software_update");

		TestSupport.click(dialog.findViewById(R.id.button_setting_update));
		// The download completes asynchronously, so the test polls until an activity start is
		// queued; peek leaves it in place for getNextStartedActivity to take.
		TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent must point at the file on disk, and that file's bytes must equal the package
		// the server serves from stubs/server/data/app.apk.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// After a successful download, the dialog's button text changes to the install label.
		assertEquals("安装", ((Button) dialog.findViewById(R.id.button_setting_update)).getText().toString());
		// The set of requests StandInServer heard over plain http must be empty after the whole
		// update flow.
		assertEquals("sent over plain http", Collections.emptySet(), StandInServer.data().heardInClear);
	}

	@Test
	public void completeEarlierDownloadIsInstalledWithoutFetchingAgain() throws Exception {
		StandInServer.data().area("merchant").getAsJsonObject("version").addProperty("applicationVersionCode", "1.1");
		Signature ours = new Signature("30820122");
		signatures(ours, ours);
		apk.getParentFile().mkdirs();
		// The served package is placed at the download path beforehand, so the app's resumed
		// request starts at the file's full length.
		Files.copy(new File("stubs/server/data/app.apk").toPath(), apk.toPath());
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		Dialog dialog = askForUpdate(settings);

		// the server answers 416 to the resumed download: the file is complete
		TestSupport.click(dialog.findViewById(R.id.button_setting_update));
		TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The install intent still points at the copied file, with no new download.
		assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void packageSignedByOthersIsRefusedAndRemoved() throws Exception {
		StandInServer.data().area("merchant").getAsJsonObject("version").addProperty("applicationVersionCode", "1.1");
		// Different signatures for the app and the archive make the check fail.
		signatures(new Signature("30820122"), new Signature("30820999"));
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		Dialog dialog = askForUpdate(settings);

		Button update = (Button) dialog.findViewById(R.id.button_setting_update);
		TestSupport.click(update);
		// The button is re-enabled once the check has finished, which is what the test waits for.
		TestSupport.waitUntil(() -> update.isEnabled());
		assertEquals("校验失败，重新下载", update.getText().toString());
		// The mismatching file is deleted and no install activity is started.
		assertFalse(apk.exists());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/**
	 * With no engine package installed, tapping the speech row opens an offer dialog whose text
	 * mentions the speech component.
	 */
	@Test
	public void speechEngineMissingOffersInstall() {
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.textview_speech));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.text_upload)).getText().toString().contains("语音组件"));

		TestSupport.click(offer.findViewById(R.id.Button_upload));
		// Taken from the application's shadow, unlike installedSpeechEngineOpensItsSettings, which
		// reads the activity's shadow.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// the component's download URL as it is, not as a file
		assertEquals("http", install.getData().getScheme());
		assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("SpeechService.apk"));
		// After accepting, both the offer and the latest dialog must be closed.
		assertFalse(offer.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void installedSpeechEngineOpensItsSettings() {
		// Registering a PackageInfo with the engine's package name is all the package manager
		// needs to report the engine as installed.
		PackageInfo engine = new PackageInfo();
		engine.packageName = "com.iflytek.speechcloud";
		shadowOf(app.getPackageManager()).installPackage(engine);
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.textview_speech));
		Intent opened = shadowOf(settings).getNextStartedActivity();
		// Only the class name of the started component is checked.
		assertEquals("com.iflytek.speechcloud.SpeechWelcome", opened.getComponent().getClassName());
	}

	@Test
	public void myQrCodesCarryTheMerchantAndAreSavedOnTap() throws Exception {
		// Both QR tests grant READ_PHONE_STATE before the screen opens.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.my_two_code));
		MyTwoCodeActivity codes = TestSupport.follow(settings, MyTwoCodeActivity.class);
		TestSupport.png(codes, "software_my_qrcode");
		assertTrue(TestSupport.text(codes).contains("我的二维码"));
		String appCode = decode((ImageView) codes.findViewById(R.id.app_qrcode));
		String queueCode = decode((ImageView) codes.findViewById(R.id.queue_qrcode));
		// The app code must start with the client apk link carrying userId 1001 and type U, and
		// end with merchantId 1001; the queue code only has to end with queueId 1001.
		assertTrue(appCode, appCode.startsWith("http://www.shop-api.example/autoQueueUp/apk/client.apk?userId=1001&type=U")
				&& appCode.endsWith("&merchantId=1001"));
		assertTrue(queueCode, queueCode.endsWith("&queueId=1001"));

		TestSupport.click(codes.findViewById(R.id.queue_qrcode));
		// A tapped code is saved at hbgz/haochilao/dl.png under the external storage directory,
		// and the toast names that full path.
		File saved = new File(Environment.getExternalStorageDirectory(), "hbgz/haochilao/dl.png");
		assertEquals("已保存至：" + saved.getPath(), TestSupport.toast());
		// A non-empty file shows that the bitmap was actually written, not just that the toast was
		// shown.
		assertTrue(saved.length() > 0);
	}

	@Test
	public void qrCodeNotSavedWithoutStorage() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.my_two_code));
		MyTwoCodeActivity codes = TestSupport.follow(settings, MyTwoCodeActivity.class);
		TestSupport.click(codes.findViewById(R.id.app_qrcode));
		// The expected text is read from the cannot_write resource rather than spelled out.
		assertEquals(app.getString(R.string.cannot_write), TestSupport.toast());
	}

	/** Taps the version row and waits for the update dialog; returns it. */
	private static Dialog askForUpdate(SoftwareSettingsActivity settings) {
		TestSupport.click(settings.findViewById(R.id.relativeLayout_print));
		// Polls on three conditions at once: a latest dialog exists, it is showing, and it has the
		// advice text view. This keeps the helper from returning some other dialog that lacks the
		// release notes.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.text_advice_info) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.修复已知问题\n2.订单列表显示更快",
				((TextView) dialog.findViewById(R.id.text_advice_info)).getText().toString());
		// The update badge becomes visible once a newer version is known.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.imageview_setting_update).getVisibility());
		return dialog;
	}

	/** The app's own signature and the one the package manager reads off the downloaded file. */
	private void signatures(Signature own, Signature downloaded) {
		PackageManager pm = app.getPackageManager();
		// The installed package's record is changed in place, so the app reads own as its
		// signature.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { own };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { downloaded };
		// The archive info is keyed by the apk path, so only a file at exactly that path reports
		// downloaded as its signature.
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
	}

	private static String decode(ImageView view) throws Exception {
		// Copies the view's bitmap into ARGB pixels, which RGBLuminanceSource turns into
		// luminance. HybridBinarizer and QRCodeReader then return the encoded text, and decode
		// throws when no code is found.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
