/*
 * Exercises the group-buy order screens: the order and used-voucher lists filtered by date range
 * and paged, a voucher or order detail, and shipping an order with an express name and a code read
 * through the camera capture screen. Robolectric does not move between activities by itself, so
 * each next screen is opened from the intent the previous one started. Results are handed back
 * with receiveResult. Checks read both the shown text and the order or voucher records in
 * StandInServer's data. CameraFrames holds the frame the capture screen decodes, which is why
 * tearDown clears it.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderInfo;
import com.gartania.merchant.android.managesys.erweima.view.CameraFrames;
import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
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

/**
 * F1: group-buy orders and used vouchers of the order menu (BUS12818: date range, ten rows a page).
 * F2: a group-buy order's detail (BUS1286) and its shipping with an express name and a scanned
 * code (BUS12812); the new state goes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupShopOrderTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		CameraFrames.clear();
	}

	/** Order menu → group-buy → the list of the given kind (Y orders, N used vouchers), first page loaded. */
	private static GroupShopOrderActivity openList(int entry) {
		// entry is a view id in the group-buy manage screen: ll_groupbuy_orders opens the orders
		// and ll_groupbuy_ticket_consumed_list opens the used vouchers, both in the same activity
		// class.
		GroupponManageActivity manage = TestSupport.fromSubMenu("2", R.id.wx_groupbuy, GroupponManageActivity.class);
		TestSupport.click(manage.findViewById(entry));
		GroupShopOrderActivity list = TestSupport.follow(manage, GroupShopOrderActivity.class);
		// Waits only for a non-empty list, so callers that need the full first page assert its
		// size themselves.
		TestSupport.waitUntil(() -> !list.orders.isEmpty());
		return list;
	}

	/** The shown child row of the order. */
	private static View orderRow(GroupShopOrderActivity list, String orderId) {
		for (int i = 0; i < list.listView.getChildCount(); i++) {
			View row = list.listView.getChildAt(i);
			// A list row groups several orders inside order_container, and each child carries its
			// GroupShopOrderInfo as the view tag, which is how the id is matched. A row without
			// the container ends the inner loop at once.
			ViewGroup container = (ViewGroup) row.findViewById(R.id.order_container);
			for (int j = 0; container != null && j < container.getChildCount(); j++) {
				GroupShopOrderInfo order = (GroupShopOrderInfo) container.getChildAt(j).getTag();
				if (orderId.equals(order.getGroupPurchaseOrderId())) {
					return container.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no row of order " + orderId);
	}

	private static JsonObject order(long id) {
		return Data.find(StandInServer.data().list("group", "orders"), "groupPurchaseOrderId", id);
	}

	@Test
	public void ordersArePagedAndUsedVouchersListed() {
		GroupShopOrderActivity list = openList(R.id.ll_groupbuy_orders);
		// Ten is the page size, so a full first page is expected here.
		assertEquals(10, list.orders.size());
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("团购订单列表"));
		assertTrue(shown, shown.contains("张晓明") && shown.contains("团购名称:招牌牛肉酱礼盒") && shown.contains("待配送"));
		TestSupport.png(list, "group_orders");
		// the last month holds 12 users' days of orders; the 45-day-old one is out of the range
		list.onLoadMore();
		// onLoadMore is called directly instead of scrolling to the end. The second page adds the
		// remaining two orders in range: 10 + 2 = 12.
		TestSupport.waitUntil(() -> list.orders.size() == 12);
		assertEquals("李华", list.orders.get(11).getUserName());

		GroupShopOrderActivity used = openList(R.id.ll_groupbuy_ticket_consumed_list);
		shown = TestSupport.text(used);
		assertTrue(shown, shown.contains("团购券消费清单"));
		assertTrue(shown, shown.contains("团购券码:8801234502") && shown.contains("团购券码:8801234503"));
		assertFalse(shown, shown.contains("8801234506"));
		// The expected use time is built from today's date minus three days, so the check follows
		// the day the test runs.
		assertTrue(shown, shown.contains(LocalDate.now().minusDays(3) + " 19:05:00"));
		TestSupport.png(used, "group_used_vouchers");
		// a used voucher opens by its code, which the detail screen looks up
		TestSupport.click(orderRow(used, "60002"));
		// getNextStartedActivityForResult takes the queued intent off the queue, so it is read
		// once. Its code extra is what the detail screen looks up.
		Intent voucher = shadowOf(used).getNextStartedActivityForResult().intent;
		assertEquals("8801234503", voucher.getStringExtra("code"));
		ScanGroupShopDetailActivity detail = TestSupport.open(ScanGroupShopDetailActivity.class, voucher);
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("四人火锅套餐"));
		assertTrue(TestSupport.text(detail).contains("已使用"));
	}

	@Test
	public void startAfterEndIsRefused() {
		GroupShopOrderActivity list = openList(R.id.ll_groupbuy_orders);
		// A start date of tomorrow lies after the end date, so the query is refused with a toast
		// before any request.
		TestSupport.pickDate(list, R.id.btn_start_date, LocalDate.now().plusDays(1));
		TestSupport.click(list.findViewById(R.id.btn_order_status));
		assertEquals("开始日期不能晚于结束日期", TestSupport.toast());
	}

	@Test
	public void orderIsShippedWithScannedCode() throws Exception {
		GroupShopOrderActivity list = openList(R.id.ll_groupbuy_orders);
		TestSupport.click(orderRow(list, "50001"));
		// Kept so that the detail screen's result can later be delivered to the list against the
		// same request intent.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		GroupShopOrderDetailActivity detail = TestSupport.open(GroupShopOrderDetailActivity.class, opened);
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("幸福路12号3单元501"));
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("晓明科技有限公司") && shown.contains("待配送") && shown.contains("规格"));

		TestSupport.click(detail.findViewById(R.id.btn_delivery));
		EditText name = (EditText) TestSupport.popup().findViewById(R.id.et_express_name_input);
		name.setText("顺丰速运");
		// the code is scanned from the express slip's bar code
		TestSupport.click(TestSupport.popup().findViewById(R.id.iv_express_code));
		Intent scan = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The scan is requested with isNeedBack set; the capture screen then finishes right after
		// decoding, as asserted below, and returns the code in its result intent.
		assertTrue(scan.getBooleanExtra("isNeedBack", false));
		// Queued before CaptureActivity opens, because the frame is decoded while that screen
		// starts.
		CameraFrames.show("SF7654321", BarcodeFormat.CODE_128);
		CaptureActivity capture = TestSupport.open(CaptureActivity.class, scan);
		assertTrue(capture.isFinishing());
		// The shipping popup stays open during the scan, and the delivered result fills its
		// express code field.
		shadowOf(detail).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("SF7654321", ((EditText) TestSupport.popup().findViewById(R.id.et_express_code_input)).getText().toString());
		TestSupport.png(detail, "group_order_ship");

		TestSupport.click(TestSupport.popup().findViewById(R.id.btn_ensure));
		// A successful shipping finishes the detail screen, and its result is passed back to the
		// list further down.
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("配送成功!", TestSupport.toast());
		JsonObject order = order(50001);
		// The order moves from state DPS, as kept by order 50003 in the next test, to YPS,
		// together with the entered express name and code.
		assertEquals("YPS", order.get("state").getAsString());
		assertEquals("顺丰速运", order.get("expressName").getAsString());
		assertEquals("SF7654321", order.get("expressCode").getAsString());

		// Delivering the detail's result makes the list reload, which turns the first order's
		// state text to the shipped value.
		shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		TestSupport.waitUntil(() -> TestSupport.text(list).contains("已配送"));
		assertEquals("已配送", list.orders.get(0).getOrderList().get(0).getStateVal());
	}

	@Test
	public void expressNameAndCodeAreRequired() {
		// Opened directly with the order id extra, without going through the list.
		Intent intent = new Intent().putExtra("groupPurchaseOrderId", "50003");
		GroupShopOrderDetailActivity detail = TestSupport.open(GroupShopOrderDetailActivity.class, intent);
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("长江路100号"));
		TestSupport.click(detail.findViewById(R.id.btn_delivery));
		// The empty fields are refused one at a time: the express name first, then the code. No
		// request is sent, so order 50003 keeps state DPS.
		TestSupport.click(TestSupport.popup().findViewById(R.id.btn_ensure));
		assertEquals("请输入快递名称!", TestSupport.toast());
		((EditText) TestSupport.popup().findViewById(R.id.et_express_name_input)).setText("中通快递");
		TestSupport.click(TestSupport.popup().findViewById(R.id.btn_ensure));
		assertEquals("请输入快递单号!", TestSupport.toast());
		assertEquals("DPS", order(50003).get("state").getAsString());

		// a shipped order has no ship button
		GroupShopOrderDetailActivity shipped = TestSupport.open(GroupShopOrderDetailActivity.class,
				new Intent().putExtra("groupPurchaseOrderId", "50002"));
		TestSupport.waitUntil(() -> TestSupport.text(shipped).contains("SF1002003004"));
		// Order 50002 already has an express code, and its ship button is hidden.
		assertEquals(View.GONE, shipped.findViewById(R.id.btn_delivery).getVisibility());
	}
}
