/*
 * Checks the account screen, the withdrawal screen and the withdrawal records against the server's
 * account data, which the tests read and change directly through account() and StandInServer. The
 * server keeps amounts in hundredths and the screens show them in yuan, so a withdrawal of 1500.0
 * is recorded as 150000 and its actual 1491.0 as 149100. openAccount and openTakeMoney wait until
 * their screen has loaded before returning. The withdrawal tests rely on the data starting with
 * five withdrawal records.
 */
package com.gartania.merchant.android.managesys.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Collections;

import standin.StandInServer;

/**
 * H4–H6: my account from the "my info" sub-menu: the amounts and the recent-earnings chart, a
 * withdrawal of everything withdrawable, and the withdrawal records with their detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/**
	 * The server's account object itself; changes made to it here are what the screens load next.
	 */
	static JsonObject account() {
		return StandInServer.data().area("account").getAsJsonObject("account");
	}

	/** Sub-menu "my info" → "my account", loaded. */
	static MyAccountActivity openAccount() {
		MyAccountActivity account = TestSupport.fromSubMenu("3", R.id.item_my_account, MyAccountActivity.class);
		// The chart is added to its container only once the account data has arrived, so a child
		// there marks the screen as loaded.
		TestSupport.waitUntil(() -> ((LinearLayout) account.findViewById(R.id.chart_container)).getChildCount() > 0);
		return account;
	}

	/** "withdraw" on the account screen → the withdrawal screen, loaded. */
	static TakeMoneyActivity openTakeMoney(MyAccountActivity account) {
		TestSupport.click(account.findViewById(R.id.take_money_btn));
		TakeMoneyActivity take = TestSupport.follow(account, TakeMoneyActivity.class);
		// The bank account tip stays empty until the withdrawal data arrives.
		TestSupport.waitUntil(() -> TestSupport.text(take, R.id.tips_bank_account).length() > 0);
		return take;
	}

	@Test
	public void accountShowsAmountsAndChart() {
		MyAccountActivity screen = openAccount();
		// withdrawable = the account's settlement items: 520 + 80 + 30 + 120 + 600 + 150
		assertEquals("1500.0", TestSupport.text(screen, R.id.tips_withdraw_amount));
		assertEquals("500.0", TestSupport.text(screen, R.id.prestore_money_amount));
		assertEquals("1000.0", TestSupport.text(screen, R.id.withdraw_amount));
		double audit = Double.parseDouble(TestSupport.text(screen, R.id.tips_audit_amount));
		assertTrue(audit > 0);
		// Total earnings are the withdrawable 1500.0 plus whatever is under audit; the delta
		// absorbs double rounding.
		assertEquals(1500.0 + audit, Double.parseDouble(TestSupport.text(screen, R.id.tips_earnings_amount)), 0.001);
		View chart = ((LinearLayout) screen.findViewById(R.id.chart_container)).getChildAt(0);
		assertTrue(chart instanceof GraphicalView);
		assertTrue(TestSupport.text(screen).contains("提现记录"));
		TestSupport.png(screen, "my_account");
		// Scrolls far past the end so the screenshot shows the chart at the bottom of the page.
		screen.findViewById(R.id.merchant_scroll_view).scrollTo(0, 10000);
		TestSupport.png(screen, "my_account_chart");

		TestSupport.click(screen.findViewById(R.id.question_icon2));
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String tipText = ((TextView) tip.getContentView().findViewById(R.id.msg_textview)).getText().toString();
		// The popup behind the second question icon lists each settlement item; two of its lines
		// are checked.
		assertTrue(tipText, tipText.contains("代金券结算金(元)：520.0") && tipText.contains("网银结算金(元)：120.0"));
		tip.dismiss();

		// dragging the page hides the amounts panel, letting go shows it again
		View scroll = screen.findViewById(R.id.merchant_scroll_view);
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// The flag drops as soon as the move arrives, but the panel is gone only once its hide
		// animation has run.
		assertFalse(screen.panelShown);
		animate(screen);
		assertEquals(View.GONE, screen.infoPanel.getVisibility());
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// Letting go shows the panel at once; the flag is set only after the show animation ends.
		assertEquals(View.VISIBLE, screen.infoPanel.getVisibility());
		animate(screen);
		assertTrue(screen.panelShown);
	}

	/** Runs the panel's 300 ms animation to its end, as the panel's drawing would. */
	static void animate(MyAccountActivity screen) {
		Animation animation = screen.infoPanel.getAnimation();
		long start = AnimationUtils.currentAnimationTimeMillis();
		// The first call starts the animation at the current time. The second lands 400 ms later,
		// past its 300 ms length, so the animation ends and any end listener runs, as a drawn
		// frame would do.
		animation.getTransformation(start, new Transformation());
		animation.getTransformation(start + 400, new Transformation());
	}

	@Test
	public void withdrawsEverythingAndReloads() {
		MyAccountActivity screen = openAccount();
		TakeMoneyActivity take = openTakeMoney(screen);
		String shown = TestSupport.text(take);
		assertTrue(shown, shown.contains("银行账户卡号 6222********5678") && shown.contains("提现费率：0.6%")
				&& shown.contains("提现金额 1500.0") && shown.contains("实际金额 1491.0"));
		TestSupport.png(take, "take_money");

		TestSupport.click(take.findViewById(R.id.confirm_accout_btn));
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提现成功！", shadowOf(result).getMessage().toString());
		// Closing the success dialog finishes the withdrawal screen with RESULT_OK, the result
		// later handed to the account screen.
		TestSupport.click(result.getButton(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(take.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());

		// the server moved the items out and recorded the withdrawal
		for (String item : new String[]{"balanceAmount", "storeCardAmount", "cashCouponAmount", "netSilverAmount",
				"roomSettlePrice", "groupSettlePrice"}) {
			// Each of the six settlement items is zeroed on the server.
			assertEquals(item, 0, account().get(item).getAsLong());
		}
		JsonArray records = StandInServer.data().list("account", "withdrawals");
		// New records are appended, so the last one is this withdrawal: 150000 and 149100
		// hundredths, the 1500.0 and 1491.0 shown on screen.
		JsonObject record = records.get(records.size() - 1).getAsJsonObject();
		assertEquals(150000, record.get("withdrawNum").getAsLong());
		assertEquals(149100, record.get("actualInto").getAsLong());

		// back on the account screen, reloaded
		shadowOf(screen).receiveResult(new Intent(screen, TakeMoneyActivity.class), Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> "0.0".equals(TestSupport.text(screen, R.id.tips_withdraw_amount)));
	}

	@Test
	public void nothingToWithdrawGivesItsMessage() {
		for (String item : new String[]{"balanceAmount", "storeCardAmount", "cashCouponAmount", "netSilverAmount",
				"roomSettlePrice", "groupSettlePrice"}) {
			// Zeroed before the screens open, so both load an empty withdrawable amount.
			account().addProperty(item, 0);
		}
		TakeMoneyActivity take = openTakeMoney(openAccount());
		assertTrue(TestSupport.text(take).contains("实际金额 0.0"));
		TestSupport.click(take.findViewById(R.id.confirm_accout_btn));
		assertEquals("暂无可提取金额!", TestSupport.toast());
		// The button stays usable, and no record is added beyond the five the data starts with.
		assertTrue(take.withdrawButton.isEnabled());
		assertEquals(5, StandInServer.data().list("account", "withdrawals").size());
	}

	@Test
	public void serverRefusesWhatIsNoLongerThere() {
		TakeMoneyActivity take = openTakeMoney(openAccount());
		// withdrawn meanwhile from another device
		account().addProperty("roomSettlePrice", 0);
		TestSupport.click(take.findViewById(R.id.confirm_accout_btn));
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("可提现金额不足，请刷新后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal leaves the account untouched: balanceAmount keeps its 52000 and no sixth
		// record appears.
		assertEquals(52000, account().get("balanceAmount").getAsLong());
		assertEquals(5, StandInServer.data().list("account", "withdrawals").size());
	}

	@Test
	public void withdrawalRecordsAndDetail() {
		MyAccountActivity screen = openAccount();
		TakeMoneyActivity take = openTakeMoney(screen);
		TestSupport.click(take.findViewById(R.id.confirm_accout_btn));
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		TestSupport.click(screen.findViewById(R.id.notes));
		TakeNotesActivity notes = TestSupport.follow(screen, TakeNotesActivity.class);
		ListView list = (ListView) notes.findViewById(R.id.notes_list);
		// Six rows: the five starting records plus the withdrawal just made.
		TestSupport.waitUntil(() -> list.getChildCount() == 6);
		// newest first: the withdrawal just made, under "this month"
		String first = TestSupport.text((Activity) notes);
		assertTrue(first, first.contains("提现记录") && first.contains("本月") && first.contains("1491.0")
				&& first.contains(LocalDate.now().toString()));
		// The list's record keeps the server's hundredths, 149100 for the 1491.0 shown.
		assertEquals(149100, notes.notesList.get(0).getActualInto().intValue());
		TestSupport.png(notes, "take_notes");

		list.performItemClick(list.getChildAt(0), 0, 0);
		TakeNotesDetailsActivity detail = TestSupport.follow(notes, TakeNotesDetailsActivity.class);
		// The state field fills in only when the detail has loaded.
		TestSupport.waitUntil(() -> TestSupport.text(detail, R.id.state_take).length() > 0);
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("提取金额 1500.0") && shown.contains("实际金额 1491.0")
				&& shown.contains("提现状态：处理中") && shown.contains("银行账户卡号 6222********5678"));
		TestSupport.png(detail, "take_notes_details");
		// No request reached the server over plain http during the test.
		assertEquals("sent over plain http", Collections.emptySet(), StandInServer.data().heardInClear);
	}
}
