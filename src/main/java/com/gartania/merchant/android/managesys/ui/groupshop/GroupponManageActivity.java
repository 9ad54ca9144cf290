/*
 * Menu screen whose two entries both open GroupShopOrderActivity. They differ only in the
 * deliveryFlag extra: "Y" for the group-buy order list and "N" for the consumed-coupon list. That
 * activity reads the extra to choose its title and its query filter.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;

public class GroupponManageActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;

	/**
	 * 打开团购订单、团购消费清单界面
	 */
	private void openOrderList(String deliveryFlag) {
		Intent intent = new Intent(GroupponManageActivity.this,GroupShopOrderActivity.class);
		// Always set here, because GroupShopOrderActivity calls equals on this extra without a
		// null check.
		intent.putExtra("deliveryFlag",deliveryFlag);
		startActivity(intent);
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tab_title);
		titleView.setText("团购订单");

		findViewById(R.id.ll_groupbuy_orders).setOnClickListener(this);
		findViewById(R.id.ll_groupbuy_ticket_consumed_list).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_groupbuy_orders: {// 查看团购订单
			openOrderList("Y");
		}
			break;
		case R.id.ll_groupbuy_ticket_consumed_list: {// 查看团购券消费清单
			openOrderList("N");
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_shop_mgr);
		initViews();
	}
}
