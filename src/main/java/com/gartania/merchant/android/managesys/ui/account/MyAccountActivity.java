/*
 * Shows the merchant's account summary and recent-earnings chart. onCreate lays out the views and
 * posts an account query, MyAccountCallBack receives the reply, and parseAccountResponse turns the
 * returnMsg JSON into accountInfo, then calls bindData to fill the views. Server amounts arrive as
 * integers that bindData divides by 100 for display, and the settlement amounts it stores in
 * fields are read later by the type 2 tip popup. The withdraw button opens TakeMoneyActivity for a
 * result, and a RESULT_OK reply triggers a fresh account load.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.MyAcountInfo;
import com.gartania.merchant.android.managesys.bean.MyAcountInfo.Chart;
import com.gartania.merchant.android.managesys.chart.IncomeChartBuilder;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户 页面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView recordTitleView;
	private TextView amountView;
	private TextView withdrawAmountView;
	private Button takeMoneyButton;
	private TextView preStoreAmountView;
	private TextView notCheckAmountView;
	private TextView usableLimitView;
	private TextView annualEarningsView;
	private LinearLayout notesLayout;
	private LinearLayout chartContainer;
	private ScrollView scrollView;
	private ImageView noticeIcon;
	private ImageView withdrawTipIcon;
	private Intent intent;
	private MyAcountInfo accountInfo;

	/**
	 * Request code carried through sendRequest into MyAccountCallBack, separate from
	 * REQUEST_TAKE_MONEY, which is an activity request code for startActivityForResult.
	 */
	private final int REQUEST_LOAD_ACCOUNT = 1;

	private final int REQUEST_TAKE_MONEY = 5;

	// 解析我的账户数据，并显示点击了我的账户后的数据
	final void parseAccountResponse(String responseStr) {
		// The reply is a JSON wrapper whose returnMsg string is parsed a second time into
		// MyAcountInfo. A parsed object without an account id counts as no account: only a toast
		// appears and the views keep their current text. Only JSONException is caught here.
		try {
			String returnMsg = MerchantUtils.getJsonString(
					new JSONObject(responseStr), "returnMsg");
			accountInfo = MerchantUtils.parseJson(returnMsg,
					MyAcountInfo.class);
			if (accountInfo != null && accountInfo.getAccountId() != null) {
				bindData();
			} else {
				MerchantUtils.showToastText(this, "暂无账户信息,请及时进行补充!");
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.json_error_msg);
			e.printStackTrace();
		}
	}

	FrameLayout infoPanel;
	/**
	 * Starts true. hideInfoPanel sets it to false before loading the exit animation, and
	 * showInfoPanel leaves it unchanged.
	 */
	boolean panelShown = true;
	private PopupWindow tipPopup;
	private TextView tipTextView;
	private Animation showAnimation;
	private Animation hideAnimation;

	// 播放信息面板的退出动画
	@SuppressWarnings("deprecation")
	final void hideInfoPanel() {
		panelShown = false;
		// A new Animation is loaded on every call, and its listener is given this activity.
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
		hideAnimation
				.setAnimationListener(new MyAccountHideAnimationListener(this));
		infoPanel.setAnimation(hideAnimation);
	}

	// 显示信息面板并播放进入动画
	@SuppressWarnings("deprecation")
	final void showInfoPanel() {
		// The panel is made visible before the enter animation is attached, so it has something to
		// draw. The hide path does not change visibility itself.
		infoPanel.setVisibility(View.VISIBLE);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
		showAnimation
				.setAnimationListener(new MyAccountShowAnimationListener(this));
		infoPanel.setAnimation(showAnimation);
	}

	// 请求账户信息
	private void loadAccount() {
		// Without a merchant id nothing is sent and no loading indicator appears, so the views
		// keep whatever they last showed.
		if (MerchantUtils.getMerchantId() != null) {
			RequestParams params = dataHelper.queryMerchantAccount(MerchantUtils
					.getMerchantId());
			sendRequest(params, REQUEST_LOAD_ACCOUNT);
		}
	}

	public void showTipPopup(View anchor, int type) {
		// The popup is built on the first tap and reused afterwards. It is focusable and touchable
		// outside, so a touch elsewhere closes it.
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
		String msg = "";
		// Type 1 shows fixed text. Type 2 builds its text from the fields bindData sets, so before
		// the first bind every value reads 0.0. Any other type shows an empty string.
		if (type == 1) {
			msg = "注：待审核金额是指订单已完成但悦食汇平台还未审核的商户收入，审核通过后变为可提现金额";
		} else if (type == 2) {
			msg = "可提现金额包括：\n代金券结算金(元)："+balanceAmount+"\n礼品券结算金(元)："+storeCardAmount+"\n消费券结算金(元)："+cashCouponAmount+"\n网银结算金(元)："+netSilverAmount;
		}
		tipTextView .setText(msg);
		// The popup opens below the anchor but is shifted up by 50dp converted to pixels, so it
		// overlaps the icon row.
		tipPopup.showAsDropDown(anchor, 0, -MerchantUtils.dpToPx(this, 50.0F));
	}

	// 初始化控件
	protected void initViews() {
		// One Intent serves both targets in onClick; setClass replaces the target component on
		// each tap.
		intent = new Intent();
		
		titleView = (TextView) findViewById(R.id.header_title);
		recordTitleView = (TextView) findViewById(R.id.album);
		amountView = (TextView) findViewById(R.id.tips_earnings_amount);
		withdrawAmountView = (TextView) findViewById(R.id.tips_withdraw_amount);
		takeMoneyButton = (Button) findViewById(R.id.take_money_btn);
		preStoreAmountView = (TextView) findViewById(R.id.prestore_money_amount);
		notCheckAmountView = (TextView) findViewById(R.id.tips_audit_amount);
		usableLimitView = (TextView) findViewById(R.id.withdraw_amount);
		annualEarningsView = (TextView) findViewById(R.id.tips_year_earnings__amount);
		notesLayout = (LinearLayout) findViewById(R.id.notes);
		chartContainer = (LinearLayout) findViewById(R.id.chart_container);
		scrollView=(ScrollView) findViewById(R.id.merchant_scroll_view);
		infoPanel = (FrameLayout) findViewById(R.id.info_panel);
		noticeIcon=(ImageView) findViewById(R.id.question_icon1);
		withdrawTipIcon=(ImageView) findViewById(R.id.question_icon2);
		noticeIcon.setOnClickListener(this);
		withdrawTipIcon.setOnClickListener(this);
		titleView.setText("我的账户");	
		recordTitleView.setText("提现记录");
		takeMoneyButton.setOnClickListener(this);
		notesLayout.setOnClickListener(this);
		notesLayout.setVisibility(View.VISIBLE);
		// The touch listener receives this activity, so it can reach the package-visible panel
		// members.
		scrollView.setOnTouchListener(new MyAccountTouchListener(this));
	}

	
	/**
	 * These fields are reset to 0.0 at each call to bindData and are replaced only when the new
	 * server value passes its check. showTipPopup type 2 reads them.
	 */
	double balanceAmount = 0.0;//代金券金额
	double storeCardAmount = 0.0;//礼品券金额
	double cashCouponAmount = 0.0;//消费券金额
	double roomSettlePrice = 0.0;
	double netSilverAmount = 0.0;//网银金额
	double groupSettlePrice = 0.0;
	@SuppressWarnings("deprecation")
	@Override
	protected void bindData() {
		if (accountInfo != null) {
			balanceAmount = storeCardAmount = cashCouponAmount = 0.0;
			roomSettlePrice = netSilverAmount = groupSettlePrice = 0.0;
			// These locals stay 0.0 unless the matching server value is non-null and passes its
			// check.
			double amount = 0.0;
			double withdrawAmount = 0.0;
			double notCheckAmount = 0.0;
			double usableLimit = 0.0;
			double prestoreAmount = 0.0;
			double annualEarnings = 0.0;
			// The single variable a is reused for each getter. A positive integer is divided by
			// 100 to two decimals, e.g. 12345 becomes 123.45, while null or a non-positive value
			// leaves the default 0.0.
			Integer a = accountInfo.getAmount();
			if (a != null && a > 0) {
				amount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getWithdrawAmount();
			if (a != null && a > 0) {
				withdrawAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getPreStoreAmount();
			if (a != null && a > 0) {
				prestoreAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getNotCheckAmount();
			if (a != null && a > 0) {
				notCheckAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getUsableLimit();
			if (a != null && a > 0) {
				usableLimit = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getAnnualEarnings();
			if (a != null && a > 0) {
				annualEarnings = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getBalanceAmount();
			if (a != null && a >= 0) {
				balanceAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getStoreCardAmount();
			if (a != null && a > 0) {
				storeCardAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getCashCouponAmount();
			if (a != null && a > 0) {
				cashCouponAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getRoomSettlePrice();
			if (a != null && a > 0) {
				roomSettlePrice = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getNetSilverAmount();
			if (a != null && a > 0) {
				netSilverAmount = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			a = accountInfo.getGroupSettlePrice();
			if (a != null && a > 0) {
				groupSettlePrice = MerchantUtils.divideToTwoDecimals(a, 100.0);
			}
			// Concatenating a double uses Java's default formatting, so 12340 is shown as 123.4,
			// not 123.40, and a missing value is shown as 0.0.
			amountView.setText(amount + "");
			withdrawAmountView.setText(withdrawAmount + "");
			preStoreAmountView.setText(prestoreAmount + "");
			notCheckAmountView.setText(notCheckAmount + "");
			usableLimitView.setText(usableLimit + "");
			annualEarningsView.setText(annualEarnings + "");
			// 取近期收益数据
			IncomeChartBuilder chartBuilder = new IncomeChartBuilder();
			String[] xLabels = null;
			double[] values = null;
			// With no recent earnings list, xLabels and values stay null and are passed on as null
			// to MerchantUtils.max and the chart builder.
			if (accountInfo.getRecentEarnings() != null) {
				int size = accountInfo.getRecentEarnings().size();
				xLabels = new String[size];
				values = new double[size];
				Chart chart;
				for (int i = 0; i < size; i++) {
					chart = accountInfo.getRecentEarnings().get(i);
					xLabels[i] = chart.getDayId();
					values[i] = chart.getAmount();
				}
			}
			double max = MerchantUtils.max(values);
			// When the largest earning is 0, for example three days each with amount 0, the chart
			// gets 10 as its upper bound instead of 0.
			if (max == 0) {
				max = 10;
			}
			AbstractChart chartData = chartBuilder.buildIncomeChart(this, xLabels, values, max, "日期",
					"收益(元)");
			// The previous chart is replaced only when the builder returns a chart. removeAllViews
			// runs first, so repeated binds keep a single chart in the container.
			if (chartData != null) {
				GraphicalView chartView = new GraphicalView(this, chartData);
				LayoutParams chartParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				chartContainer.removeAllViews();
				chartContainer.addView(chartView, chartParams);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void sendRequest(RequestParams params, int requestType) {
		// The loading indicator is shown before the request is posted; this method does not close
		// it.
		LoadingHelper.showLoading(this, true);
		// requestType travels inside the callback, so one callback class can tell replies apart.
		// The handler is added to the base activity's httpHandlers list.
		currentHandler = httpUtils.send(HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis",
				params, new MyAccountCallBack(this, requestType));
		httpHandlers.add(currentHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account is reloaded only when the withdrawal screen returns RESULT_OK for
		// REQUEST_TAKE_MONEY. A cancel or any other code leaves the shown data as it is.
		if (requestCode == REQUEST_TAKE_MONEY && resultCode == RESULT_OK) {
			loadAccount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The records screen is started without a request code, so returning from it does not
		// reload.
		case R.id.notes:
			intent.setClass(this, TakeNotesActivity.class);
			startActivity(intent);
			break;
		case R.id.take_money_btn:
			intent.setClass(this, TakeMoneyActivity.class);
			startActivityForResult(intent, REQUEST_TAKE_MONEY);
			break;
		case R.id.question_icon1:
			showTipPopup(v, 1);
			break;
		case R.id.question_icon2:
			showTipPopup(v, 2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		initViews();
		AppConfig.platformType = "31";
		loadAccount();
	}

	@Override
	protected void onDestroy() {
		// Clears the held references before the base class teardown runs.
		if (intent != null) {
			intent = null;
		}
		if (accountInfo != null) {
			accountInfo = null;
		}
		super.onDestroy();
	}

}
