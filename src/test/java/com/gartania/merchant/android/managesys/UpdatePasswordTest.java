/*
 * Exercises the password form of UpdateInfoActivity, opened from the info screen's password button
 * with flag pwd. A valid change is checked against the password StandInServer keeps and by logging
 * in with it. A run of bad inputs checks each refusal message, and a wrong old password must leave
 * the form open and the stored one unchanged.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * G3: changing the login password from the info screen (BUS10216, RSA-encrypted): the server keeps
 * the new one and the next login needs it; the form's own checks and a wrong old password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePasswordTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static UpdateInfoActivity openForm() {
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		TestSupport.click(info.findViewById(R.id.editPwd));
		UpdateInfoActivity form = TestSupport.follow(info, UpdateInfoActivity.class);
		assertEquals("pwd", form.getIntent().getStringExtra("flag"));
		return form;
	}

	/**
	 * Fills all three fields, saves and returns the latest toast, so each call is checked by the
	 * message it left.
	 */
	private static String submit(UpdateInfoActivity form, String oldPwd, String newPwd, String confirm) {
		TestSupport.type(form, R.id.password_edit, oldPwd);
		TestSupport.type(form, R.id.new_pwd_edit, newPwd);
		TestSupport.type(form, R.id.confirm_pwd_edit, confirm);
		TestSupport.click(form.findViewById(R.id.nav_right_btn));
		return TestSupport.toast();
	}

	private static String storedPassword() {
		return StandInServer.data().area("merchant").getAsJsonObject("user").get("password").getAsString();
	}

	@Test
	public void newPasswordIsNeededForNextLogin() {
		UpdateInfoActivity form = openForm();
		TestSupport.png(form, "update_password");
		// The old password must be TestSupport.PASSWORD, the one setUp logged in with.
		submit(form, TestSupport.PASSWORD, "abc789", "abc789");
		TestSupport.waitUntil(form::isFinishing);
		assertEquals("修改成功", TestSupport.toast());
		// The server keeps the new value equal to the typed text, so the next login has to use it.
		assertEquals("abc789", storedPassword());

		TestSupport.login("abc789");
	}

	@Test
	public void formAndServerChecks() {
		UpdateInfoActivity form = openForm();
		assertEquals("请输入原密码", submit(form, "", "abc789", "abc789"));
		assertEquals("请输入新密码", submit(form, "123456", "", "abc789"));
		assertEquals("请确认新密码", submit(form, "123456", "abc789", ""));
		// A new password equal to the old one is refused even though it matches its confirmation.
		assertEquals("新密码不能与原密码相同", submit(form, "123456", "123456", "123456"));
		assertEquals("两次输入的密码不一致", submit(form, "123456", "abc789", "abc788"));
		submit(form, "111111", "abc789", "abc789");
		// Only this submit passes the form's checks and reaches the server; its refusal arrives
		// later, so the toast is awaited and matched by its ending.
		TestSupport.waitUntil(() -> TestSupport.toast().endsWith("原密码错误"));
		assertTrue(!form.isFinishing());
		assertEquals(TestSupport.PASSWORD, storedPassword());
	}
}
