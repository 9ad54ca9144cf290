/*
 * Edits an existing seat's name, capacity and minimum charge. bindData fills the fields from the
 * SeatInfo in the intent and snapshots their text, and any button or back press compares against
 * that snapshot and just finishes when nothing changed. Confirm validates the input and posts the
 * update through SeatModifyCallBack. handleResponse then closes the screen with RESULT_OK once the
 * server reports success.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.SeatInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatModifyActivity extends BaseActivity implements View.OnClickListener{
	private Intent intent;
	private SeatInfo seatInfo;
	private List<SeatInfo> seatList;
	private UserInfo userInfo;
	private String merchantId;
	private final int requestType = 1;
	
	private EditText seatNameEdit;
	private EditText suitableNumEdit;
	private EditText minChargeEdit;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * Joined field texts captured once after binding; currentText is rebuilt on each check and
	 * compared with it.
	 */
	private StringBuffer originalText = new StringBuffer();
	private StringBuffer currentText = new StringBuffer();

	/**
	 * Shows the loading indicator, which the callback dismisses, and keeps the handler in
	 * httpHandlers as well as currentHandler.
	 */
	private void sendRequest(RequestParams params, int requestType) {
		LoadingHelper.show(this, true);
		RequestCallBack<String> callBack = new SeatModifyCallBack(this, requestType);
		currentHandler = httpUtils.send(HttpMethod.POST, "http://www.shop-api.example/mobile.htm?method=axis", params, callBack);
		httpHandlers.add(currentHandler);
	}
	
	protected void initViews() {
		seatNameEdit = (EditText) findViewById(R.id.seat_name);
		suitableNumEdit = (EditText) findViewById(R.id.suitable_num);
		minChargeEdit = (EditText) findViewById(R.id.min_charge);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		
		MerchantUtils.applyInputFilter(minChargeEdit);
	}
	
	/**
	 * Appends without clearing, so it must run only once; bindData calls it only when a SeatInfo
	 * was passed, otherwise the snapshot stays empty.
	 */
	private void rememberText() {
		originalText.append(seatNameEdit.getText());
		originalText.append(suitableNumEdit.getText());
		originalText.append(minChargeEdit.getText());
	}
	
	/**
	 * Texts are joined with no separator, so shifting characters between fields counts as
	 * unchanged: name "A1" with count "2" and name "A" with count "12" both give "A12".
	 */
	private boolean isUnchanged() {
		currentText.setLength(0);
		currentText.append(seatNameEdit.getText());
		currentText.append(suitableNumEdit.getText());
		currentText.append(minChargeEdit.getText());
		
		MerchantUtils.logDebug(getClass(), currentText.toString());
		return originalText.toString().equals(currentText.toString());
	}
	
	/**
	 * Checks run in order: an empty name is refused, a renamed seat must not match any name in the
	 * passed list, blank count and charge become "0", and a non-empty charge must pass checkAmount
	 * before being scaled to hundredths.
	 */
	private void saveSeat() {
		String seatName = seatNameEdit.getText().toString().trim();
		String suitableNum = suitableNumEdit.getText().toString().trim();
		String minCharge = minChargeEdit.getText().toString().trim();
		

		if (seatName == null || "".equals(seatName)) {
			MerchantUtils.showToast(this, R.string.seat_name_empty);
			return;
		}
		
		// 若修改了名称，则进一步判断是否与其他桌位名称相同
		if (seatInfo != null && seatList != null && !seatList.isEmpty()
				&& !seatName.equals(seatInfo.getSeatNameVal())) {
			
			// 进行位桌名称重名判断
			for (int i = 0; i < seatList.size(); i++) {
				if (seatList.get(i) != null && seatName.equals(seatList.get(i).getSeatNameVal())) {
					MerchantUtils.showToast(this, R.string.seat_exist);
					return;
				}
			}
		}
		
		if (suitableNum == null || "".equals(suitableNum)) {
			suitableNum = "0";
		}
		
		if (minCharge == null || "".equals(minCharge)) {
			minCharge = "0";
		} else if (MerchantUtils.checkAmount(minCharge) != null) {
			MerchantUtils.showToastText(this, MerchantUtils.checkAmount(minCharge));
			return;
		} else {
			try {
				// The cast truncates, so "12.5" becomes 1250 and any digits past hundredths are
				// dropped.
				minCharge = String.valueOf((long)MerchantUtils.multiply2(Double.valueOf(minCharge), 100));
			} catch(Exception e) {
				MerchantUtils.showToast(this, R.string.amount_unknown);
				e.printStackTrace();
				return;
			}
		}
		
		// seatInfo and userInfo must be non-null here, because the original seat's id and type are
		// sent with the edited values; line breaks are removed from the name.
		RequestParams params = dataHelper.addSeat(
				String.valueOf(seatInfo.getSeatId()), merchantId, seatName.replace("\n", ""), minCharge, suitableNum, seatInfo.getSeatType(), userInfo.getUserId());
		sendRequest(params, 1);
	}
	
	/**
	 * A returnMsg of "true" shows success, sets RESULT_OK and closes the screen. Other values show
	 * the failure text, with the message appended unless it is one fixed marker. A body that is
	 * not JSON is shown after the data-error text.
	 */
	final void handleResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			String tempMessage = MerchantUtils.getJsonString(obj, "returnMsg");
			if ("true".equals(tempMessage)) {
				MerchantUtils.showToast(this, R.string.modify_success);
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else if ("flase".equals(tempMessage)) {
				MerchantUtils.showToast(this, R.string.modify_failed);
			} else {
				MerchantUtils.showToastText(this, getString(R.string.modify_failed) + "：" + tempMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MerchantUtils.showToastText(this, getString(R.string.server_ret_data_err) + "：" + response);
		}
	}
	
	@Override
	protected void bindData() {
		intent = getIntent();
		seatInfo = (SeatInfo) intent.getSerializableExtra("seatInfo");
		seatList = (List<SeatInfo>) intent.getSerializableExtra("totalSeatList");
		
		userInfo = MerchantUtils.getUserInfo();
		if (userInfo != null) {
			merchantId = userInfo.getMerchantId();
		}

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		if (seatInfo != null) {
			seatNameEdit.setText(seatInfo.getSeatNameVal());
			suitableNumEdit.setText(seatInfo.getSuitableNumber() + "");
			minChargeEdit.setText(seatInfo.getMinimumCharge());
			rememberText();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaves directly when nothing changed; otherwise asks through a dialog instead of
		// finishing.
		if (isUnchanged())
			finish();
		else
			MerchantUtils.showDialog(this, getString(R.string.modify_data));
	}
	
	@Override
	public void onClick(View v) {
		MerchantUtils.hideKeyboard(this);
		
		// Both buttons exit at once when nothing changed, so confirming an unmodified seat sends
		// no request.
		if (isUnchanged()) {
			finish();
			return;
		}
		
		switch(v.getId()) {
		case R.id.confirm_btn:
			saveSeat();
			break;
		case R.id.cancel_btn:
			MerchantUtils.showDialog(this, getString(R.string.modify_data));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seat_modify);
		
		// initViews must run first, since bindData writes into the views it looks up.
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy() {
		if (seatList != null) {
			seatList.clear();
			seatList = null;
		}
		
		if (seatInfo != null) {
			seatInfo = null;
		}
		
		if (intent != null) {
			intent = null;
		}
		
		if (originalText != null) {
			originalText = null;
		}

		if (currentText != null) {
			currentText = null;
		}

		super.onDestroy();
	}

}
