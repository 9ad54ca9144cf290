package com.gartania.merchant.android.managesys.ui.directbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.SecondLevelActivity;
import com.gartania.merchant.android.managesys.TestSupport;

import antistatic.spinnerwheel.WheelVerticalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import standin.Data;
import standin.StandInServer;

/** E5: the pay-bill orders of a date range, from the order sub-menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectBuyOrderTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Order sub-menu → pay-bill orders, loaded. */
	private static DirectBuyOrderActivity openList() {
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "2"));
		TestSupport.click(menu.findViewById(R.id.wx_paybill));
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(DirectBuyOrderActivity.class.getName(), next.getComponent().getClassName());
		DirectBuyOrderActivity list = TestSupport.open(DirectBuyOrderActivity.class, next);
		TestSupport.waitUntil(() -> !list.orders.isEmpty());
		return list;
	}

	/** Picks the day on the date button through the picker. */
	private static void pick(DirectBuyOrderActivity list, int button, Calendar day) {
		TestSupport.click(list.findViewById(button));
		Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
		ScrollDatePickerActivity picker = TestSupport.open(ScrollDatePickerActivity.class, asked);
		((WheelVerticalView) picker.findViewById(R.id.scroll_year)).setCurrentItem(day.get(Calendar.YEAR) - 2000);
		((WheelVerticalView) picker.findViewById(R.id.scroll_month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelVerticalView) picker.findViewById(R.id.scroll_day)).setCurrentItem(day.get(Calendar.DATE) - 1);
		TestSupport.click(picker.findViewById(R.id.confirmButton));
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void listsThePaidBillsOfTheRange() {
		DirectBuyOrderActivity list = openList();
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("买单订单"));
		assertTrue(shown, shown.contains("订单：880028[交易成功]"));
		assertTrue(shown, shown.contains("￥158.0"));
		assertFalse(shown, shown.contains("880032"));
		assertEquals(4, list.orders.size());
		TestSupport.png(list, "directbuy_list");

		Calendar earlier = Calendar.getInstance();
		earlier.add(Calendar.MONTH, -2);
		pick(list, R.id.from_date_button, earlier);
		TestSupport.click(list.findViewById(R.id.query_button));
		TestSupport.waitUntil(() -> list.orders.size() == 5);
		assertEquals("胡先生", list.orders.get(4).getUserName());
		assertEquals(Long.valueOf(880032), list.orders.get(4).getOrderList().get(0).getOrderId());
		assertEquals("PAY_BILL", Data.find(StandInServer.data().list("orders", "orders"), "orderId", 880032)
				.get("orderType").getAsString());
	}

	@Test
	public void onlyFinishedBillsAreListedAndTheEmptyNoticeReloads() {
		JsonArray orders = StandInServer.data().list("orders", "orders");
		for (JsonElement order : orders) {
			if ("PAY_BILL".equals(order.getAsJsonObject().get("orderType").getAsString())) {
				order.getAsJsonObject().addProperty("state", "UC");
			}
		}
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "2"));
		TestSupport.click(menu.findViewById(R.id.wx_paybill));
		DirectBuyOrderActivity list = TestSupport.open(DirectBuyOrderActivity.class, shadowOf(menu).getNextStartedActivity());
		TestSupport.waitUntil(() -> TestSupport.text(list).contains("暂无订单数据"));
		TestSupport.png(list, "directbuy_empty");

		Data.find(orders, "orderId", 880029).addProperty("state", "S");
		TestSupport.click(list.findViewById(R.id.list_empty_layout));
		TestSupport.waitUntil(() -> list.orders.size() == 1);
		assertTrue(TestSupport.text(list).contains("订单：880029[交易成功]"));
		assertFalse(TestSupport.text(list).contains("暂无订单数据"));
	}
}
