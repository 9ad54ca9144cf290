/*
 * Holds a merchant account summary: balances, settlement prices and limits as raw Integer values,
 * plus a list of Chart points for recent earnings. The top-level getters return their fields
 * unchanged, but Chart.getAmount passes its stored value through MerchantUtils.divideToTwoDecimals
 * with a divisor of 100.0. Chart amounts are therefore transformed on read while the account
 * totals are not.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.Serializable;
import java.util.List;

public class MyAcountInfo implements Serializable {
	private static final long serialVersionUID = 1L;

    @Expose
	private Long accountId;
    /**
     * These Integer totals come back exactly as deserialized, with no division applied.
     */
    @Expose
    private Integer amount;
    @Expose
	private Integer annualEarnings;
    @Expose
	private Integer balanceAmount;
    @Expose
	private Integer cashCouponAmount;
    @Expose
	private Integer groupSettlePrice;
    @Expose
	private Integer netSilverAmount;
    @Expose
	private Integer notCheckAmount;
    @Expose
	private Integer preStoreAmount;
    /**
     * The list is kept by reference and stays null when the key is absent; each element is a Chart
     * whose getter transforms its amount.
     */
    @Expose
	private List<Chart> recentEarnings;
    @Expose
	private Integer roomSettlePrice;
    @Expose
	private Integer storeCardAmount;
    @Expose
	private Integer usableLimit;
    @Expose
	private Integer withdrawAmount;
	public Long getAccountId() {
		return accountId;
	}
	public Integer getAmount() {
		return amount;
	}
	public Integer getAnnualEarnings() {
		return annualEarnings;
	}
	public Integer getBalanceAmount() {
		return balanceAmount;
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
	public Integer getNotCheckAmount() {
		return notCheckAmount;
	}
	public Integer getPreStoreAmount() {
		return preStoreAmount;
	}
	public List<Chart> getRecentEarnings() {
		return recentEarnings;
	}
	public Integer getRoomSettlePrice() {
		return roomSettlePrice;
	}
	public Integer getStoreCardAmount() {
		return storeCardAmount;
	}
	public Integer getUsableLimit() {
		return usableLimit;
	}
	public Integer getWithdrawAmount() {
		return withdrawAmount;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public void setAnnualEarnings(Integer annualEarnings) {
		this.annualEarnings = annualEarnings;
	}
	public void setBalanceAmount(Integer balanceAmount) {
		this.balanceAmount = balanceAmount;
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
	public void setNotCheckAmount(Integer notCheckAmount) {
		this.notCheckAmount = notCheckAmount;
	}
	public void setPreStoreAmount(Integer preStoreAmount) {
		this.preStoreAmount = preStoreAmount;
	}
	public void setRecentEarnings(List<Chart> recentEarnings) {
		this.recentEarnings = recentEarnings;
	}
	public void setRoomSettlePrice(Integer roomSettlePrice) {
		this.roomSettlePrice = roomSettlePrice;
	}
	public void setStoreCardAmount(Integer storeCardAmount) {
		this.storeCardAmount = storeCardAmount;
	}
	public void setUsableLimit(Integer usableLimit) {
		this.usableLimit = usableLimit;
	}
	public void setWithdrawAmount(Integer withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}

	/**
	 * Declared static so it can be created and serialized on its own, without a reference to an
	 * enclosing MyAcountInfo.
	 */
	public static class Chart implements Serializable {
		private static final long serialVersionUID = 1L;
		
		@Expose
		private Double amount;
		@Expose
		private String dayId;
		
		/**
		 * A null amount yields 0.0 instead of null, so chart code needs no null check; otherwise
		 * the stored value and 100.0 go to MerchantUtils.divideToTwoDecimals. Gson reads and
		 * writes the field directly, so JSON output keeps the raw value, while copying through
		 * setAmount(getAmount()) applies the division a second time.
		 */
		public Double getAmount() {
			return amount != null ? MerchantUtils.divideToTwoDecimals(
					amount.doubleValue(), 100.0) : 0.0D;
		}
		
		public String getDayId() {
			return dayId;
		}
		
		/**
		 * Stores the raw value; the division happens only on read, so what is set is not what the
		 * getter returns.
		 */
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		
		public void setDayId(String dayId) {
			this.dayId = dayId;
		}
	}
}
