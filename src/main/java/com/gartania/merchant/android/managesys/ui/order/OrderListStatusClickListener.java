/*
 * Applies a status filter picked from the popup list. It stores the chosen status id and a label
 * built from stsWords, closes the popup, hides the bottom bar, shows the loader and reloads
 * through onRefresh. paramList and stsWords must share indices. Nothing happens while
 * stsWordsPopup is null.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.util.LoadingHelper;

/**
 * 订单状态筛选框点击监听
 *
 */
class OrderListStatusClickListener implements AdapterView.OnItemClickListener {

	final OrderListActivity activity;
	
	OrderListStatusClickListener(OrderListActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.stsWordsPopup != null) {
			// 根据选中的订单状态进行进一步筛选
			activity.stateFilter = activity.paramList.get(position).getStsId();
			activity.stateName = "订单状态为 " + activity.stsWords[position] + " 的";
			// 隐藏弹出框
			activity.stsWordsPopup.dismiss();
			// 重新获取订单数据
			activity.bottomBar.setVisibility(View.GONE);
			LoadingHelper.show(activity, true);
			activity.onRefresh();
		}
	}
			
}
