/*
 * Query screen where the user picks a start date, an end date and an order status filter, then
 * opens the order revenue list for that range. Dates are kept as yyyyMMdd text in two TextViews.
 * Tapping one opens ScrollDatePickerActivity seeded with its current value, and the picked date
 * comes back through onActivityResult under the matching request code. The spinner's listener
 * writes the chosen label into selectedType. onCreate calls initViews before bindData, which fills
 * in today and the same day one month earlier as the default range.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderRevenueSeeActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView startDateView;
	private TextView endDateView;
	private Spinner typeSpinner;
	private TextView queryButton;
	private SimpleDateFormat dateFormat;
	/**
	 * Request codes for the date picker. They must differ and stay constant values, since
	 * onActivityResult switches on them to know which field to fill.
	 */
	private final int endDateRequestCode = 0;

	private final int startDateRequestCode = 1;

	private Calendar nowCalendar;
	private Calendar monthAgoCalendar;
	private String orderType;

	/**
	 * Spinner labels. selectedType holds one of them verbatim and is sent as spinnerOptionVal, so
	 * its default matches the first entry.
	 */
	String[] typeOptions = new String[] { "全部", "已审核", "未审核" };

	String selectedType = "全部";

	/**
	 * 打开日期选择器
	 * 
	 * @param reqCode
	 *            请求代码
	 */
	private void openDatePicker(int reqCode) {
		// Any failure, such as text too short to split, is caught and logged, and no picker opens.
		try {
			String curDateStr = null;
			if (startDateRequestCode == reqCode) {
				// 开始日期
				curDateStr = startDateView.getText().toString().trim();
			} else if (endDateRequestCode == reqCode) {
				// 结束日期
				curDateStr = endDateView.getText().toString().trim();
			}
			// Splits the yyyyMMdd text by position: characters 0-3 are the year, 4-5 the month and
			// the rest the day, all passed on as strings.
			if (curDateStr != null) {
				String curYear = curDateStr.substring(0, 4);
				String curMonth = curDateStr.substring(4, 6);
				String curDay = curDateStr.substring(6);
				launchDatePicker(reqCode, curYear, curMonth, curDay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动日期选择器
	 */
	private void launchDatePicker(int reqCode, String curYear, String curMonth,
			String curDay) {
		Intent intent = new Intent(OrderRevenueSeeActivity.this,
				ScrollDatePickerActivity.class);
		// 设定默认日期值
		intent.putExtra("year", curYear);
		intent.putExtra("month", curMonth);
		intent.putExtra("day", curDay);
		intent.putExtra("typeFlag", "1");
		// 打开日期选择器页面
		startActivityForResult(intent, reqCode);
	}

	/**
	 * Binds the views and listeners and creates the formatter and
	 * calendars. It must run before bindData, which uses all of them.
	 */
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.title_name_tv);
		startDateView = (TextView) findViewById(R.id.order_revenue_see_start_date_tv);
		startDateView.setOnClickListener(this);
		endDateView = (TextView) findViewById(R.id.order_revenue_see_end_date_tv);
		endDateView.setOnClickListener(this);
		typeSpinner = (Spinner) findViewById(R.id.order_revenue_see_type_spinner);
		ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, typeOptions);
		typeSpinner.setAdapter(arrayAdapter3);
		typeSpinner
				.setOnItemSelectedListener(new OrderRevenueSpinnerListener(this));
		queryButton = (TextView) findViewById(R.id.order_revenue_see_submit_tv);
		queryButton.setOnClickListener(this);
		dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		nowCalendar = Calendar.getInstance();
		// 上个月同期的日期
		monthAgoCalendar = Calendar.getInstance();
		monthAgoCalendar.setTime(new Date());
		// Calendar.add moves back one month and clamps the day when the earlier month is shorter,
		// so the 31st becomes the last day of a 30-day month.
		monthAgoCalendar.add(Calendar.MONTH, -1);
	}

	@Override
	protected void bindData() {
		// May be null; onClick sends an empty string in that case.
		orderType = getIntent().getStringExtra("orderType");
		titleView.setText(getString(R.string.web_order_see));
		endDateView.setText(dateFormat.format(new Date()));
		startDateView.setText(dateFormat.format(monthAgoCalendar.getTime()));
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// A cancelled picker or missing data leaves both dates unchanged.
		if (resCode == RESULT_OK && data != null) {
			switch (reqCode) {
			case endDateRequestCode:
				// 结束日期
				String dateStr = data.getStringExtra("date");
				endDateView.setText(dateStr);
				break;
			case startDateRequestCode:
				// 开始日期
				dateStr = data.getStringExtra("date");
				startDateView.setText(dateStr);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(reqCode, resCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_revenue_see_start_date_tv:
			openDatePicker(startDateRequestCode);
			break;
		case R.id.order_revenue_see_end_date_tv:
			openDatePicker(endDateRequestCode);
			break;
		case R.id.order_revenue_see_submit_tv:
			String startDate = startDateView.getText().toString().trim();
			String endDate = endDateView.getText().toString().trim();
			// Both fields must be non-empty before parsing; otherwise the date error toast is
			// shown.
			if (startDate != null && !"".equals(startDate) && endDate != null
					&& !"".equals(endDate)) {
				try {
					Date start = dateFormat.parse(startDate);
					Date end = dateFormat.parse(endDate);
					// Equal dates pass, so a one-day range is allowed; only a start after the end
					// is rejected.
					if (start.compareTo(end) > 0) {
						MerchantUtils.showToast(OrderRevenueSeeActivity.this,
								R.string.order_revenue_see_error_info);
					} else {
						Intent intent = new Intent(
								OrderRevenueSeeActivity.this,
								OrderRevenueListActivity.class);
						intent.putExtra("effDateStr", startDate);
						intent.putExtra("expDateStr", endDate);
						intent.putExtra("spinnerOptionVal", selectedType);
						intent.putExtra("orderType",
								orderType == null ? "" : orderType);
						// typeFlag 2 tells the list screen that the range came from this form,
						// together with the type filter and order type.
						intent.putExtra("typeFlag", 2);
						startActivity(intent);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				MerchantUtils.showToast(OrderRevenueSeeActivity.this,
						R.string.order_revenue_see_date_error_info);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_revenue_see);
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy() {
		if (dateFormat != null) {
			dateFormat = null;
		}
		if (nowCalendar != null) {
			nowCalendar = null;
		}
		if (typeOptions != null) {
			typeOptions = null;
		}
		super.onDestroy();
	}

}
