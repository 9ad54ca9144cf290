/*
 * Checks the pay-bill order list from the order sub-menu against the server's orders, which the
 * tests edit before or while the screen is open. The default date range shows four finished bills
 * and leaves 880032 out; moving the start date two months back adds it as the fifth. Ten bills
 * make a page. A list with no finished bills shows an empty notice that reloads when tapped.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.order.OrderSteps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import standin.Data;
import standin.StandInServer;

/** E5: the pay-bill orders of a date range, from the order sub-menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectBuyOrderTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Order sub-menu → pay-bill orders, loaded. */
	private static DirectBuyOrderActivity openList() {
		DirectBuyOrderActivity list = TestSupport.fromSubMenu("2", R.id.wx_paybill, DirectBuyOrderActivity.class);
		// The list counts as loaded once its first orders have arrived.
		TestSupport.waitUntil(() -> !list.orders.isEmpty());
		return list;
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

		TestSupport.pickDate(list, R.id.from_date_button, LocalDate.now().minusMonths(2));
		TestSupport.click(list.findViewById(R.id.query_button));
		// The query reloads with the wider range, and 880032 comes last.
		TestSupport.waitUntil(() -> list.orders.size() == 5);
		assertEquals("胡先生", list.orders.get(4).getUserName());
		assertEquals(Long.valueOf(880032), list.orders.get(4).getOrderList().get(0).getOrderId());
		// Order 880032 is a pay bill in the server data, so the date range alone kept it out
		// before.
		assertEquals("PAY_BILL", OrderSteps.order(880032).get("orderType").getAsString());
	}

	@Test
	public void loadMoreFetchesTheNextPage() {
		JsonArray orders = StandInServer.data().list("orders", "orders");
		JsonObject bill = Data.find(orders, "orderId", 880028);
		// Eight copies of bill 880028 get new ids: 4 + 8 = 12 bills in range, so a first page of
		// 10 and a second of 2.
		for (int i = 1; i <= 8; i++) {
			JsonObject copy = bill.deepCopy();
			copy.addProperty("orderId", 881000 + i);
			copy.addProperty("userId", 9000 + i);
			orders.add(copy);
		}
		DirectBuyOrderActivity list = openList();
		assertEquals(10, list.orders.size());
		list.onLoadMore();
		TestSupport.waitUntil(() -> list.orders.size() == 12);
	}

	@Test
	public void onlyFinishedBillsAreListedAndTheEmptyNoticeReloads() {
		JsonArray orders = StandInServer.data().list("orders", "orders");
		for (JsonElement order : orders) {
			if ("PAY_BILL".equals(order.getAsJsonObject().get("orderType").getAsString())) {
				// Every pay bill is set to state UC, which the list leaves out, so the list comes
				// up empty.
				order.getAsJsonObject().addProperty("state", "UC");
			}
		}
		DirectBuyOrderActivity list = TestSupport.fromSubMenu("2", R.id.wx_paybill, DirectBuyOrderActivity.class);
		TestSupport.waitUntil(() -> TestSupport.text(list).contains("暂无订单数据"));
		TestSupport.png(list, "directbuy_empty");

		Data.find(orders, "orderId", 880029).addProperty("state", "S");
		// With 880029 finished again, tapping the empty notice reloads the list and shows just
		// that bill.
		TestSupport.click(list.findViewById(R.id.list_empty_layout));
		TestSupport.waitUntil(() -> list.orders.size() == 1);
		assertTrue(TestSupport.text(list).contains("订单：880029[交易成功]"));
		assertFalse(TestSupport.text(list).contains("暂无订单数据"));
	}
}
