/*
 * Shows one of three submenus in a shared layout, chosen by the "flag" extra, and opens the
 * activity for whichever item is tapped. Each setup method sets the title, makes this activity the
 * click handler for its items and reveals its section. The four order TextViews sit in static
 * fields so the nested showChangeRec receiver can put a red marker on them when a new-order
 * broadcast arrives. The MerchantUtils flags that the receiver sets are redrawn by refreshBadges
 * on each resume.
 */
package com.gartania.merchant.android.managesys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.gartania.merchant.android.managesys.ui.account.MyAccountActivity;
import com.gartania.merchant.android.managesys.ui.directbuy.DirectBuyOrderActivity;
import com.gartania.merchant.android.managesys.ui.estimate.MerchantEstimateActivity;
import com.gartania.merchant.android.managesys.ui.groupshop.GroupponManageActivity;
import com.gartania.merchant.android.managesys.ui.groupshop.GroupponSoldInfoActivity;
import com.gartania.merchant.android.managesys.ui.order.OrderListActivity;
import com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderActivity;
import com.gartania.merchant.android.managesys.ui.revenue.MyRevenueActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

public class SecondLevelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private Intent startIntent;
	private Intent jumpIntent;
	private String flag;
	
	/**
	 * These are static so the broadcast receiver, which holds no activity reference, can reach the
	 * live screen's views; onDestroy clears them.
	 */
	static TextView repastTextView, takeawayTextView, roomTextView, payBillTextView;

	/**
	 * 初始化排队管理菜单
	 */
	private void setupQueueMenu(){
		titleView.setText("排队管理");
		findViewById(R.id.item_queue).setOnClickListener(this);
		findViewById(R.id.item_alerter).setOnClickListener(this);
		findViewById(R.id.item_config).setOnClickListener(this);
		// Only this menu's section is made visible; none of the setup methods hides anything.
		findViewById(R.id.item_queue_detail).setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化订单管理菜单
	 */
	private void setupOrderMenu(){
		titleView.setText("订单管理");
		findViewById(R.id.wx_repast).setOnClickListener(this);//点餐
		findViewById(R.id.wx_takeaway).setOnClickListener(this);//外卖
		findViewById(R.id.wx_room).setOnClickListener(this);//包房
		findViewById(R.id.wx_groupbuy).setOnClickListener(this);//团购
		findViewById(R.id.wx_scan).setOnClickListener(this);//团购销售信息
		findViewById(R.id.wx_purchase).setOnClickListener(this);//二维码验证
		findViewById(R.id.wx_paybill).setOnClickListener(this);//买单
		findViewById(R.id.order_detail).setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化我的信息菜单
	 */
	private void setupInfoMenu(){
		titleView.setText("我的信息");
		findViewById(R.id.item_my_info).setOnClickListener(this);
		findViewById(R.id.item_my_estimate).setOnClickListener(this);
		findViewById(R.id.item_my_revenue).setOnClickListener(this);
		findViewById(R.id.item_my_account).setOnClickListener(this);
		findViewById(R.id.my_info_detail).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each view keeps its left icon and gets the red marker as its right drawable only while its
	 * MerchantUtils flag is true. This redraws markers raised while the screen was not visible. It
	 * runs for every flag value, because initViews looks up all four views from the shared layout.
	 */
	private void refreshBadges() {
		if(MerchantUtils.newRepastOrder)
			repastTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.repastlogo), null, getResources().getDrawable(R.drawable.messge_red), null);
		else
			repastTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.repastlogo), null, null, null);
		if(MerchantUtils.newTakeawayOrder)
			takeawayTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.takeaway_logo), null, getResources().getDrawable(R.drawable.messge_red), null);
		else
			takeawayTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.takeaway_logo), null, null, null);
		if(MerchantUtils.newRoomOrder)
			roomTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.diancaiicon_bill), null, getResources().getDrawable(R.drawable.messge_red), null);
		else
			roomTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.diancaiicon_bill), null, null, null);
		if(MerchantUtils.newPayBillOrder)
			payBillTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_bill), null, getResources().getDrawable(R.drawable.messge_red), null);
		else
			payBillTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_bill), null, null, null);
	}

	/**
	 * 初始化控件和菜单
	 */
	protected void initViews() {
		// One Intent is reused for every click, and each case only changes its target class.
		jumpIntent = new Intent();
		titleView = (TextView) findViewById(R.id.titleview);
		repastTextView = (TextView) findViewById(R.id.repast_text);
		takeawayTextView = (TextView) findViewById(R.id.takeaway_text);
		roomTextView = (TextView) findViewById(R.id.room_text);
		payBillTextView = (TextView) findViewById(R.id.paybill_text);
		
		startIntent = getIntent();
		flag = startIntent.getStringExtra("flag");
		// A missing or unknown flag sets up no menu, leaving the title unset and no item handlers
		// registered.
		if(flag != null){
			if("1".equals(flag)){
				setupQueueMenu();
			}else if("2".equals(flag)){
				setupOrderMenu();
			}else if("3".equals(flag)){
				setupInfoMenu();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every view that a setup method gives this listener has a case here.
		switch (v.getId()) {
		case R.id.wx_repast: //点餐
			jumpIntent.setClass(this, OrderListActivity.class);  
			break;
		case R.id.wx_takeaway: //外卖
			jumpIntent.setClass(this, TakeAwayOrderActivity.class);  
			break;
		case R.id.wx_room: //包房
			jumpIntent.setClass(this, RoomOrderActivity.class);  
			break;
		case R.id.wx_paybill: //买单
			jumpIntent.setClass(this, DirectBuyOrderActivity.class);  
			break;
		case R.id.wx_groupbuy: //团购
			jumpIntent.setClass(this, GroupponManageActivity.class);  
			break;
		case R.id.wx_scan: //团购销售信息
			jumpIntent.setClass(this, GroupponSoldInfoActivity.class);  
			break;
		case R.id.wx_purchase: //二维码验证
			jumpIntent.setClass(this, CaptureActivity.class);  
			break;
		case R.id.item_config: //取号设置
			jumpIntent.setClass(this, QueueSettingsActivity.class);  
			break;
		case R.id.item_alerter: //短信发送设置
			jumpIntent.setClass(this, RemindSettingActivity.class);  
			break;
		case R.id.item_queue:  //商家端排队页面
			jumpIntent.setClass(this, QueueListActivity.class);  
			break;
		case R.id.item_my_info: //商家信息
			jumpIntent.setClass(this, MerchantInfoActivity.class);  
			break;
		case R.id.item_my_estimate: //商家评价信息
			jumpIntent.setClass(this, MerchantEstimateActivity.class);  
			break;
		case R.id.item_my_revenue: //统计信息
			jumpIntent.setClass(this, MyRevenueActivity.class);  
			break;
		case R.id.item_my_account: //账号信息
			jumpIntent.setClass(this, MyAccountActivity.class);  
			break;
		}
		this.startActivity(jumpIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_menu);
		initViews();
	}
	
	@Override
	protected void onResume() {
		// The badges are redrawn before the superclass resume, so flags the receiver raised while
		// the screen was paused show at once.
		refreshBadges();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have stored its own views in the static fields. They are
		// cleared only if they still belong to this activity's layout, so the live screen keeps
		// its markers.
		if (repastTextView != null && repastTextView == findViewById(R.id.repast_text)) {
			repastTextView = null;
			takeawayTextView = null;
			roomTextView = null;
			payBillTextView = null;
		}
		super.onDestroy();
	}

	/**
	 * 收到新订单广播时在对应菜单上显示提示
	 */
	public static class showChangeRec extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the new-order action is handled. "REPAST", "TAKEAWAY", "ROOM" and "PAY_BILL"
			// each select one flag and one view. A missing or other orderType changes nothing.
			if("com.gartania.merchant.neworder.broadcast".equals(intent.getAction())){
				String orderType = intent.getStringExtra("orderType");
				// The type's flag keeps its marker (refreshBadges) until its list or detail is opened.
				MerchantUtils.newRepastOrder |= "REPAST".equals(orderType);
				// The |= can only raise a flag; none is ever cleared here.
				MerchantUtils.newTakeawayOrder |= "TAKEAWAY".equals(orderType);
				MerchantUtils.newRoomOrder |= "ROOM".equals(orderType);
				MerchantUtils.newPayBillOrder |= "PAY_BILL".equals(orderType);
				// These views are null until the activity has run initViews. In that case
				// nothing is drawn, and the next resume redraws the badges from the MerchantUtils
				// flags.
				if(SecondLevelActivity.repastTextView == null || 
						SecondLevelActivity.takeawayTextView == null || 
						SecondLevelActivity.roomTextView == null)
					return;
				// Only the view for this order type is redrawn, with the same icons refreshBadges
				// uses, so both paths draw identical markers.
				if("REPAST".equals(orderType)){
					SecondLevelActivity.repastTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.repastlogo), null, context.getResources().getDrawable(R.drawable.messge_red), null);
				}else if("TAKEAWAY".equals(orderType)){
					SecondLevelActivity.takeawayTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.takeaway_logo), null, context.getResources().getDrawable(R.drawable.messge_red), null);
				}else if("ROOM".equals(orderType)){
					SecondLevelActivity.roomTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.diancaiicon_bill), null, context.getResources().getDrawable(R.drawable.messge_red), null);
				}else if("PAY_BILL".equals(orderType)){
					SecondLevelActivity.payBillTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.check_bill), null, context.getResources().getDrawable(R.drawable.messge_red), null);
				}
			}
		}

	}
}
