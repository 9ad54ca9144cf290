/*
 * Drives the merchant review screen under Robolectric against StandInServer. Each test logs in,
 * opens the review list from sub-menu "3" and waits until the first page of ten reviews has
 * loaded. A reply goes through the row's reply icon, the screen's replyEdit field and the positive
 * button of the latest dialog. The tests then check both the toast and the review record held in
 * StandInServer's data, found by its judgeId.
 */
package com.gartania.merchant.android.managesys.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;
import standin.StandInServer;

/**
 * G4: the customer reviews of the "my info" sub-menu (BUS1105, ten a page) and the merchant's reply
 * to one (BUS1108); an empty reply is refused by the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantEstimateTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// The server is started before login so that the login step has something to answer it.
		TestSupport.startServer();
		TestSupport.login();
	}

	private static MerchantEstimateActivity openReviews() {
		MerchantEstimateActivity reviews = TestSupport.fromSubMenu("3", R.id.item_my_estimate, MerchantEstimateActivity.class);
		// Waiting on both the list size and a known reviewer's name means the first page is in the
		// data and its rows are drawn before any text is read.
		TestSupport.waitUntil(() -> reviews.estimateList.size() == 10 && TestSupport.text(reviews).contains("王小明"));
		return reviews;
	}

	/** The shown row of the reviewer. */
	private static View row(MerchantEstimateActivity reviews, String userName) {
		// Only rows currently laid out as children are searched. A reviewer scrolled off screen is
		// not found, and the helper throws an AssertionError rather than returning null.
		for (int i = 0; i < reviews.listView.getChildCount(); i++) {
			View row = reviews.listView.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.user_name_view);
			if (name != null && userName.equals(name.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row of " + userName);
	}

	/**
	 * Reads the review from the server's data, so the assertions see what the reply request stored
	 * and not what the screen shows.
	 */
	private static JsonObject review(long judgeId) {
		return Data.find(StandInServer.data().list("reviews", "reviews"), "judgeId", judgeId);
	}

	private static void reply(MerchantEstimateActivity reviews, String userName, String text) {
		TestSupport.click(row(reviews, userName).findViewById(R.id.reply_icon_view));
		// The text is set after the icon click, which opens the reply dialog; the latest dialog is
		// then fetched and its positive button sends the reply.
		reviews.replyEdit.setText(text);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void reviewsArePagedAndReplyIsKept() {
		MerchantEstimateActivity reviews = openReviews();
		String shown = TestSupport.text(reviews);
		assertTrue(shown, shown.contains("热干面很地道，芝麻酱香，就是排队有点久。"));
		assertTrue(shown, shown.contains("2026-12-15 19:42:10"));
		assertTrue(shown, shown.contains("我的回复 ：谢谢您的支持，欢迎再来！"));
		TestSupport.png(reviews, "merchant_estimate");

		reply(reviews, "王小明", "感谢光临，周末可先取号。");
		TestSupport.waitForToast("回复成功");
		assertEquals("感谢光临，周末可先取号。", review(3001).get("merchantReply").getAsString());
		assertTrue(TestSupport.text(reviews).contains("我的回复 ：感谢光临，周末可先取号。"));

		ListAdapter rows = reviews.listView.getAdapter();
		// The footer is the adapter's last position and is built fresh with a null convertView.
		// Clicking it asks for the next page, which holds two reviews: 10 + 2 = 12.
		TestSupport.click(rows.getView(rows.getCount() - 1, null, reviews.listView)); // the "load more" footer
		TestSupport.waitUntil(() -> reviews.estimateList.size() == 12);
		assertEquals("郑浩", reviews.estimateList.get(11).getUserName());
	}

	@Test
	public void emptyReplyIsRefused() {
		MerchantEstimateActivity reviews = openReviews();
		reply(reviews, "张伟", "  ");
		assertEquals("请输入回复内容", TestSupport.toast());
		// A reply of two spaces counts as empty and is refused with a toast, so the stored
		// merchantReply of review 3003 stays JSON null.
		assertTrue(review(3003).get("merchantReply").isJsonNull());
	}
}
