/*
 * Describes one reminder condition that can be selected: an id and name, a condition category, a
 * value, a display text and a value type, all held as strings. The getters and setters pass values
 * through with no checks, so codes such as conditionType and valueType must be compared as
 * strings, not numbers.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RemindConditionType implements Serializable {

	/**
	 * 条件类别
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String conditionType;// 条件类型 0.顾客类型,1.金额,2.支付方式,3.消费方式
	@Expose
	private String conditionTypeVal;// 条件类型说明（界面提醒内容显示）
	@Expose
	private String conditionValue;// 条件值
	@Expose
	private String remindConditionId;// 条件ID
	@Expose
	private String remindConditionName;// 条件名称
	/**
	 * valueType and conditionValue are both strings, so a numeric conditionValue has to be parsed
	 * by the caller; nothing here checks that the value matches its declared type.
	 */
	@Expose
	private String valueType;// 值类型 1字符 2数字

	public String getConditionType ( ) {
		return conditionType;
	}

	public String getConditionTypeVal ( ) {
		return conditionTypeVal;
	}

	public String getConditionValue ( ) {
		return conditionValue;
	}

	public String getRemindConditionId ( ) {
		return remindConditionId;
	}

	public String getRemindConditionName ( ) {
		return remindConditionName;
	}

	public String getValueType ( ) {
		return valueType;
	}

	public void setConditionType ( String conditionType ) {
		this.conditionType = conditionType;
	}

	public void setConditionTypeVal ( String conditionTypeVal ) {
		this.conditionTypeVal = conditionTypeVal;
	}

	public void setConditionValue ( String conditionValue ) {
		this.conditionValue = conditionValue;
	}

	public void setRemindConditionId ( String remindConditionId ) {
		this.remindConditionId = remindConditionId;
	}

	public void setRemindConditionName ( String remindConditionName ) {
		this.remindConditionName = remindConditionName;
	}

	public void setValueType ( String valueType ) {
		this.valueType = valueType;
	}
}
