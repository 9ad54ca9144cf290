/*
 * Lets the user pick a year, month and day on three wheels and returns the pick to the caller as a
 * "date" extra. initCalendar seeds a Calendar from the optional "year", "month" and "day" extras,
 * and initViews positions the wheels from it. While the wheels move, the listeners resize the day
 * wheel for the chosen month and reformat selectedDate according to the "typeFlag" extra. The
 * confirm button sends whatever selectedDate last held.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.f;
import antistatic.spinnerwheel.h;

import com.gartania.merchant.android.managesys.adapter.HighlightWheelAdapter;

import java.util.Calendar;

/**
 * 日期设置
 * 
 *
 */
public class ScrollDatePickerActivity extends BaseActivity implements View.OnClickListener{
	
	TextView titleView;
	WheelVerticalView yearWheel, monthWheel, dayWheel;
	private Button confirmButton, cancelButton;
	/**
	 * Year wheel item i is read as year minYear + i in readPickedDate and updateDays, and
	 * initViews subtracts minYear to position the wheel.
	 */
	private final int minYear = 2000;
	private final int maxYear = 2500;
	
	private HighlightWheelAdapter dayAdapter;
	private Calendar calendar, tempCalendar;
	private String selectedDate;
	private Intent intent;
	String typeFlag = "";
	
	private int initYear = -1;
	private int initMonth = -1;
	private int initDay = -1;
	
	/**
	 * 更新日期
	 * @param year
	 * @param month
	 * @param days
	 */
	void updateDays(WheelVerticalView year, WheelVerticalView month, WheelVerticalView days) {
		// Rebuilds the day wheel with as many entries as the selected month has days, reusing
		// tempCalendar as scratch.
		int day = 0;
		int curYear;
		if(tempCalendar == null){
			tempCalendar = Calendar.getInstance();
		}
		
		curYear = year.getCurrentItem() + minYear;
		tempCalendar.set(Calendar.YEAR, curYear);
		tempCalendar.set(Calendar.MONTH, month.getCurrentItem());
		// Calendar is lenient and tempCalendar keeps its old day of month, so setting April while
		// it holds the 31st yields the next month's 1st. MONTH then reads 4 against item 3, and
		// stepping back one month returns to April before its length is read.
		if (tempCalendar.get(Calendar.MONTH) > month.getCurrentItem()) {// to deal
																		// with
																		// conflict
			tempCalendar.add(Calendar.MONTH, -1);
		}
		day = tempCalendar.getActualMaximum(Calendar.DATE);
		if(dayAdapter != null){
			dayAdapter = null;
		}
		dayAdapter = new HighlightWheelAdapter(this, 1, day, tempCalendar.get(Calendar.DATE)-1);
		days.setViewAdapter(dayAdapter);
		// The old day index is clamped to the new month: moving from the 31st (index 30) to a
		// 30-day month gives min(30, 31) - 1 = 29.
		days.a(Math.min(day, days.getCurrentItem() +1) -1, true);
	}
	
	f scrollListener = new f() {
		public void a(AbstractWheel wheel, int oldValue, int newValue) {
			// updateDays runs first so the day index readPickedDate reads is already clamped.
			updateDays(yearWheel, monthWheel, dayWheel);
			readPickedDate();
		}
	};
	h scrollStateListener = new h() {
		public void a(AbstractWheel wheel) {
		}

		public void b(AbstractWheel wheel) {
			readPickedDate();
		}
	};
 
	/**
	 * 用且仅用于创建的时候初始化日历控件
	 */
	private void initCalendar() {
		calendar = Calendar.getInstance();
		intent = getIntent();
		// Without extras the Calendar stays at the current date. A value that fails to parse is
		// logged and stops the remaining parses, so later fields keep -1 and today's values.
		typeFlag = intent.getStringExtra("typeFlag");
		
		try {
			if(intent.getStringExtra("year") != null)
				initYear = Integer.valueOf(intent.getStringExtra("year")).intValue();
			if(intent.getStringExtra("month") != null)
				initMonth = Integer.valueOf(intent.getStringExtra("month")).intValue() - 1;
			if(intent.getStringExtra("day") != null)
				initDay = Integer.valueOf(intent.getStringExtra("day")).intValue();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(initYear != -1)
			calendar.set(Calendar.YEAR, initYear);
		if(initMonth != -1)
			calendar.set(Calendar.MONTH, initMonth);
		if(initDay != -1)
			calendar.set(Calendar.DATE, initDay);

	}
	
	/**
	 * 获取当前日期
	 */
	final void readPickedDate(){
		
		// Wheel items are 0-based, so month and day get +1, and values below 10 get a leading zero
		// (month item 2 becomes "03"). Flag "1" joins the parts with no separator, "2" with
		// dashes, and "3" drops the day; any other flag leaves selectedDate unchanged.
		int year = yearWheel.getCurrentItem() + minYear;
		String yearStr = year + "";
		int month = monthWheel.getCurrentItem() + 1;
		int day = dayWheel.getCurrentItem() + 1 ;
		String monthStr = month + "";
		String dayStr = day + "";
		if(month < 10){
			monthStr = "0" + month;
		}
		if(day < 10){
			dayStr = "0" + day;
		}
		if("1".equals(typeFlag)){
			selectedDate = yearStr +monthStr +dayStr;
		}else if("2".equals(typeFlag)){
			selectedDate = yearStr +"-"+monthStr +"-"+dayStr;
		}else if("3".equals(typeFlag)){
			selectedDate = yearStr +"-"+monthStr;
		}
	}
	  
	/** 
	 * 初始化日历控件
	 */
	protected void initViews() {
		
		titleView = (TextView) findViewById(R.id.datepicker_title);
		yearWheel = (WheelVerticalView) findViewById(R.id.scroll_year);
		monthWheel = (WheelVerticalView) findViewById(R.id.scroll_month);
		dayWheel = (WheelVerticalView) findViewById(R.id.scroll_day);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		
		yearWheel.a(scrollStateListener);
		yearWheel.a(scrollListener);
		monthWheel.a(scrollStateListener);
		monthWheel.a(scrollListener);
		dayWheel.a(scrollStateListener);
		dayWheel.a(scrollListener);				
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		//设置年、月、日
		yearWheel.setViewAdapter(new HighlightWheelAdapter(this, minYear, maxYear, calendar.get(Calendar.YEAR)-minYear));
		// Year and month must be set before updateDays, which reads their current items to size
		// the day wheel.
		yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
		monthWheel.setViewAdapter(new HighlightWheelAdapter(this,1, 12, calendar.get(Calendar.MONTH)));
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));		
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE)-1);
		
		// Month-only mode hides the day wheel, matching readPickedDate dropping the day for typeFlag 3.
		if("3".equals(typeFlag)){
			dayWheel.setVisibility(View.GONE);
		}else{
			dayWheel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 确认和取消按钮事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton://取消日历
			finish();
			break;
		case R.id.confirmButton://保存日历
			// selectedDate is assigned only by readPickedDate, reached from the wheel listeners.
			// The launching intent is reused, so its original extras travel back with "date".
			intent.putExtra("date", selectedDate);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	/**
	 * 程序入口
	 * @see com.gartania.merchant.android.managesys.BaseActivity#onCreate(android.os.Bundle)
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The calendar is read from the intent before initViews uses it to position the wheels.
		setContentView(R.layout.scrolldatepicker);
		//初始化日历
		initCalendar();
		//初始化日历控件
		initViews();
	}

}
