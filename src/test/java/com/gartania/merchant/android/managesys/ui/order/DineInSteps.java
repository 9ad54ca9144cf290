package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.SecondLevelActivity;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;
import com.google.gson.JsonObject;

import standin.Data;
import standin.StandInServer;

/** The steps the dine-in order tests share: reaching each screen the way the menus do, and the stand-in's orders. */
final class DineInSteps {

	private DineInSteps() {
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}

	/** Order sub-menu → dine-in orders, loaded. */
	static OrderListActivity openList() {
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "2"));
		TestSupport.click(menu.findViewById(R.id.wx_repast));
		OrderListActivity list = follow(menu, OrderListActivity.class);
		TestSupport.waitUntil(() -> !list.orderGroups.isEmpty());
		return list;
	}

	/** The list row of one order (built by the list's adapter). */
	static View row(OrderListActivity list, long orderId) {
		for (int group = 0; group < list.orderGroups.size(); group++) {
			ViewGroup lines = (ViewGroup) list.adapter.getView(group, null, list.orderListView).findViewById(R.id.order_item_layout);
			for (int i = 0; i < lines.getChildCount(); i++) {
				View line = lines.getChildAt(i).findViewById(R.id.order_item);
				if (orderId == ((OrderListInfo) line.getTag()).getOrderId()) {
					return line;
				}
			}
		}
		fail("no row of order " + orderId);
		return null;
	}

	/** List → tap the order's row → its detail, loaded. */
	static OrderDetailsActivity openDetail(long orderId) {
		return openDetail(openList(), orderId);
	}

	static OrderDetailsActivity openDetail(OrderListActivity list, long orderId) {
		TestSupport.click(row(list, orderId));
		OrderDetailsActivity detail = follow(list, OrderDetailsActivity.class);
		TestSupport.waitUntil(() -> detail.findViewById(R.id.layout_order_details).isShown());
		return detail;
	}

	/** The stand-in's order. */
	static JsonObject order(long orderId) {
		return Data.find(StandInServer.data().list("orders", "orders"), "orderId", orderId);
	}
}
