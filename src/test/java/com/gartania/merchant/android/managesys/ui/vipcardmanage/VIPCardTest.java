/*
 * Exercises the VIP card screens against the StandInServer, which holds three cards when each test
 * starts. openList() opens the list from the main menu and waits until cardList holds all three.
 * From there the tests open one card's detail, add a card through VIPCardAddActivity, and walk the
 * add form's checks in order. submit() presses the submit button and confirms the dialog whenever
 * one appears, and expect() submits and compares the toast that follows.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.couponmanage.CouponCardSteps;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.Data;
import standin.StandInServer;

/** L1 the merchant's VIP cards, L2 a card's detail (picture scaled to the screen), L3 adding a card (upload) with its checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VIPCardTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static VIPCardListActivity openList() {
		VIPCardListActivity list = TestSupport.fromMainMenu(R.string.main_vip_manage, VIPCardListActivity.class);
		// The list fills asynchronously; waiting for size 3 ties every test to the three seeded
		// cards.
		TestSupport.waitUntil(() -> list.cardList.size() == 3);
		return list;
	}

	@Test
	public void listsCardsAndShowsOne() {
		VIPCardListActivity list = openList();
		String shown = TestSupport.text(list);
		// The screen text is the title, the add action and the three descriptions in server order,
		// joined by newlines.
		assertTrue(shown, shown.contains("会员卡\n添加\n金卡：全单九折，生日送长寿面\n银卡：点心九五折\n早茶卡：早市茶位免费"));
		assertEquals(3, StandInServer.data().list("cards", "cards").size());
		TestSupport.png(list, "vip_card_list");

		GridView grid = (GridView) list.findViewById(R.id.gridview_vip_card);
		// Position 2 is the third card, so the details screen must show its description.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		VIPCardDetailsActivity details = TestSupport.follow(list, VIPCardDetailsActivity.class);
		assertTrue(TestSupport.text(details).contains("会员卡详情\n\n\n早茶卡：早市茶位免费"));
		// the 317 x 200 picture, scaled to the screen's width less 100
		int width = MerchantUtils.getScreenWidth(details) - 100;
		// The width is polled because the picture loads after the screen opens. The height keeps
		// the 317 by 200 ratio: for a width of 620, the expected height is (int)(200 * 620 / 317f)
		// = 391.
		TestSupport.waitUntil(() -> details.cardImage.getLayoutParams().width == width);
		assertEquals((int) (200 * (width / 317f)), details.cardImage.getLayoutParams().height);
		TestSupport.png(details, "vip_card_details");
	}

	@Test
	public void addsCard() {
		VIPCardListActivity list = openList();
		TestSupport.click(list.findViewById(R.id.set_head_right));
		// The start request is read before follow() takes it, so receiveResult can later answer
		// that same intent.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		VIPCardAddActivity add = TestSupport.follow(list, VIPCardAddActivity.class);
		TestSupport.click(add.findViewById(R.id.image_vip_card));
		// The picture picked is card_view_default, and its file size is checked against the
		// uploaded image further down.
		CouponCardSteps.pickPicture(add, "card_view_default");
		TestSupport.type(add, R.id.edittext_vip_card_min, "1");
		TestSupport.type(add, R.id.edittext_vip_card_max, "300");
		TestSupport.type(add, R.id.edittext_vip_card_code, "6");
		TestSupport.type(add, R.id.edittext_vip_card_desc, "储值卡：充值送10%");
		TestSupport.png(add, "vip_card_add");

		submit(add);
		// The add screen finishes itself after the server accepts the card, and only then is the
		// toast read.
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("添加成功", TestSupport.toast());
		JsonObject card = Data.find(StandInServer.data().list("cards", "cards"), "cardDesc", "储值卡：充值送10%");
		// merchantId is not typed on the form, yet the stored card must carry 1001.
		assertEquals(1001, card.get("merchantId").getAsLong());
		assertEquals(1, card.get("minValue").getAsLong());
		assertEquals(300, card.get("maxValue").getAsLong());
		assertEquals(6, card.get("codeLength").getAsInt());
		// The uploaded bytes are looked up by the part of cardImage after its last slash, and
		// their count must equal the drawable's file size.
		String image = card.get("cardImage").getAsString();
		assertEquals(new File("src/main/res/drawable/card_view_default.png").length(),
				StandInServer.data().images.get(image.substring(image.lastIndexOf('/') + 1)).length);

		// Answering the list's request with RESULT_OK is followed by the list growing to four
		// cards.
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> list.cardList.size() == 4);
		assertTrue(TestSupport.text(list).contains("储值卡：充值送10%"));
	}

	@Test
	public void addCardChecksItsInput() {
		VIPCardListActivity list = openList();
		TestSupport.click(list.findViewById(R.id.set_head_right));
		VIPCardAddActivity add = TestSupport.follow(list, VIPCardAddActivity.class);
		expect(add, "请选择会员卡图片");
		TestSupport.click(add.findViewById(R.id.image_vip_card));
		CouponCardSteps.pickPicture(add, "card_view_default");
		expect(add, "请输入起始卡号");
		TestSupport.type(add, R.id.edittext_vip_card_min, "100");
		expect(add, "请输入截止卡号");
		// 000 is filled in but has the value zero, which gets its own message.
		TestSupport.type(add, R.id.edittext_vip_card_max, "000");
		expect(add, "截止卡号不能为0");
		TestSupport.type(add, R.id.edittext_vip_card_max, "50");
		expect(add, "截止卡号不能小于起始卡号");
		// 0100 and 200 pass the value comparison (200 > 100), but the end number has three digits
		// to the start's four.
		TestSupport.type(add, R.id.edittext_vip_card_min, "0100");
		TestSupport.type(add, R.id.edittext_vip_card_max, "200");
		expect(add, "截止卡号的位数不能少于起始卡号");
		TestSupport.type(add, R.id.edittext_vip_card_min, "100");
		expect(add, "请输入卡号位数");
		TestSupport.type(add, R.id.edittext_vip_card_code, "0");
		expect(add, "卡号位数不能为0");
		TestSupport.type(add, R.id.edittext_vip_card_code, "05");
		expect(add, "卡号位数不能以0开头");
		// 12 exceeds the limit of 11, and 2 is fewer than the three digits of the end number 200.
		TestSupport.type(add, R.id.edittext_vip_card_code, "12");
		expect(add, "卡号位数不能大于11");
		TestSupport.type(add, R.id.edittext_vip_card_code, "2");
		expect(add, "卡号位数不能少于截止卡号的位数");
		TestSupport.type(add, R.id.edittext_vip_card_code, "4");
		expect(add, "请输入会员卡说明");
		// None of the refused submissions reached the server, so the card count stays at three.
		assertEquals(3, StandInServer.data().list("cards", "cards").size());

		TestSupport.click(add.findViewById(R.id.button_cancel_vip_card));
		// Cancel asks for confirmation instead of closing at once.
		assertEquals("放弃添加会员卡？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Submits; off Wi-Fi the screen asks first, and the answer is yes. */
	private static void submit(VIPCardAddActivity add) {
		// Resetting first stops a dialog from an earlier submit from being taken as this one's; a
		// null afterwards means no confirmation was shown.
		ShadowAlertDialog.reset();
		TestSupport.click(add.findViewById(R.id.button_submit_vip_card));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null) {
			assertEquals("确定提交会员卡吗？", shadowOf(confirm).getMessage().toString());
			TestSupport.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		}
	}

	private static void expect(VIPCardAddActivity add, String message) {
		submit(add);
		assertEquals(message, TestSupport.toast());
	}
}
