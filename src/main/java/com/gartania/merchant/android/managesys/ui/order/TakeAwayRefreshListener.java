package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;

import com.gartania.merchant.android.managesys.util.LoadingHelper;

/**
 * 点击时重新加载订单数据
 */
class TakeAwayRefreshListener implements View.OnClickListener {
	
	final TakeAwayOrderActivity activity;


	TakeAwayRefreshListener(TakeAwayOrderActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		// Hides the empty view, then shows the loading indicator before reloading the
		// orders.
		activity.emptyStateView.hide();
		LoadingHelper.show(activity, true);
		activity.onRefresh();
	}

}
