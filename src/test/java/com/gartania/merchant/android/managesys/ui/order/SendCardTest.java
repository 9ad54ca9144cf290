package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** D4: giving one of the merchant's VIP cards to a customer from the order list; a card held already or used up is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendCardTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** The list's "give a VIP card" link of the customer group, then the card at that place, confirmed. */
	private static SendCardActivity give(int group, int card) {
		OrderListActivity list = OrderSteps.openList();
		TestSupport.click(list.adapter.getView(group, null, list.orderListView).findViewById(R.id.send_card));
		SendCardActivity send = TestSupport.follow(list, SendCardActivity.class);
		TestSupport.waitUntil(() -> send.cardList.size() == 3);
		TestSupport.png(send, "dinein_send_card");
		GridView grid = send.findViewById(R.id.card_list);
		grid.performItemClick(null, card, card);
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		return send;
	}

	@Test
	public void givesTheCardToTheCustomer() {
		SendCardActivity send = give(0, 2);
		TestSupport.waitForToast("发卡成功");
		assertTrue(send.isFinishing());
		JsonArray held = StandInServer.data().list("cards", "userCards");
		JsonObject last = held.get(held.size() - 1).getAsJsonObject();
		assertEquals(5101, last.get("userId").getAsLong());
		assertEquals(603, last.get("vipCardId").getAsLong());
		assertEquals("00100", last.get("cardCode").getAsString());
	}

	@Test
	public void aCardHeldAlreadyOrUsedUpIsRefused() {
		// 王先生 (third group) holds the gold card already
		give(2, 0);
		TestSupport.waitForToast("发卡失败");
		// the silver card's two numbers are given out
		give(2, 1);
		TestSupport.waitForToast("已达发卡上限");
		assertEquals(3, StandInServer.data().list("cards", "userCards").size());
	}
}
