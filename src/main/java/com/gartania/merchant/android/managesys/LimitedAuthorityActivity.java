/*
 * Shows a fixed reminder title with a close button that finishes the activity.
 */
package com.gartania.merchant.android.managesys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 受限界面
 */
public class LimitedAuthorityActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button closeButton;

	@Override
	protected void bindData() {
		titleView.setText("提醒");

		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_close_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limited_authority_layout);
		titleView = (TextView) findViewById(R.id.titleview);
		closeButton = (Button) findViewById(R.id.confirm_close_iv);
		// bindData must follow the two findViewById calls, since it sets text and a listener on
		// those views.
		bindData();
	}
}
