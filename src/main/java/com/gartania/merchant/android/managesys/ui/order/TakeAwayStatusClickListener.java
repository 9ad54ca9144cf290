/*
 * Applies a status filter picked from the take-away popup. It stores the status id and a label
 * built from statusWords, closes the popup, hides the summary bar, shows the loader and reloads.
 * statusList and statusWords must share indices. Nothing happens while pop is null.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.util.LoadingHelper;

// 订单状态筛选框点击监听
class TakeAwayStatusClickListener implements AdapterView.OnItemClickListener {

	final TakeAwayOrderActivity activity;

	TakeAwayStatusClickListener(TakeAwayOrderActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.pop != null) {
			// 根据选中的订单状态进行进一步筛选
			activity.stateFilter = activity.statusList.get(position).getStsId();
			activity.orderTypeLabel = "订单状态为 " + activity.statusWords[position] + " 的";
			// 隐藏弹出框
			activity.pop.dismiss();
			// 重新获取订单数据
			activity.summaryBar.setVisibility(View.GONE);
			LoadingHelper.show(activity, true);
			activity.onRefresh();
		}
	}
			
}
