/*
 * Shows a grid of labels built from MENU and opens the activity of the tapped row, passing its
 * flag extra when the row has one. A new-order broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. The exit button and Back both go through a single confirmation
 * dialog.
 */
package com.gartania.merchant.android.managesys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * 主菜单：登录后进入，每一项打开一个管理界面；退出前确认
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** 菜单项：名称、界面、flag（SecondLevelActivity的三个菜单，其他为null）。加一项加一行 */
	static final Object[][] MENU = {
			{ R.string.main_queue_up_manage, SecondLevelActivity.class, "1" },
			{ R.string.main_order_manage, SecondLevelActivity.class, "2" },
			{ R.string.main_my_info, SecondLevelActivity.class, "3" },
			{ R.string.main_take_number, ChooseQueueActivity.class, null },
			{ R.string.main_call_number, CallNumberActivity.class, null },
			{ R.string.main_queue_clear, QueueClearActivity.class, null },
			{ R.string.title_group_scan, com.gartania.merchant.android.managesys.ui.groupshop.ScanGroupShopActivity.class, null },
			{ R.string.main_menu_manage, com.gartania.merchant.android.managesys.ui.menumanage.MenuManageActivity.class, null },
			{ R.string.main_seat_manage, com.gartania.merchant.android.managesys.ui.seatmanage.SeatManageActivity.class, null },
			{ R.string.main_coupon_manage, com.gartania.merchant.android.managesys.ui.couponmanage.CouponActivity.class, null },
			{ R.string.title_discount_check, com.gartania.merchant.android.managesys.ui.couponmanage.CouponCheckActivity.class, null },
			{ R.string.main_vip_manage, com.gartania.merchant.android.managesys.ui.vipcardmanage.VIPCardListActivity.class, null },
			{ R.string.main_soft_setting, com.gartania.merchant.android.managesys.ui.software.SoftwareSettingsActivity.class, null },
	};

	/** 新订单广播：在订单菜单上显示提示 */
	private final SecondLevelActivity.showChangeRec newOrderReceiver = new SecondLevelActivity.showChangeRec();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Labels follow MENU order, so the grid position is the MENU row index; for example
		// position 3 opens ChooseQueueActivity with no flag.
		String[] labels = new String[MENU.length];
		for (int i = 0; i < MENU.length; i++) {
			// Column 0 must hold an Integer string id; any other type fails this cast when the
			// screen is created.
			labels[i] = getString((Integer) MENU[i][0]);
		}
		GridView menu = (GridView) findViewById(R.id.main_menu);
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.main_menu_item, R.id.main_menu_text, labels));
		menu.setOnItemClickListener(this);
		findViewById(R.id.main_exit).setOnClickListener(this);
		IntentFilter filter = new IntentFilter("com.gartania.merchant.neworder.broadcast");
		// From API 33 a receiver registered at runtime needs an export flag; RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(newOrderReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(newOrderReceiver, filter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Column 1 must be an Activity class and column 2 a String or null; any other type fails
		// these casts on tap.
		Intent intent = new Intent(this, (Class<?>) MENU[position][1]);
		// Rows 0 to 2 all open SecondLevelActivity and differ only by flag "1", "2" or "3".
		if (MENU[position][2] != null) {
			intent.putExtra("flag", (String) MENU[position][2]);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only main_exit is registered with this listener, so every click here means exit.
		confirmExit();
	}

	@Override
	public void onBackPressed() {
		// Back is overridden so it only asks; MainExitClickListener on the positive button
		// performs the exit, and Cancel just closes the dialog.
		confirmExit();
	}

	private void confirmExit() {
		new AlertDialog.Builder(this).setTitle(R.string.dialog_exit).setMessage(R.string.exit_system)
				.setPositiveButton(R.string.ok, new MainExitClickListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, which was made on this activity.
		unregisterReceiver(newOrderReceiver);
		super.onDestroy();
	}
}
