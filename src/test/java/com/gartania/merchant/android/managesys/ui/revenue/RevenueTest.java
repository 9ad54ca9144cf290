/*
 * Walks the revenue screens from the "my info" sub-menu and checks them against figures the test
 * recomputes from StandInServer's seeded orders and settlements. Report pages are read from the
 * HTML last loaded into the report's WebView. html returns that markup, pageOrders pulls the order
 * ids out of its table rows, and paidOrders applies the filter the report is expected to follow.
 * Day fields in the server data are offsets from today, so the expected dates and sums hold
 * whenever the tests run. Amounts are kept as hundredths and shown in yuan.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * H1–H3: my revenue, from the "my info" sub-menu: the month's reconciliation list, the revenue query
 * form, and the revenue report pages that the stand-in computes from its orders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevenueTest {
	/**
	 * JUnit wraps each test with TestSupport's settle through this public rule field.
	 */
	@Rule
	public final TestRule settle = TestSupport.settle();

	/**
	 * BASIC_ISO_DATE writes year, month and day as eight digits with no separators, the form the
	 * query screen shows its dates in.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Login goes through the server started just before it.
		TestSupport.login();
	}

	/**
	 * html yields "" until a page has been loaded, so the waits and contains checks below never
	 * meet a null.
	 */
	static String html(OrderRevenueListActivity list) {
		WebView web = (WebView) list.findViewById(R.id.revenue_list_webview);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The order ids of a shown page. */
	static List<Long> pageOrders(String html) {
		List<Long> ids = new ArrayList<>();
		// Only a row whose first cell holds nothing but digits matches, so header and total rows
		// are skipped; "<tr><td>880001</td>" gives 880001.
		Matcher m = Pattern.compile("<tr><td>(\\d+)</td>").matcher(html);
		while (m.find()) {
			ids.add(Long.valueOf(m.group(1)));
		}
		return ids;
	}

	/** The stand-in's paid, not cancelled orders of the type test, created from..to days from today. */
	static List<JsonObject> paidOrders(java.util.function.Predicate<String> type, long fromDay, long toDay) {
		List<JsonObject> orders = new ArrayList<>();
		for (JsonElement element : StandInServer.data().list("orders", "orders")) {
			JsonObject order = element.getAsJsonObject();
			String state = order.get("state").getAsString();
			long day = order.get("createDay").getAsLong();
			if (type.test(order.get("orderType").getAsString()) && "Y".equals(order.get("payFlag").getAsString())
					&& !"MC".equals(state) && !"UC".equals(state) && day >= fromDay && day <= toDay) {
				orders.add(order);
			}
		}
		return orders;
	}

	@Test
	public void monthlyReconciliationOpensThePeriodsRevenue() {
		CheckingInventoryActivity inventory;
		// "3" picks the "my info" sub-menu, whose revenue item opens this screen.
		MyRevenueActivity revenue = TestSupport.fromSubMenu("3", R.id.item_my_revenue, MyRevenueActivity.class);
		TestSupport.png(revenue, "my_revenue");
		TestSupport.click(revenue.findViewById(R.id.my_revenue_inventory));
		inventory = TestSupport.follow(revenue, CheckingInventoryActivity.class);
		// nothing loads before a month is picked
		assertEquals(0, inventory.inventoryList.size());

		// Eight days ago fixes the month under test, which may be the previous month near the
		// start of one.
		LocalDate settled = LocalDate.now().minusDays(8);
		TestSupport.pickDate(inventory, R.id.checking_inventory_date, settled);
		final CheckingInventoryActivity shown = inventory;
		TestSupport.waitUntil(() -> !shown.inventoryList.isEmpty());
		// The header shows the month with two digits.
		assertTrue(TestSupport.text(inventory).contains(
				settled.getYear() + "年" + String.format(Locale.ROOT, "%02d", settled.getMonthValue()) + "月"));

		// one row a settled period ending in that month (account.json), with its income
		List<String> periods = new ArrayList<>();
		// Each settlement's beginDay and endDay are offsets from today; a period belongs to the
		// month in which it ends.
		for (JsonElement element : StandInServer.data().list("account", "settlements")) {
			LocalDate begin = LocalDate.now().plusDays(element.getAsJsonObject().get("beginDay").getAsLong());
			LocalDate end = LocalDate.now().plusDays(element.getAsJsonObject().get("endDay").getAsLong());
			if (end.getMonth() == settled.getMonth() && end.getYear() == settled.getYear()) {
				periods.add(begin.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " - "
						+ end.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
			}
		}
		ListView list = (ListView) inventory.findViewById(R.id.lv_revenue);
		// getChildCount counts only the rows laid out, so this compares equal only while every
		// period row fits on screen.
		assertEquals(periods.size(), list.getChildCount());
		long total = 0;
		for (int i = 0; i < periods.size(); i++) {
			assertEquals(periods.get(i), ((TextView) list.getChildAt(i).findViewById(R.id.period_view)).getHint().toString());
			// withdrawNum is a string of hundredths, added up as a long to avoid rounding.
			total += Long.parseLong(inventory.inventoryList.get(i).getWithdrawNum());
		}
		// String.valueOf of a double prints the sum as it stands: 12300 hundredths shows as
		// "123.0", 12345 as "123.45".
		assertEquals(String.valueOf(total / 100d), TestSupport.text(inventory, R.id.checking_inventory_amount_total));
		TestSupport.png(inventory, "checking_inventory");

		// the period's row → its audited orders; the merchant's share is the settled amount
		int last = periods.size() - 1;
		// Tapping the last period opens the report of its audited orders.
		list.performItemClick(list.getChildAt(last), last, 0);
		OrderRevenueListActivity report = TestSupport.follow(inventory, OrderRevenueListActivity.class);
		TestSupport.waitUntil(() -> TestSupport.text(report).contains("商户分成"));
		// Here the share is printed with two decimals, so 12300 hundredths reads "123.00", unlike
		// the total line above.
		String settledAmount = String.format(Locale.ROOT, "%.2f",
				Long.parseLong(inventory.inventoryList.get(last).getWithdrawNum()) / 100d);
		assertTrue(TestSupport.text(report), TestSupport.text(report).contains("商户分成：" + settledAmount + "元"));
		assertTrue(TestSupport.text(report).contains("零售订单收入"));
		assertFalse(html(report).contains("未审核"));
		// The period's page is expected to hold the paid orders created 14 to 8 days ago.
		assertEquals(paidOrders(t -> true, -14, -8).size(), pageOrders(html(report)).size());
		// heardInClear collects requests sent over plain http; the set must stay empty, and the
		// message names the failure.
		assertEquals("sent over plain http", Collections.emptySet(), StandInServer.data().heardInClear);
	}

	@Test
	public void monthWithoutSettlementShowsNoRecord() {
		MyRevenueActivity revenue = TestSupport.fromSubMenu("3", R.id.item_my_revenue, MyRevenueActivity.class);
		TestSupport.click(revenue.findViewById(R.id.my_revenue_inventory));
		CheckingInventoryActivity inventory = TestSupport.follow(revenue, CheckingInventoryActivity.class);
		// No settlement period ends in January 2020, so the screen shows its no-record text.
		TestSupport.pickDate(inventory, R.id.checking_inventory_date, LocalDate.of(2020, 1, 1));
		TestSupport.waitUntil(() -> TestSupport.text(inventory).contains("暂无记录"));
		assertEquals(0, inventory.inventoryList.size());
		// With no rows, the total field stays blank rather than showing zero.
		assertEquals("", TestSupport.text(inventory, R.id.checking_inventory_amount_total));
	}

	@Test
	public void roomRevenueQueryOfNotAuditedOrders() {
		MyRevenueActivity revenue = TestSupport.fromSubMenu("3", R.id.item_my_revenue, MyRevenueActivity.class);
		TestSupport.click(revenue.findViewById(R.id.my_revenue_room));
		OrderRevenueSeeActivity see = TestSupport.follow(revenue, OrderRevenueSeeActivity.class);
		LocalDate today = LocalDate.now();
		String shown = TestSupport.text(see);
		// The form opens with today as the end date and the date one month back as the start.
		assertTrue(shown, shown.contains("网络订单查询") && shown.contains(today.format(DAY))
				&& shown.contains(today.minusMonths(1).format(DAY)));

		TestSupport.pickDate(see, R.id.order_revenue_see_start_date_tv, today.minusDays(10));
		assertEquals(today.minusDays(10).format(DAY), TestSupport.text(see, R.id.order_revenue_see_start_date_tv));
		((Spinner) see.findViewById(R.id.order_revenue_see_type_spinner)).setSelection(2);
		TestSupport.waitUntil(() -> "未审核".equals(see.selectedType));
		TestSupport.png(see, "order_revenue_see");
		TestSupport.click(see.findViewById(R.id.order_revenue_see_submit_tv));

		OrderRevenueListActivity report = TestSupport.follow(see, OrderRevenueListActivity.class);
		assertEquals("ROOM", report.getIntent().getStringExtra("orderType"));
		// The room entry sends the report "ROOM" with typeFlag 2.
		assertEquals(2, report.getIntent().getIntExtra("typeFlag", 0));
		TestSupport.waitUntil(() -> TestSupport.text(report).contains("交易总额"));
		// the room orders of the last ten days, none of them in a settled period yet
		long paid = 0;
		TreeSet<Long> ids = new TreeSet<>();
		// The bounds -10..0 match the start picked ten days back and the default end of today.
		for (JsonObject order : paidOrders("ROOM"::equals, -10, 0)) {
			// getCharge is in hundredths: 8800 and 5000 add to 13800, shown as "138.00".
			paid += order.get("getCharge").getAsLong();
			ids.add(order.get("orderId").getAsLong());
		}
		assertTrue(TestSupport.text(report), TestSupport.text(report).contains(
				"交易总额：" + String.format(Locale.ROOT, "%.2f", paid / 100d) + "元"));
		assertTrue(TestSupport.text(report).contains("包房预约收入"));
		// Ids are compared as sets, so the row order on the page does not matter.
		assertEquals(ids, new TreeSet<>(pageOrders(html(report))));
		assertFalse(html(report).contains("已审核"));
		TestSupport.png(report, "order_revenue_room");
	}

	@Test
	public void queryFormChecksTheDates() {
		MyRevenueActivity revenue = TestSupport.fromSubMenu("3", R.id.item_my_revenue, MyRevenueActivity.class);
		TestSupport.click(revenue.findViewById(R.id.my_revenue_order));
		OrderRevenueSeeActivity see = TestSupport.follow(revenue, OrderRevenueSeeActivity.class);
		TextView start = (TextView) see.findViewById(R.id.order_revenue_see_start_date_tv);
		TextView end = (TextView) see.findViewById(R.id.order_revenue_see_end_date_tv);

		// The text is set directly, bypassing the picker, so only the submit check is tested.
		start.setText(LocalDate.now().plusDays(1).format(DAY));
		TestSupport.click(see.findViewById(R.id.order_revenue_see_submit_tv));
		assertEquals("开始日期不能晚于结束日期", TestSupport.toast());
		// No started activity means the report was never opened.
		assertNull(shadowOf(see).getNextStartedActivity());

		// An empty end date hits the missing-date check instead of the order check.
		end.setText("");
		TestSupport.click(see.findViewById(R.id.order_revenue_see_submit_tv));
		assertEquals("请选择查询日期", TestSupport.toast());
		assertNull(shadowOf(see).getNextStartedActivity());
	}

	@Test
	public void retailReportPagesStayWithinBounds() {
		// the stand-in's paid retail orders (every type but ROOM) since a month ago, ten a page
		long fromDay = LocalDate.now().minusMonths(1).toEpochDay() - LocalDate.now().toEpochDay();
		TreeSet<Long> expected = new TreeSet<>();
		for (JsonObject order : paidOrders(t -> !"ROOM".equals(t), fromDay, 0)) {
			expected.add(order.get("orderId").getAsLong());
		}
		// Rounds up: 21 orders give (21 + 9) / 10 = 3 pages, 20 give 2.
		int pages = (expected.size() + 9) / 10;
		// Two pages at least are needed for the next and previous buttons to be exercised.
		assertTrue(pages >= 2);

		MyRevenueActivity revenue = TestSupport.fromSubMenu("3", R.id.item_my_revenue, MyRevenueActivity.class);
		TestSupport.click(revenue.findViewById(R.id.my_revenue_order));
		OrderRevenueSeeActivity see = TestSupport.follow(revenue, OrderRevenueSeeActivity.class);
		TestSupport.click(see.findViewById(R.id.order_revenue_see_submit_tv));
		OrderRevenueListActivity report = TestSupport.follow(see, OrderRevenueListActivity.class);
		TestSupport.waitUntil(() -> TestSupport.text(report).contains("第1/" + pages + "页"));
		String first = html(report);
		assertEquals(10, pageOrders(first).size());
		TestSupport.png(report, "order_revenue_list");

		// On the first page the previous button only raises a toast and loads nothing.
		TestSupport.click(report.findViewById(R.id.page_prev_btn));
		assertEquals("已是第一页", TestSupport.toast());
		TreeSet<Long> shown = new TreeSet<>(pageOrders(first));
		for (int page = 2; page <= pages; page++) {
			// The markup is captured before each tap so the wait ends only once a different page
			// has loaded.
			String before = html(report);
			TestSupport.click(report.findViewById(R.id.page_next_btn));
			TestSupport.waitUntil(() -> !html(report).equals(before));
			shown.addAll(pageOrders(html(report)));
		}
		assertTrue(TestSupport.text(report).contains("第" + pages + "/" + pages + "页"));
		// On the last page both the next and last buttons are refused with the same toast.
		TestSupport.click(report.findViewById(R.id.page_next_btn));
		assertEquals("已是最后一页", TestSupport.toast());
		TestSupport.click(report.findViewById(R.id.page_last_btn));
		assertEquals("已是最后一页", TestSupport.toast());
		TestSupport.click(report.findViewById(R.id.page_first_btn));
		// The first button brings back exactly the markup of page one.
		TestSupport.waitUntil(() -> html(report).equals(first));
		assertTrue(TestSupport.text(report).contains("第1/" + pages + "页"));
		// The ids gathered over all pages must equal the recomputed set, so no paid order is
		// missing and none outside the filter appears.
		assertEquals(expected, shown);
	}
}
