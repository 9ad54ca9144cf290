/*
 * Robolectric tests of the update offered during login. setUp raises the server's version to "1.1"
 * and deletes any earlier download. One test follows the dialog through download, byte comparison
 * with the server's package and the install intent, then lets login go on. The other plants a
 * wrong file of full length and expects it to be refused and removed.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.util.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import standin.StandInServer;

/** A2: a newer version on the server at login: update dialog, download, md5 check, install. */
@RunWith(RobolectricTestRunner.class)
public class LoginUpdateTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	/**
	 * The file name carries version 1.1, matching the version the server is given in setUp.
	 */
	private final File apk = new File(AppConfig.downloadDir + "haochilao(s)1.1.apk");

	@Before
	public void setUp() {
		TestSupport.startServer();
		// A version code of "1.1" on the server is what makes login show the update dialog.
		StandInServer.data().area("merchant").getAsJsonObject("version").addProperty("applicationVersionCode", "1.1");
		// Deleting the file means the first test downloads from scratch, and the second writes its
		// own copy.
		apk.delete();
	}

	@Test
	public void newerVersionIsOfferedDownloadedVerifiedAndInstalled() throws IOException {
		LoginActivity login = loginUntilDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.修复已知问题\n2.订单列表显示更快", ((TextView) dialog.findViewById(R.id.update_remark)).getText().toString());

		TestSupport.click(dialog.findViewById(R.id.update_btn));
		// The install intent is started only after the download finishes in the background, so the
		// test polls before reading it.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file", install.getData().getScheme());
		// The intent points at the downloaded file by a file: URI, whose path must equal the apk
		// field's path.
		assertEquals(apk.getPath(), install.getData().getPath());
		// The download must match the server's package byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals("安装", ((Button) dialog.findViewById(R.id.update_btn)).getText().toString());
		// The server collects requests it received over plain http in heardInClear; the set must
		// stay empty.
		assertEquals("sent over plain http", Collections.emptySet(), StandInServer.data().heardInClear);

		// not now: the login goes on
		TestSupport.click(dialog.findViewById(R.id.update_next));
		// After "not now", login carries on asynchronously to MainActivity and LoginActivity
		// finishes.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void brokenEarlierDownloadIsRefusedAndRemoved() throws IOException {
		// a file as long as the package already there: the server answers 416, the file counts as complete
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// A zero-filled file of exactly app.apk's length: the download is taken as complete,
			// but its content differs from the package.
			out.write(new byte[(int) new File("stubs/server/data/app.apk").length()]);
		}
		loginUntilDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();

		TestSupport.click(dialog.findViewById(R.id.update_btn));
		// After the failed check the file is deleted and the update button is enabled again, so
		// another download can start.
		TestSupport.waitForToast("安装包校验失败，请重新下载");
		assertFalse(apk.exists());
		assertTrue(dialog.findViewById(R.id.update_btn).isEnabled());
	}

	private static LoginActivity loginUntilDialog() {
		LoginActivity login = TestSupport.open(LoginActivity.class, null);
		LoginActivityTest.type(login, TestSupport.USER, TestSupport.PASSWORD);
		TestSupport.click(login.findViewById(R.id.login_btn));
		// Requiring update_btn makes sure the latest showing dialog is the update dialog and not
		// some other dialog.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.update_btn) != null);
		return login;
	}
}
