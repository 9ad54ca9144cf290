/*
 * Handles taps on the order list's two checkbox kinds, each reading its data object from the
 * view's tag. A group box flips its group's check and copies the new value to each child order in
 * state N, WP, P, MD, MDP or S. An order box flips that order and unchecks its parent group. After
 * either tap the adapter is redrawn and refreshTotals recalculates.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;

import java.util.List;

/**
 * 批处理状态复选框监听
 *
 */
class OrderListCheckClickListener implements View.OnClickListener {
	
	final OrderListActivity activity;

	OrderListCheckClickListener(OrderListActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_item_title_checkbox:
			// 读取视图中缓存的分组信息
			OrderInfoNew group = (OrderInfoNew) v.getTag();
			if (group != null) {
				group.setChecked(!group.isChecked());// 设置选中状态
				List<OrderListInfo> child = group.getOrderList();// 获取订单数据列表
				if (child != null) {
					for (int i=0; i<child.size(); i++) {
						if (child.get(i) != null) {
							// Orders in other states keep their own check; for example, checking a
							// group holding one N order and one order in any other state checks
							// only the N order.
							if ("N".equals(child.get(i).getState())
									|| "WP".equals(child.get(i).getState())
									|| "P".equals(child.get(i).getState())
									|| "MD".equals(child.get(i).getState())
									|| "MDP".equals(child.get(i).getState())
									|| "S".equals(child.get(i).getState())) {
								child.get(i).setIsChecked(group.isChecked());
							}
						}
					}
				}
			}
			break;
		case R.id.order_item_layout_checkbox:
			// 读取视图中缓存的订单数据
			OrderListInfo info = (OrderListInfo) v.getTag();
			if (info != null) {
				info.setIsChecked(!info.getIsChecked());
				// getPosition is the order's group index in orderGroups; it must be non-null and
				// in range, or the lookup below throws.
				Integer position = info.getPosition();// 获取批处理订单状态父级位置
				// Unchecking the group keeps the header from claiming all its orders are selected
				// after one of them changes.
				activity.orderGroups.get(position).setChecked(false);
			}
			break;
		}
		// This redraw and the total refresh run for any clicked id, even one neither case matches.
		activity.adapter.notifyDataSetChanged();
		activity.refreshTotals();
	}

}
