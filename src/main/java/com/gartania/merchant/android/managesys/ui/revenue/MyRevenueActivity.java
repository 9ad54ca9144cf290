/*
 * Revenue menu that opens one of three screens: the reconciliation list, or
 * OrderRevenueSeeActivity in one of two order modes. The mode goes in the orderType extra, empty
 * for retail orders and ROOM for room bookings.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;

/**
 * 我的收益
 * 
 */
public class MyRevenueActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private TextView titleView; // 标题View
	private TextView inventoryView; // 对账清单View
	private TextView orderRevenueView; // 零售订单收益View
	private TextView roomRevenueView; // 包房预约收益View

	protected void initViews() {
		// One Intent is reused for every tap; each branch sets its own target class, and the two
		// order branches overwrite the orderType extra before starting.
		intent = new Intent();

		titleView = (TextView) findViewById(R.id.tv_content);
		inventoryView = (TextView) findViewById(R.id.my_revenue_inventory);
		inventoryView.setOnClickListener(this);
		orderRevenueView = (TextView) findViewById(R.id.my_revenue_order);
		orderRevenueView.setOnClickListener(this);
		roomRevenueView = (TextView) findViewById(R.id.my_revenue_room);
		roomRevenueView.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		titleView.setText(R.string.my_revenue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_revenue_inventory:
			intent.setClass(this, CheckingInventoryActivity.class);
			startActivity(intent);
			break;
		case R.id.my_revenue_order:
			intent.setClass(this, OrderRevenueSeeActivity.class);
			intent.putExtra("orderType", "");
			startActivity(intent);
			break;
		case R.id.my_revenue_room:
			intent.setClass(this, OrderRevenueSeeActivity.class);
			intent.putExtra("orderType", "ROOM");
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_revenue_main);

		// initViews must run before bindData, because bindData writes to titleView, which
		// initViews looks up.
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy() {
		// 释放意图intent
		if (intent != null) {
			intent = null;
		}
		super.onDestroy();
	}
}
