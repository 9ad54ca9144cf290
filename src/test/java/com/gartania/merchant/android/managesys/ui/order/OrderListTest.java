/*
 * Exercises the dine-in order list by reading the activity's package-visible fields (orderGroups,
 * adapter, stateFilter, stsWordsPopup) alongside its rendered text, against a fresh logged-in
 * local server for each test. Rows are built straight from the adapter rather than taken from the
 * ListView. Dates are set through TestSupport.pickDate, which returns the intent the picker was
 * started with. Server-side results are read back through OrderSteps.order.
 */
package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

/**
 * D1: the dine-in order list from the order sub-menu: customer groups of the last month, the
 * state filter, the next page, the date range from the picker, and confirming the checked orders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListTest {
	/**
	 * The public rule field lets JUnit apply TestSupport's settle around each test.
	 */
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Login needs the server started on the line before.
		TestSupport.login();
	}

	@Test
	public void confirmsCheckedOrdersAndListsTheFailures() {
		OrderListActivity list = OrderSteps.openList();
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("陈小姐"));
		assertTrue(shown, shown.contains("订单：880001[待确认(未付款)]"));
		// The first page holds 10 customer groups; the next page brings the total to 13.
		assertEquals(10, list.orderGroups.size());
		TestSupport.png(list, "dinein_order_list");

		// the customer's group box checks both waiting orders; one is confirmed elsewhere meanwhile
		TestSupport.click(list.adapter.getView(0, null, list.orderListView).findViewById(R.id.order_item_title_checkbox));
		assertTrue(TestSupport.text(list).contains("已选：2 待确认：2"));
		// Marking 880002 paid on the server after it was checked makes the batch confirm fail for
		// that order alone, while 880001 still goes through.
		OrderSteps.order(880002).addProperty("state", "MDP");
		TestSupport.click(list.findViewById(R.id.order_list_confirm_button));
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The dialog lists one failed order per line, each ending in a newline.
		assertEquals("880002确认失败，原因：订单状态为“已确认(已付款)”，不能确认\n", message);
		assertEquals("MD", OrderSteps.order(880001).get("state").getAsString());
		assertTrue(TestSupport.text(list).contains("订单：880001[已确认(未付款)]"));
	}

	@Test
	public void filtersByStateAndLoadsTheNextPage() {
		OrderListActivity list = OrderSteps.openList();
		// onLoadMore is called directly instead of scrolling to the list's end.
		list.onLoadMore();
		TestSupport.waitUntil(() -> list.orderGroups.size() == 13);

		TestSupport.click(list.findViewById(R.id.filer_text_layout));
		ListView states = (ListView) list.stsWordsPopup.getContentView().findViewById(R.id.order_sts_listview);
		// Position 0 of the state popup selects the "WP" filter, which leaves 4 groups and drops
		// the confirmed 880002.
		states.performItemClick(null, 0, 0);
		TestSupport.waitUntil(() -> list.orderGroups.size() == 4);
		assertEquals("WP", list.stateFilter);
		String shown = TestSupport.text(list);
		assertFalse(shown, shown.contains("880002"));
		assertTrue(shown, shown.contains("订单：880012[待确认(未付款)]"));

		// a range with no waiting orders keeps the rows and says so
		TestSupport.pickDate(list, R.id.order_list_date_start_button, LocalDate.now().minusDays(3));
		TestSupport.pickDate(list, R.id.order_list_date_end_button, LocalDate.now().minusDays(2));
		TestSupport.click(list.findViewById(R.id.order_list_search_button));
		TestSupport.waitForToast("暂无订单状态为 待确认(未付款) 的订单，请查询其他状态");
		assertEquals(4, list.orderGroups.size());
	}

	@Test
	public void datesComeFromThePickerAndAReversedRangeIsRefused() {
		OrderListActivity list = OrderSteps.openList();
		Button start = list.findViewById(R.id.order_list_date_start_button);
		Button end = list.findViewById(R.id.order_list_date_end_button);
		// The end date starts out as today in ISO form.
		assertEquals(LocalDate.now().toString(), end.getText().toString());

		// the start date picked a day after today
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		Intent asked = TestSupport.pickDate(list, R.id.order_list_date_start_button, tomorrow);
		// The start button asks the picker with typeFlag "2".
		assertEquals("2", asked.getStringExtra("typeFlag"));
		assertEquals(tomorrow.toString(), start.getText().toString());

		TestSupport.click(list.findViewById(R.id.order_list_search_button));
		// A start date after the end date is refused before any request, and the bottom bar stays
		// hidden.
		assertEquals("开始日期不能晚于结束日期", TestSupport.toast());
		assertEquals(View.GONE, list.findViewById(R.id.order_list_bottom_bar).getVisibility());
	}
}
