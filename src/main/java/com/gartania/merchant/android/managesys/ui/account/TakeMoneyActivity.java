/*
 * Shows one merchant's withdrawal details and submits a withdrawal. onCreate lays out the views
 * and, when merchant and account ids exist, posts a balance query. TakeMoneyCallBack hands the
 * reply to parseWithdrawInfo, which parses returnMsg into takeMoneyInfo; bindData then fills the
 * bank, rate and amount views and copies the per-item settlement amounts into fields. Tapping
 * confirm disables the button and runs submitWithdrawal, which checks takeMoneyInfo, builds a JSON
 * array of the positive item amounts with buildAmountItems and posts it. handleWithdrawResult then
 * shows a result dialog that cannot be cancelled.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.TakeMoneyInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现 页面
 */
public class TakeMoneyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Item ids written into each buildAmountItems entry, one per settlement field.
	 */
	private final int ITEM_BALANCE = 0;
	private final int ITEM_STORE_CARD = 1;
	private final int ITEM_CASH_COUPON = 2;
	private final int ITEM_NET_SILVER = 4;
	private final int ITEM_ROOM_SETTLE = 5;
	private final int ITEM_GROUP_SETTLE = 6;

	/**
	 * Request codes given to TakeMoneyCallBack, so a balance reply can be told apart from a
	 * withdrawal reply.
	 */
	private final int REQUEST_LOAD_INFO = 10;
	private final int REQUEST_WITHDRAW = 11;

	private TextView titleView;
	private TextView bankNameView;
	private TextView bankAccountView;
	private TextView accountTypeView;
	private TextView rateView;
	private TextView withdrawAmountView;
	private TextView actualAmountView;
	Button withdrawButton;
	private Intent intent;
	private TakeMoneyInfo takeMoneyInfo;
	private AlertDialog.Builder dialogBuilder;
	private PopupWindow tipPopup;
	private TextView tipTextView;

	/**
	 * Raw integer amounts as the server sent them, copied in by bindData and null when the server
	 * omits them. buildAmountItems sends them unchanged, while the tip popup divides them by 100.
	 */
	private Integer balanceAmount;
	private Integer storeCardAmount;
	private Integer cashCouponAmount;
	private Integer netSilverAmount;
	private Integer roomSettlePrice;
	private Integer groupSettlePrice;
	/**
	 * Cached tip text; null means it is rebuilt on the next tap.
	 */
	private String tipMessage;

	private void showTipPopup(View anchor) {
		// The popup is built once, on the first tap, and reused afterwards.
		if (tipPopup == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View popupView = layoutInflater.inflate(R.layout.popup_window,
					null);
			tipTextView = (TextView) popupView
					.findViewById(R.id.msg_textview);
			tipPopup = new PopupWindow(popupView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					true);
			tipPopup.setBackgroundDrawable(new BitmapDrawable());
			tipPopup.setOutsideTouchable(true);
		}
		// The text is built on the first tap and reused on later taps until bindData copies new
		// amounts.
		if (tipMessage == null) {
			// Each positive amount is divided by 100, e.g. a balanceAmount of 1500 reads 15.0.
			// Null or non-positive amounts read 0.0, and the room and group settlement amounts are
			// not listed.
			double balance=0.0;
			double storeCard=0.0;
			double cashCoupon=0.0;
			double netSilver=0.0;
			if(balanceAmount != null && balanceAmount>0){
				balance=MerchantUtils.divideToTwoDecimals(balanceAmount, 100.0);
			}
			if(storeCardAmount != null && storeCardAmount>0){
				storeCard=MerchantUtils.divideToTwoDecimals(storeCardAmount, 100.0);
			}
			if(cashCouponAmount != null && cashCouponAmount>0){
				cashCoupon=MerchantUtils.divideToTwoDecimals(cashCouponAmount, 100.0);
			}
			if(netSilverAmount != null && netSilverAmount>0){
				netSilver=MerchantUtils.divideToTwoDecimals(netSilverAmount, 100.0);
			}
			tipMessage = "可提现金额包括：\n代金券结算金(元)："+balance+"\n礼品券结算金(元)："+storeCard+"\n消费券结算金(元)："+cashCoupon+"\n"+"网银结算金(元)："+netSilver;
		}
		tipTextView.setText(tipMessage);
		tipPopup.showAsDropDown(anchor, 0, -MerchantUtils.dpToPx(this, 50.0F));
	}

	@SuppressWarnings("deprecation")
	private void sendRequest(RequestParams params, int requestType) {
		// Unlike the account screen's sendRequest, this one shows no loading indicator;
		// loadWithdrawInfo and submitWithdrawal show it before calling here.
		currentHandler = httpUtils.send(HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis",
				params, new TakeMoneyCallBack(this, requestType));
		httpHandlers.add(currentHandler);
	}

	private void showResultDialog(boolean needQuit, String msg) {
		// A fresh builder is made on each call. setCancelable(false) means only the neutral button
		// closes the dialog, and needQuit goes to TakeMoneyDialogListener along with this
		// activity.
		if (dialogBuilder != null) {
			dialogBuilder = null;
		}
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.withdraw_result_title);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNeutralButton(R.string.confirm_btn_title,
				new TakeMoneyDialogListener(this, needQuit));
		dialogBuilder.setMessage(msg);
		dialogBuilder.show();
	}

	final void parseWithdrawInfo(String responseStr) {
		try {
			// The reply's returnMsg string is parsed again into TakeMoneyInfo. Only a result with
			// a bank account id is bound; otherwise a toast appears and the views stay as they
			// are.
			String returnMsg = MerchantUtils.getJsonString(
					new JSONObject(responseStr), "returnMsg");
			takeMoneyInfo = MerchantUtils.parseJson(returnMsg,
					TakeMoneyInfo.class);
			if (takeMoneyInfo != null && takeMoneyInfo.getBankAccountId() != null) {
				bindData();
			} else {
				MerchantUtils.showToastText(this, "暂无提现数据,请联系服务商补充!");
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.json_error_msg);
			e.printStackTrace();
		}
	}

	final void handleWithdrawResult(String msg) {
		try {
			String returnMsg = MerchantUtils.getJsonString(
					new JSONObject(msg), "returnMsg");
			// The msg parameter is reused to hold the flag. "true" shows a success message, and
			// "false" shows the server's msg; both pass needQuit as true. Any other flag shows
			// handle_error followed by the raw returnMsg with needQuit false.
			msg = MerchantUtils.getJsonValue(returnMsg, "flag");
			if ("true".equals(msg)) {
				showResultDialog(true, "提现成功！");
			} else if ("false".equals(msg)) {
				showResultDialog(true,
						MerchantUtils.getJsonValue(returnMsg, "msg"));
			} else {
				showResultDialog(false, getString(R.string.handle_error) + returnMsg);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON also gives needQuit false.
			showResultDialog(false, getString(R.string.json_error_msg));
			e.printStackTrace();
		}
	}

	// 校验商户与账户信息后请求提现数据
	@SuppressWarnings("deprecation")
	private void loadWithdrawInfo() {
		// The merchant id is checked first, then the account id; the loading indicator appears
		// only when both are present.
		if (MerchantUtils.getMerchantId() == null) {
			MerchantUtils.showToast(this, R.string.merchant_info_error);
		} else {
			if (MerchantUtils.getAccountId() == null) {
				MerchantUtils.showToast(this, R.string.account_info_error);
			} else {
				LoadingHelper.showLoading(this, true);
				RequestParams params = dataHelper.queryAccountBalance(
						MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
				sendRequest(params, REQUEST_LOAD_INFO);
			}
		}

	}

	// 校验提现数据后提交提现请求
	@SuppressWarnings({ "deprecation", "unused" })
	private void submitWithdrawal() {
		// onClick disables the button before this runs, so each early exit below enables it again
		// to allow another try.
		if (MerchantUtils.getMerchantId() == null) {
			withdrawButton.setEnabled(true);
			MerchantUtils.showToast(this, R.string.merchant_info_error);
			return;
		}
		// A missing rate is reported before a missing withdraw amount.
		if (takeMoneyInfo == null || takeMoneyInfo.getRare() == null) {
			withdrawButton.setEnabled(true);
			MerchantUtils.showToastText(this, "请联系管理员设置提现费率！");

		} else if (takeMoneyInfo == null
				|| takeMoneyInfo.getWithdrawAmount() == null) {
			withdrawButton.setEnabled(true);
			MerchantUtils.showToastText(this, "提现金额获取失败！");
		} else {
			// The actual amount must be positive. For example, an amount of 0 only shows a toast
			// and returns.
			if (takeMoneyInfo.getAmount() == null
					|| takeMoneyInfo.getAmount() <= 0) {
				withdrawButton.setEnabled(true);
				MerchantUtils.showToastText(this, "暂无可提取金额!");
				return;
			}
			LoadingHelper.showLoading(this, false, "正在处理，请稍候...");
			// The withdraw amount is sent as the decimal string of the raw integer, and the
			// per-item breakdown is sent as a JSON array string.
			String jsonStr = buildAmountItems();
			RequestParams params = dataHelper.submitWithdrawItems(MerchantUtils.getMerchantId(),
					String.valueOf(takeMoneyInfo.getWithdrawAmount()), 
					jsonStr);
			sendRequest(params, REQUEST_WITHDRAW);
		}
	}

	// 组装各结算项金额的JSON数组
	private String buildAmountItems() {
		// Only positive amounts get an entry. For example, balanceAmount 1500 and netSilverAmount
		// 200, with the rest null, give two objects: itemId 0 with amount 1500, and itemId 4 with
		// amount 200. If nothing is positive, the result is an empty array.
		JSONArray jsonArray = new JSONArray();
		JSONObject object = null;
		String jsonStr = "";
		try {
			if (balanceAmount != null && balanceAmount > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_BALANCE);
				object.put("amount", balanceAmount);
				jsonArray.put(object);
			}
			if (storeCardAmount != null && storeCardAmount > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_STORE_CARD);
				object.put("amount", storeCardAmount);
				jsonArray.put(object);
			}
			if (cashCouponAmount != null && cashCouponAmount > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_CASH_COUPON);
				object.put("amount", cashCouponAmount);
				jsonArray.put(object);
			}
			if (netSilverAmount != null && netSilverAmount > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_NET_SILVER);
				object.put("amount", netSilverAmount);
				jsonArray.put(object);
			}
			if (roomSettlePrice != null && roomSettlePrice > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_ROOM_SETTLE);
				object.put("amount", roomSettlePrice);
				jsonArray.put(object);
			}
			if (groupSettlePrice != null && groupSettlePrice > 0) {
				object = new JSONObject();
				object.put("itemId", ITEM_GROUP_SETTLE);
				object.put("amount", groupSettlePrice);
				jsonArray.put(object);
			}
			jsonStr = jsonArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception, the returned array holds only the entries added before the
			// failure.
			jsonStr = jsonArray.toString();
		}
		return jsonStr;
	}

	// 初始化控件
	protected void initViews() {
		intent = getIntent();
		titleView = (TextView) findViewById(R.id.header_title);
		bankNameView = (TextView) findViewById(R.id.tips_bank_name);
		bankAccountView = (TextView) findViewById(R.id.tips_bank_account);
		accountTypeView = (TextView) findViewById(R.id.tips_bank_account_type);
		rateView = (TextView) findViewById(R.id.tips_take_money_rate);
		withdrawAmountView = (TextView) findViewById(R.id.tips_take_money_amount);
		actualAmountView = (TextView) findViewById(R.id.tips_actual_money_amount);
		withdrawButton = (Button) findViewById(R.id.confirm_accout_btn);
		// The question icon's listener is set without keeping a reference to the view.
		findViewById(R.id.question_icon).setOnClickListener(this);
		titleView.setText("提现");
		withdrawButton.setOnClickListener(this);
	}

	// 绑定数据
	@Override
	protected void bindData() {
		if (takeMoneyInfo != null) {
			if (takeMoneyInfo.getBankName() != null) {
				bankNameView.setText("银行账户名称 "
						+ takeMoneyInfo.getBankName());
			}
			// 银行卡号只显示前四位和后四位，中间以*号显示
			try{
				// The id keeps its first four and last four characters and fills the middle with
				// one asterisk per hidden character, so a 16-character id becomes 4 characters, 8
				// asterisks and 4 characters. An id shorter than four characters makes substring
				// throw; the exception is caught and the previous text stays.
				if (takeMoneyInfo.getBankAccountId() != null) {
					String bankAccountId = takeMoneyInfo.getBankAccountId();
					String lastStr = bankAccountId.substring(0, 4);
					String frontStr = bankAccountId.substring(bankAccountId.length() - 4 );
					String msg = "";
					for(int i = 0; i < bankAccountId.length()-8 ; i++){
						msg += "*";
					}
					bankAccountView.setText("银行账户卡号 "
							+ lastStr + msg + frontStr);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if (takeMoneyInfo.getAccountType() != null) {
				accountTypeView.setText("银行账户类型 "
						+ takeMoneyInfo.getAccountType());
			}
			if (takeMoneyInfo.getRare() != null) {
				// The rate and percent sign are wrapped in a font tag that Html.fromHtml renders
				// in red, so a rate of 0.6 appears as a red 0.6%.
				String rareText = "提现费率：" + "<font color=#cc0000>"
						+ takeMoneyInfo.getRare() + "%</font>";
				rateView.setText(Html.fromHtml(rareText));
			}
			// Zero passes here and is shown as 0.0, whereas submitWithdrawal needs a positive
			// actual amount.
			if (takeMoneyInfo.getWithdrawAmount() != null
					&& takeMoneyInfo.getWithdrawAmount() >= 0) {
				String withdrawAmount = "提现金额 "
						+ MerchantUtils.divideToTwoDecimals(takeMoneyInfo.getWithdrawAmount(),
								100.0);
				withdrawAmountView.setText(withdrawAmount);
			}
			if (takeMoneyInfo.getAmount() != null
					&& takeMoneyInfo.getAmount() >= 0) {
				String actualAmount = "实际金额 "
						+ MerchantUtils.divideToTwoDecimals(takeMoneyInfo.getAmount(),
								100.0);
				actualAmountView.setText(actualAmount);
			}
			// The raw values are copied whatever their sign, and tipMessage is cleared so the next
			// tap on the tip rebuilds its text from them.
			balanceAmount = takeMoneyInfo.getBalanceAmount();
			storeCardAmount = takeMoneyInfo.getStoreCardAmount();
			cashCouponAmount = takeMoneyInfo.getCashCouponAmount();
			netSilverAmount = takeMoneyInfo.getNetSilverAmount();
			roomSettlePrice = takeMoneyInfo.getRoomSettlePrice();
			groupSettlePrice = takeMoneyInfo.getGroupSettlePrice();
			tipMessage = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_accout_btn:
			// The button is disabled before submitWithdrawal runs, so repeated taps do not start a second
			// submission.
			withdrawButton.setEnabled(false);
			submitWithdrawal();
			break;
		case R.id.question_icon:
			showTipPopup(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_money);
		initViews();
		// The balance query starts as soon as the views exist; the submit path relies on
		// takeMoneyInfo, which stays null until that reply is bound.
		loadWithdrawInfo();
	}

	@Override
	protected void onDestroy() {
		// Releases the held references before the base class teardown runs.
		if (intent != null) {
			intent = null;
		}
		if (takeMoneyInfo != null) {
			takeMoneyInfo = null;
		}
		if (dialogBuilder != null) {
			dialogBuilder = null;
		}
		super.onDestroy();
	}
}
