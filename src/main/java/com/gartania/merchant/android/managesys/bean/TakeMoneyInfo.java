/*
 * Carries the figures for one account withdrawal as a data holder: amounts and settlement prices
 * as Integers, bank details as Strings and rare as a Float. Each field is read and written through
 * a plain getter and setter with no conversion. Fields marked with Gson's @Expose are mapped when
 * Gson is set to require that annotation.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 账户提现详情实体
 */
public class TakeMoneyInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String accountType;
	/**
	 * Amount fields are Integers, so a value missing from the JSON leaves them null; callers that
	 * unbox them must check for null first.
	 */
	@Expose
	private Integer amount;
	@Expose
	private Integer balanceAmount;
	@Expose
	private String bankAccountId;
	@Expose
	private String bankName;
	@Expose
	private Integer cashCouponAmount;
	@Expose
	private Integer groupSettlePrice;
	@Expose
	private Integer netSilverAmount;
	/**
	 * rare is a Float here but a Double in TakeNotesDetailsInfo, so copying it between the two
	 * needs a conversion.
	 */
	@Expose
	private Float rare;
	@Expose
	private Integer roomSettlePrice;
	@Expose
	private Integer storeCardAmount;
	@Expose
	private Integer withdrawAmount;
	
	/**
	 * Getters return stored values as they are, with no default for null.
	 */
	public String getAccountType() {
		return accountType;
	}
	public Integer getAmount() {
		return amount;
	}
	public Integer getBalanceAmount() {
		return balanceAmount;
	}
	public String getBankAccountId() {
		return bankAccountId;
	}
	public String getBankName() {
		return bankName;
	}
	public Integer getCashCouponAmount() {
		return cashCouponAmount;
	}
	public Integer getGroupSettlePrice() {
		return groupSettlePrice;
	}
	public Integer getNetSilverAmount() {
		return netSilverAmount;
	}
	public Float getRare() {
		return rare;
	}
	public Integer getRoomSettlePrice() {
		return roomSettlePrice;
	}
	public Integer getStoreCardAmount() {
		return storeCardAmount;
	}
	public Integer getWithdrawAmount() {
		return withdrawAmount;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public void setBalanceAmount(Integer balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public void setBankAccountId(String bankAccountId) {
		this.bankAccountId = bankAccountId;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCashCouponAmount(Integer cashCouponAmount) {
		this.cashCouponAmount = cashCouponAmount;
	}
	public void setGroupSettlePrice(Integer groupSettlePrice) {
		this.groupSettlePrice = groupSettlePrice;
	}
	public void setNetSilverAmount(Integer netSilverAmount) {
		this.netSilverAmount = netSilverAmount;
	}
	public void setRare(Float rare) {
		this.rare = rare;
	}
	public void setRoomSettlePrice(Integer roomSettlePrice) {
		this.roomSettlePrice = roomSettlePrice;
	}
	public void setStoreCardAmount(Integer storeCardAmount) {
		this.storeCardAmount = storeCardAmount;
	}
	public void setWithdrawAmount(Integer withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}
}
