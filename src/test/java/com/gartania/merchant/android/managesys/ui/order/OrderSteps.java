package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.adapter.OrderAdapter2;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;
import com.google.gson.JsonObject;

import standin.Data;
import standin.StandInServer;

/** The steps the order tests share: reaching the dine-in screens, finding an order's row, and the stand-in's orders. */
public final class OrderSteps {

	private OrderSteps() {
	}

	/** Order sub-menu → dine-in orders, loaded. */
	static OrderListActivity openList() {
		OrderListActivity list = TestSupport.fromSubMenu("2", R.id.wx_repast, OrderListActivity.class);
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

	/** The row of one order in a takeaway or room list (built by the list's adapter), or the box beside it. */
	public static View row(OrderAdapter2 adapter, ViewGroup list, long orderId, int id) {
		for (int group = 0; group < adapter.getCount(); group++) {
			ViewGroup lines = (ViewGroup) adapter.getView(group, null, list).findViewById(R.id.orderContainer);
			for (int i = 0; i < lines.getChildCount(); i++) {
				View line = lines.getChildAt(i).findViewById(id);
				if (orderId == ((OrderListInfo) line.getTag()).getOrderId()) {
					return line;
				}
			}
		}
		throw new AssertionError("no row of order " + orderId);
	}

	/** List → tap the order's row → its detail, loaded. */
	static OrderDetailsActivity openDetail(long orderId) {
		return openDetail(openList(), orderId);
	}

	static OrderDetailsActivity openDetail(OrderListActivity list, long orderId) {
		TestSupport.click(row(list, orderId));
		OrderDetailsActivity detail = TestSupport.follow(list, OrderDetailsActivity.class);
		TestSupport.waitUntil(() -> detail.findViewById(R.id.layout_order_details).isShown());
		return detail;
	}

	/** The stand-in's order. */
	public static JsonObject order(long orderId) {
		return Data.find(StandInServer.data().list("orders", "orders"), "orderId", orderId);
	}
}
