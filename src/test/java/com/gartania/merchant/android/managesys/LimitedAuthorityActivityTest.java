/*
 * Robolectric test of the denial path. It marks a code as denied on the StandInServer and walks
 * from sub-menu "3" to the merchant info screen. It then expects the app itself to start
 * LimitedAuthorityActivity, and checks that screen's notice text and close button.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** O1: a screen the account has no right to shows the permission notice, which closes. */
@RunWith(RobolectricTestRunner.class)
public class LimitedAuthorityActivityTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// The server starts first because the login below and every screen opened later talk to
		// it.
		TestSupport.startServer();
		TestSupport.login();
	}

	@Test
	public void deniedScreenShowsNoticeThatCloses() {
		// The code goes into the server's deniedCodes list before any screen opens, so the
		// merchant info screen's request gets a denial.
		StandInServer.data().list("merchant", "deniedCodes").add(new JsonPrimitive("BUS1032"));
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "3"));
		TestSupport.click(menu.findViewById(R.id.item_my_info));
		// getNextStartedActivity consumes the intent the menu click started, so the next started
		// activity seen is the one the denial causes.
		TestSupport.open(MerchantInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The denial arrives asynchronously after the server answers, so the test polls with peek,
		// which leaves the intent queued, and only then takes it.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LimitedAuthorityActivity.class.getName(), notice.getComponent().getClassName());

		LimitedAuthorityActivity screen = TestSupport.open(LimitedAuthorityActivity.class, notice);
		assertTrue(TestSupport.text(screen).contains("提醒\n您的账号没有使用此功能的权限"));
		TestSupport.click(screen.findViewById(R.id.confirm_close_iv));
		// Closing the notice only finishes that screen; no other activity is asserted.
		assertTrue(screen.isFinishing());
	}
}
