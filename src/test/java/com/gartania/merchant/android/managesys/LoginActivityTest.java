/*
 * Robolectric tests of LoginActivity against the StandInServer. They cover a good login and the
 * session and saved-account state it leaves, and a refused password that leaves nothing behind.
 * They also cover local checks for empty fields, the saved-account drop-down with its delete
 * button, and the no-network dialog. Each test starts logged out, and saved accounts are read
 * straight from MerchantApplication.cache.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A1: logging in through LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		// The merchant id is cleared so each test begins with no session; wrongPasswordIsRefused
		// relies on it staying null.
		MerchantUtils.setMerchantId(null);
	}

	@Test
	public void goodLoginSetsSessionSavesAccountAndOpensMainMenu() {
		UserInfo session = TestSupport.login();

		assertEquals("1001", session.getMerchantId());
		assertEquals("2001", session.getUserId());
		assertEquals("3001", session.getAccountId());
		assertEquals("1001", MerchantUtils.getMerchantId());
		assertEquals("2001", MerchantUtils.getLoginUserId());
		assertEquals("13800138000", MerchantUtils.getMobileNbr());
		// Exactly one row is stored, holding the login name and the plain password the login used.
		List<SqliteUserInfo> saved = savedUsers();
		assertEquals(1, saved.size());
		assertEquals("shop01", saved.get(0).getUserLoginName());
		assertEquals("123456", saved.get(0).getUserLoginPwd());

		MainActivity main = TestSupport.open(MainActivity.class, null);
		assertTrue(TestSupport.text(main).contains("排队管理"));
		TestSupport.png(main, "main_menu");
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = TestSupport.open(LoginActivity.class, null);
		type(login, "shop01", "654321");
		TestSupport.png(login, "login");
		TestSupport.click(login.findViewById(R.id.login_btn));

		// The refusal comes from the server asynchronously, hence the wait. Afterwards no screen,
		// session or saved account may exist.
		TestSupport.waitForToast("账号或密码错误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(MerchantUtils.getMerchantId());
		assertTrue(savedUsers().isEmpty());
	}

	@Test
	public void emptyAccountOrPasswordIsAskedFor() {
		LoginActivity login = TestSupport.open(LoginActivity.class, null);
		// With both fields empty only the account message appears, so the account is checked
		// before the password.
		TestSupport.click(login.findViewById(R.id.login_btn));
		assertEquals("请输入账号", TestSupport.toast());

		type(login, "shop01", "");
		TestSupport.click(login.findViewById(R.id.login_btn));
		assertEquals("请输入密码", TestSupport.toast());
		// Neither refused attempt may have started a screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void savedAccountIsOfferedWithItsPasswordAndCanBeDeleted() {
		// Logging in once leaves exactly one saved account for the drop-down to offer.
		TestSupport.login();

		LoginActivity login = TestSupport.open(LoginActivity.class, null);
		TestSupport.click(login.findViewById(R.id.user_drop_down));
		ListView list = (ListView) TestSupport.popup();
		// Position 0 picks that single saved account and fills both fields from it.
		list.performItemClick(null, 0, 0);
		assertEquals("shop01", TestSupport.text(login, R.id.et_account));
		// The six-character saved password is shown as eight asterisks, a fixed mask rather than
		// its length.
		assertEquals("********", TestSupport.text(login, R.id.password));
		TestSupport.submitLogin(login);

		login = TestSupport.open(LoginActivity.class, null);
		// The typed account matches the saved one, so deleting that entry also empties the account
		// field, as the last assertion checks.
		type(login, "shop01", "");
		TestSupport.click(login.findViewById(R.id.user_drop_down));
		list = (ListView) TestSupport.popup();
		// getView builds row 0 outside the popup so its delete image can be clicked directly.
		TestSupport.click(list.getAdapter().getView(0, null, list).findViewById(R.id.delete_Image));
		assertTrue(savedUsers().isEmpty());
		assertEquals("", TestSupport.text(login, R.id.et_account));
	}

	@Test
	public void noNetworkOffersSettingsAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the shadow ConnectivityManager report no connection before
		// the screen opens.
		shadowOf(cm).setActiveNetworkInfo(null);

		LoginActivity login = TestSupport.open(LoginActivity.class, null);
		// The dialog is already showing once the screen opens, before any input.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用，是否设置网络？", shadowOf(dialog).getMessage().toString());
		TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

		// The positive button opens the wireless settings screen and finishes LoginActivity.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		assertTrue(login.isFinishing());
	}

	/**
	 * Package-private so LoginUpdateTest can fill the same two fields.
	 */
	static void type(LoginActivity login, String account, String password) {
		TestSupport.type(login, R.id.et_account, account);
		TestSupport.type(login, R.id.password, password);
	}

	/**
	 * queryAll fills the passed list, and a new list per call keeps earlier reads out of the
	 * result.
	 */
	private static List<SqliteUserInfo> savedUsers() {
		List<SqliteUserInfo> users = new ArrayList<SqliteUserInfo>();
		MerchantApplication.cache.queryAll(users);
		return users;
	}
}
