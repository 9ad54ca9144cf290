/*
 * Holds the detail of one withdrawal record as a data holder whose getters and setters pass values
 * through unchanged; every field is marked @Expose for Gson.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 提现记录详情实体
 */
public class TakeNotesDetailsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private String accountType;
	/**
	 * actualInto and withdrawNum are Integers and stay null when absent, so unboxing them without
	 * a check throws NullPointerException.
	 */
	@Expose
	private Integer actualInto;
	@Expose
	private String bankAccountId;
	@Expose
	private String bankName;
	/**
	 * createTime is kept as a String, so any parsing or formatting of the time happens outside
	 * this class.
	 */
	@Expose
	private String createTime;
	/**
	 * rare is a Double here, against a Float in TakeMoneyInfo.
	 */
	@Expose
	private Double rare;
	@Expose
	private Integer withdrawNum;
	@Expose
	private String withdrawResult;
	public String getAccountType() {
		return accountType;
	}
	public Integer getActualInto() {
		return actualInto;
	}
	public String getBankAccountId() {
		return bankAccountId;
	}
	public String getBankName() {
		return bankName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public Double getRare() {
		return rare;
	}
	public Integer getWithdrawNum() {
		return withdrawNum;
	}
	public String getWithdrawResult() {
		return withdrawResult;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setActualInto(Integer actualInto) {
		this.actualInto = actualInto;
	}
	public void setBankAccountId(String bankAccountId) {
		this.bankAccountId = bankAccountId;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setRare(Double rare) {
		this.rare = rare;
	}
	public void setWithdrawNum(Integer withdrawNum) {
		this.withdrawNum = withdrawNum;
	}
	public void setWithdrawResult(String withdrawResult) {
		this.withdrawResult = withdrawResult;
	}

}
