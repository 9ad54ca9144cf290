/*
 * Carries one dish line as JSON-mapped fields, with Gson filling each @Expose field from the key
 * of the same name. Beside the dish fields it holds an ordered count, a sequence number and a
 * group of takeAway fields. Every method reads or writes a single field, so the class keeps no
 * state beyond its fields and needs no call order. Unlike DishDetailsInfo, dishesId is a String
 * here, so a caller moving values between the two types must convert it.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DishInfo implements Serializable{

	/**
	 * Keep this value unchanged for compatible edits so that instances serialized earlier still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed, so null means the JSON carried no value; check for null before arithmetic, since
	 * unboxing null throws NullPointerException.
	 */
	@Expose private Integer charge;
	
	/**
	 * Primitive int: when the JSON omits the key or gives null, Gson leaves it at the default 0,
	 * so zero cannot be told apart from absent.
	 */
	@Expose private int count;
	@Expose private String detailType;
	@Expose private Integer discountCharge;
	@Expose private String discountFlag;
	/**
	 * Held as a String; any caller doing arithmetic with it must parse it and handle text that is
	 * not a number.
	 */
	@Expose private String dishSum;
	@Expose private String dishesDesc;
	/**
	 * String here, while DishDetailsInfo declares the same-named field as Long.
	 */
	@Expose private String dishesId;
	@Expose private String dishesImage;
	@Expose private String dishesName;
	/**
	 * Null when the JSON lacks the key; the getter and setter pass the list reference through
	 * without copying it.
	 */
	@Expose private List<ParaConfig> dishesSpecialList;
	@Expose private String dishesType;
	@Expose private String dishesTypeVal;
	@Expose private String imageName;
	@Expose private String limitDesc;
	@Expose private Long merchantId;
	@Expose private String payMethod;
	@Expose private Integer recommendCount;
	@Expose private String rn;
	@Expose private String sendCost;
	/**
	 * Also primitive, so it reads 0 when the JSON omits it, the same as an explicit 0.
	 */
	@Expose private int seqId;	// 序列号
	@Expose private String state;
	@Expose private String supplyTime;
	@Expose private String takeAwayContent;
	@Expose private String takeAwayFlag;
	@Expose private String takeAwayId;
	@Expose private String takeAwayImage;
	@Expose private String takeAwayNum;
	/**
	 * The takeAway amount fields are Strings, unlike the Integer charge fields, so each must be
	 * parsed before it can be compared with or added to those.
	 */
	@Expose private String takeAwayPrice;
	@Expose private String takeAwayTitle;
	@Expose private String takeAwayType;
	@Expose private String takeAwayTypeVal;
	@Expose private String unit;
	/**
	 * Boxed Integer, so it can be null even when charge is set; the class computes nothing from
	 * the two.
	 */
	@Expose private Integer unitPrice;
	@Expose private String waitTime;













	/**
	 * Static accessor for the serialization constant; it reads no instance state and returns the
	 * same value for every object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}







	public Integer getCharge() {
		return charge;
	}







	public int getCount() {
		return count;
	}







	public String getDetailType() {
		return detailType;
	}







	public Integer getDiscountCharge() {
		return discountCharge;
	}







	public String getDiscountFlag() {
		return discountFlag;
	}







	public String getDishSum() {
		return dishSum;
	}







	public String getDishesDesc() {
		return dishesDesc;
	}







	public String getDishesId() {
		return dishesId;
	}







	public String getDishesImage() {
		return dishesImage;
	}







	public String getDishesName() {
		return dishesName;
	}







	public List<ParaConfig> getDishesSpecialList() {
		return dishesSpecialList;
	}







	public String getDishesType() {
		return dishesType;
	}







	public String getDishesTypeVal() {
		return dishesTypeVal;
	}







	public String getImageName() {
		return imageName;
	}







	public String getLimitDesc() {
		return limitDesc;
	}







	public Long getMerchantId() {
		return merchantId;
	}







	public String getPayMethod() {
		return payMethod;
	}







	public Integer getRecommendCount() {
		return recommendCount;
	}







	public String getRn() {
		return rn;
	}







	public String getSendCost() {
		return sendCost;
	}







	public int getSeqId() {
		return seqId;
	}







	public String getState() {
		return state;
	}







	public String getSupplyTime() {
		return supplyTime;
	}







	public String getTakeAwayContent() {
		return takeAwayContent;
	}







	public String getTakeAwayFlag() {
		return takeAwayFlag;
	}







	public String getTakeAwayId() {
		return takeAwayId;
	}







	public String getTakeAwayImage() {
		return takeAwayImage;
	}







	public String getTakeAwayNum() {
		return takeAwayNum;
	}







	public String getTakeAwayPrice() {
		return takeAwayPrice;
	}







	public String getTakeAwayTitle() {
		return takeAwayTitle;
	}







	public String getTakeAwayType() {
		return takeAwayType;
	}







	public String getTakeAwayTypeVal() {
		return takeAwayTypeVal;
	}







	public String getUnit() {
		return unit;
	}







	public Integer getUnitPrice() {
		return unitPrice;
	}







	public String getWaitTime() {
		return waitTime;
	}







	public void setCharge(Integer charge) {
		this.charge = charge;
	}







	/**
	 * Accepts any int, including negatives; no range is enforced here.
	 */
	public void setCount(int count) {
		this.count = count;
	}







	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}







	public void setDiscountCharge(Integer discountCharge) {
		this.discountCharge = discountCharge;
	}







	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}







	public void setDishSum(String dishSum) {
		this.dishSum = dishSum;
	}







	public void setDishesDesc(String dishesDesc) {
		this.dishesDesc = dishesDesc;
	}







	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}







	public void setDishesImage(String dishesImage) {
		this.dishesImage = dishesImage;
	}







	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}







	public void setDishesSpecialList(List<ParaConfig> dishesSpecialList) {
		this.dishesSpecialList = dishesSpecialList;
	}







	public void setDishesType(String dishesType) {
		this.dishesType = dishesType;
	}







	public void setDishesTypeVal(String dishesTypeVal) {
		this.dishesTypeVal = dishesTypeVal;
	}







	public void setImageName(String imageName) {
		this.imageName = imageName;
	}







	public void setLimitDesc(String limitDesc) {
		this.limitDesc = limitDesc;
	}







	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}







	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}







	public void setRecommendCount(Integer recommendCount) {
		this.recommendCount = recommendCount;
	}







	public void setRn(String rn) {
		this.rn = rn;
	}







	public void setSendCost(String sendCost) {
		this.sendCost = sendCost;
	}







	/**
	 * Stores the value as given; nothing checks that sequence numbers are unique across instances.
	 */
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}







	public void setState(String state) {
		this.state = state;
	}







	public void setSupplyTime(String supplyTime) {
		this.supplyTime = supplyTime;
	}







	public void setTakeAwayContent(String takeAwayContent) {
		this.takeAwayContent = takeAwayContent;
	}







	public void setTakeAwayFlag(String takeAwayFlag) {
		this.takeAwayFlag = takeAwayFlag;
	}







	public void setTakeAwayId(String takeAwayId) {
		this.takeAwayId = takeAwayId;
	}







	public void setTakeAwayImage(String takeAwayImage) {
		this.takeAwayImage = takeAwayImage;
	}







	public void setTakeAwayNum(String takeAwayNum) {
		this.takeAwayNum = takeAwayNum;
	}







	public void setTakeAwayPrice(String takeAwayPrice) {
		this.takeAwayPrice = takeAwayPrice;
	}







	public void setTakeAwayTitle(String takeAwayTitle) {
		this.takeAwayTitle = takeAwayTitle;
	}







	public void setTakeAwayType(String takeAwayType) {
		this.takeAwayType = takeAwayType;
	}







	public void setTakeAwayTypeVal(String takeAwayTypeVal) {
		this.takeAwayTypeVal = takeAwayTypeVal;
	}







	public void setUnit(String unit) {
		this.unit = unit;
	}







	public void setUnitPrice(Integer unitPrice) {
		this.unitPrice = unitPrice;
	}







	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}
	
	
	
	
	
	
}
