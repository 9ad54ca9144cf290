/*
 * Holds one row of a withdrawal record list, with plain getters and setters and no conversion.
 */
package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

/**
 * 提现记录实体
 */
public class TakeNotesInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer actualInto;
	private String bankName;
	private String createTime;
	/**
	 * withdrawId is the only field here that TakeNotesDetailsInfo lacks.
	 */
	private Long withdrawId;
	private Integer withdrawNum;
	
	public Integer getActualInto() {
		return actualInto;
	}
	public String getBankName() {
		return bankName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public Long getWithdrawId() {
		return withdrawId;
	}
	public Integer getWithdrawNum() {
		return withdrawNum;
	}
	public void setActualInto(Integer actualInto) {
		this.actualInto = actualInto;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setWithdrawId(Long withdrawId) {
		this.withdrawId = withdrawId;
	}
	public void setWithdrawNum(Integer withdrawNum) {
		this.withdrawNum = withdrawNum;
	}
}
