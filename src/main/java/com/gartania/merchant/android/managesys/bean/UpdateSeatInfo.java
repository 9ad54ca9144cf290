/*
 * Describes one seat as a data holder. isCheck carries no @Expose, so it stays local when Gson
 * requires the annotation, and the diner count getter defaults to zero.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 餐位信息实体
 */
public class UpdateSeatInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean isCheck;
	/**
	 * minimumCharge is a String passed through unchanged, with none of the divide-by-100 handling
	 * used for dish prices.
	 */
	@Expose
	private String minimumCharge;
	@Expose
	private Long seatId;
	@Expose
	private String seatName;
	@Expose
	private String seatType;
	@Expose
	private Long suitableNumber; //用餐人数
	@Expose
	private String useFlag; //使用标志
	
	public boolean getIsCheck() {
		return isCheck;
	}
	public String getMinimumCharge() {
		return minimumCharge;
	}
	public Long getSeatId() {
		return seatId;
	}
	public String getSeatName() {
		return seatName;
	}
	public String getSeatType() {
		return seatType;
	}
	/**
	 * A null count is replaced by 0 and stored back, so this read changes the field.
	 */
	public Long getSuitableNumber() {
		if (this.suitableNumber == null) {
			this.suitableNumber = 0L;
		}
		return suitableNumber;
	}
	public String getUseFlag() {
		return useFlag;
	}
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setMinimumCharge(String minimumCharge) {
		this.minimumCharge = minimumCharge;
	}
	public void setSeatId(Long seatId) {
		this.seatId = seatId;
	}
	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	public void setSuitableNumber(Long suitableNumber) {
		this.suitableNumber = suitableNumber;
	}
	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}
}
