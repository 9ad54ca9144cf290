/*
 * Shows a pushed-order notice built from the intent's title and message extras. A tap on the
 * button opens the detail screen matching the type extra, passes on the orderId extra, and closes
 * the notice. onPause resets the static new-order flag for the same type, so leaving the notice by
 * any route clears that flag.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ui.directbuy.DirectBuyOrderActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderDetailActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

public class OrderNotifiDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView, contentView;
	private Button confirmButton;
	private String message, type;
	private String title;
	private String orderId;

	/**
	 * All four extras are read before the views are filled; a missing title or message shows as
	 * the text "null" through string concatenation.
	 */
	protected void initViews() {
		message = getIntent().getStringExtra("message");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		orderId = getIntent().getStringExtra("orderId");
		titleView = (TextView) findViewById(R.id.main_title_bar_text);
		contentView = (TextView) findViewById(R.id.person_manage_user_name_text);
		confirmButton = (Button) findViewById(R.id.person_manage_user_change_pwd_button);
		confirmButton.setOnClickListener(this);

		titleView.setText("消息提示");
		contentView.setText(title + "\n" + message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_create_user_name);
		initViews();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.person_manage_user_change_pwd_button:
			intent = null;
			// Only REPAST, TAKEAWAY, ROOM and PAY_BILL map to a screen; any other type, including
			// null, opens nothing.
			if ("REPAST".equals(type)) {
				intent = new Intent(this, OrderDetailsActivity.class);
			}else if("TAKEAWAY".equals(type)){
				intent = new Intent(this, TakeAwayOrderDetailsActivity.class);
			}else if("ROOM".equals(type)){
				intent = new Intent(this, RoomOrderDetailActivity.class);
			}else if("PAY_BILL".equals(type)){
				intent = new Intent(this, DirectBuyOrderActivity.class);
			}
			if (intent != null){
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
			// The notice closes on every tap of the button, whether or not a detail screen was
			// started.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Which flag is cleared depends on type.
		if ("REPAST".equals(type))
			MerchantUtils.newRepastOrder = false;
		else if ("TAKEAWAY".equals(type))
			MerchantUtils.newTakeawayOrder = false;
		else if ("ROOM".equals(type))
			MerchantUtils.newRoomOrder = false;
		else if ("PAY_BILL".equals(type))
			MerchantUtils.newPayBillOrder = false;

		super.onPause();
	}
}
