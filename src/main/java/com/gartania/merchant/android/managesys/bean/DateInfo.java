package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Every field is boxed and set on its own, so any field may be null. Nothing keeps the parts
 * consistent with time: setTime changes neither year nor month.
 */
public class DateInfo implements Serializable{

	
	/**
	 * Fixed at 1L. Changing it means copies serialized earlier no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/** 日期 */
	@Expose private Integer date;
	
	/** 星期*/ 
	@Expose private Integer day;
	
	/** 小时*/
	@Expose private Integer hours;
	
	
	/** 分钟*/
	@Expose private Integer minutes;
	
	/** 月份*/
	@Expose private Integer month;
	
	/** 纳秒*/
	@Expose private Integer nanos;
	
	
	/** 秒*/
	@Expose private Integer seconds;
	
	
	/** 总毫秒*/
	@Expose private Long time;
	
	
	/** 时区偏移量*/
	@Expose private Integer timezoneOffset;
	
	// 年份
	@Expose private Integer year;


	/**
	 * @return the date
	 */
	public Integer getDate() {
		// Unboxing a null from any getter here, such as getDate() into an int, throws
		// NullPointerException.
		return date;
	}


	/**
	 * @return the day
	 */
	public Integer getDay() {
		return day;
	}


	/**
	 * @return the hours
	 */
	public Integer getHours() {
		return hours;
	}


	/**
	 * @return the minutes
	 */
	public Integer getMinutes() {
		return minutes;
	}


	/**
	 * @return the month
	 */
	public Integer getMonth() {
		return month;
	}


	/**
	 * @return the nanos
	 */
	public Integer getNanos() {
		return nanos;
	}


	/**
	 * @return the seconds
	 */
	public Integer getSeconds() {
		return seconds;
	}


	/**
	 * @return the time
	 */
	public Long getTime() {
		// Total milliseconds need a Long. Integer stops at 2,147,483,647 ms, which is about 24.8
		// days.
		return time;
	}


	/**
	 * @return the timezoneOffset
	 */
	public Integer getTimezoneOffset() {
		return timezoneOffset;
	}


	/**
	 * @return the year
	 */
	public Integer getYear() {
		return year;
	}


	/**
	 * @param date the date to set
	 */
	public void setDate(Integer date) {
		this.date = date;
	}


	/**
	 * @param day the day to set
	 */
	public void setDay(Integer day) {
		this.day = day;
	}


	/**
	 * @param hours the hours to set
	 */
	public void setHours(Integer hours) {
		this.hours = hours;
	}


	/**
	 * @param minutes the minutes to set
	 */
	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}


	/**
	 * @param month the month to set
	 */
	public void setMonth(Integer month) {
		this.month = month;
	}


	/**
	 * @param nanos the nanos to set
	 */
	public void setNanos(Integer nanos) {
		this.nanos = nanos;
	}


	/**
	 * @param seconds the seconds to set
	 */
	public void setSeconds(Integer seconds) {
		this.seconds = seconds;
	}


	/**
	 * @param time the time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}


	/**
	 * @param timezoneOffset the timezoneOffset to set
	 */
	public void setTimezoneOffset(Integer timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}


	/**
	 * @param year the year to set
	 */
	public void setYear(Integer year) {
		this.year = year;
	}
	
}
