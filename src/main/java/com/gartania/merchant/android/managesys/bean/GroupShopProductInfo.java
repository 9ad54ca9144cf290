/*
 * Carries the exposed attributes of one group-buy product: prices and counts as boxed Integer, the
 * merchant id as Long, and flags, dates, ratings and distance as raw strings. Gson fills the
 * fields directly, the getters return them unchanged and the setters overwrite them, so any
 * parsing, unit scaling or flag handling is done by the code that reads this bean.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GroupShopProductInfo implements Serializable {
	/**
	 * Kept constant so serialized products with this class shape still read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields use boxed types rather than primitives, so a key missing from the JSON leaves null,
	 * and unboxing a getter result such as getProductCount() into an int then throws
	 * NullPointerException.
	 */
	@Expose
	private String addr;
	@Expose
	private String avgJudge;
	/**
	 * buyLimitNum is kept as given; nothing here checks it against productCount or
	 * productSaleCount.
	 */
	@Expose
	private Integer buyLimitNum;
	@Expose
	private String contactNbr;
	/**
	 * The Integer charge fields (discountCharge, productCharge, productPostage) are returned
	 * exactly as received; unlike MyAcountInfo.Chart.getAmount, no getter here divides by 100, so
	 * any display scaling is left to the caller.
	 */
	@Expose
	private Integer discountCharge;
	/**
	 * distance arrives as a string and is never parsed, so sorting or comparing products by it
	 * needs an explicit numeric conversion first.
	 */
	@Expose
	private String distance;
	/**
	 * effDate and expDate stay unparsed strings; nothing checks that one comes before the other.
	 */
	@Expose
	private String effDate;
	@Expose
	private String expDate;
	/**
	 * The is* fields and the two *Flag fields are strings, not booleans, so a check must compare
	 * the exact string the server sent; null means the key was absent, not false.
	 */
	@Expose
	private String isAnyReturn;
	@Expose
	private String isExpiredReturn;
	@Expose
	private String isHoliday;
	@Expose
	private String isHot;
	@Expose
	private String isOrder;
	@Expose
	private String isOutProductCount;
	@Expose
	private String isTop;
	/**
	 * judgeCount and avgJudge have different types (Integer and String), so any rating arithmetic
	 * needs avgJudge parsed first.
	 */
	@Expose
	private Integer judgeCount;
	@Expose
	private Long merchantId;
	@Expose
	private String merchantName;
	@Expose
	private String onlinePayFlag;
	@Expose
	private Integer productCharge;
	@Expose
	private Integer productCollectCount;
	@Expose
	private Integer productCount;
	@Expose
	private String productDesc;
	@Expose
	private String productDiscount;
	@Expose
	private String productImage;
	@Expose
	private String productName;
	@Expose
	private Integer productPostage;
	@Expose
	private String productRange;
	@Expose
	private Integer productSaleCount;
	@Expose
	private String supportCouponFlag;

	/**
	 * The getters and setters below are plain pass-throughs with no copying, defaults or
	 * validation.
	 */
	public String getAddr() {
		return addr;
	}

	public String getAvgJudge() {
		return avgJudge;
	}

	public Integer getBuyLimitNum() {
		return buyLimitNum;
	}

	public String getContactNbr() {
		return contactNbr;
	}

	public Integer getDiscountCharge() {
		return discountCharge;
	}

	public String getDistance() {
		return distance;
	}

	public String getEffDate() {
		return effDate;
	}

	public String getExpDate() {
		return expDate;
	}

	public String getIsAnyReturn() {
		return isAnyReturn;
	}

	public String getIsExpiredReturn() {
		return isExpiredReturn;
	}

	public String getIsHoliday() {
		return isHoliday;
	}

	public String getIsHot() {
		return isHot;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public String getIsOutProductCount() {
		return isOutProductCount;
	}

	public String getIsTop() {
		return isTop;
	}

	public Integer getJudgeCount() {
		return judgeCount;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getOnlinePayFlag() {
		return onlinePayFlag;
	}

	public Integer getProductCharge() {
		return productCharge;
	}

	public Integer getProductCollectCount() {
		return productCollectCount;
	}

	public Integer getProductCount() {
		return productCount;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductDiscount() {
		return productDiscount;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getProductName() {
		return productName;
	}

	public Integer getProductPostage() {
		return productPostage;
	}

	public String getProductRange() {
		return productRange;
	}

	public Integer getProductSaleCount() {
		return productSaleCount;
	}

	public String getSupportCouponFlag() {
		return supportCouponFlag;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAvgJudge(String avgJudge) {
		this.avgJudge = avgJudge;
	}

	public void setBuyLimitNum(Integer buyLimitNum) {
		this.buyLimitNum = buyLimitNum;
	}

	public void setContactNbr(String contactNbr) {
		this.contactNbr = contactNbr;
	}

	public void setDiscountCharge(Integer discountCharge) {
		this.discountCharge = discountCharge;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public void setIsAnyReturn(String isAnyReturn) {
		this.isAnyReturn = isAnyReturn;
	}

	public void setIsExpiredReturn(String isExpiredReturn) {
		this.isExpiredReturn = isExpiredReturn;
	}

	public void setIsHoliday(String isHoliday) {
		this.isHoliday = isHoliday;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public void setIsOutProductCount(String isOutProductCount) {
		this.isOutProductCount = isOutProductCount;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setJudgeCount(Integer judgeCount) {
		this.judgeCount = judgeCount;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setOnlinePayFlag(String onlinePayFlag) {
		this.onlinePayFlag = onlinePayFlag;
	}

	public void setProductCharge(Integer productCharge) {
		this.productCharge = productCharge;
	}

	public void setProductCollectCount(Integer productCollectCount) {
		this.productCollectCount = productCollectCount;
	}

	public void setProductCount(Integer productCount) {
		this.productCount = productCount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductDiscount(String productDiscount) {
		this.productDiscount = productDiscount;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPostage(Integer productPostage) {
		this.productPostage = productPostage;
	}

	public void setProductRange(String productRange) {
		this.productRange = productRange;
	}

	public void setProductSaleCount(Integer productSaleCount) {
		this.productSaleCount = productSaleCount;
	}

	public void setSupportCouponFlag(String supportCouponFlag) {
		this.supportCouponFlag = supportCouponFlag;
	}
}
