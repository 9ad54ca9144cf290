/*
 * Holds one entry of a reconciliation listing: a begin date and an end date as plain strings, a
 * creation time as a DateInfo, and a withdrawNum string. Each getter and setter copies its value
 * unchanged. ReconciliationInventoryInfoMsg carries a list of these entries.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReconciliationInventoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private String beginDate;
	@Expose
	private DateInfo createTime;
	@Expose
	private String endDate;
	@Expose
	private String withdrawNum;

	public String getBeginDate ( ) {
		return beginDate;
	}

	public DateInfo getCreateTime ( ) {
		return createTime;
	}

	public String getEndDate ( ) {
		return endDate;
	}

	public String getWithdrawNum ( ) {
		return withdrawNum;
	}

	public void setBeginDate ( String beginDate ) {
		this.beginDate = beginDate;
	}

	public void setCreateTime ( DateInfo createTime ) {
		this.createTime = createTime;
	}

	public void setEndDate ( String endDate ) {
		this.endDate = endDate;
	}

	public void setWithdrawNum ( String withdrawNum ) {
		this.withdrawNum = withdrawNum;
	}
}
