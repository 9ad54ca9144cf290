/*
 * Holds one dish record as plain fields that Gson reads from and writes to JSON by field name.
 * Every field carries @Expose, so a Gson instance built to exclude unannotated fields still maps
 * all of them. No method does more than read or write one field, so there is no call order to
 * keep. Serializable lets the object pass through Java serialization, which also needs the list
 * and its elements to be serializable.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DishDetailsInfo implements Serializable{

	/**
	 * Changing this constant makes previously serialized instances fail to deserialize with
	 * InvalidClassException, so keep it for compatible edits.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Numeric fields are boxed, so a value missing from the JSON stays null rather than 0, and
	 * auto-unboxing it into an int throws NullPointerException.
	 */
	@Expose private Integer charge;
	
	@Expose private Integer discountCharge;
	@Expose private String discountFlag;
	@Expose private String dishesDesc;
	@Expose private Long dishesId;
	@Expose private String dishesImage;
	@Expose private String dishesName;
	/**
	 * Gson builds this list from a JSON array using the declared generic element type; an absent
	 * key leaves it null, not empty.
	 */
	@Expose private List<ParaConfig> dishesSpecialList;
	@Expose private String dishesType;
	@Expose private String dishesTypeVal;
	@Expose private String imageName;
	@Expose private String limitDesc;
	@Expose private Long merchantId;
	@Expose private Integer recommendCount;
	@Expose private String state;
	@Expose private String takeAwayFlag;
	@Expose private String unit;










	public Integer getCharge() {
		return charge;
	}







	public Integer getDiscountCharge() {
		return discountCharge;
	}







	public String getDiscountFlag() {
		return discountFlag;
	}







	public String getDishesDesc() {
		return dishesDesc;
	}







	public Long getDishesId() {
		return dishesId;
	}







	public String getDishesImage() {
		return dishesImage;
	}







	public String getDishesName() {
		return dishesName;
	}







	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object.
	 */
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







	public Integer getRecommendCount() {
		return recommendCount;
	}







	public String getState() {
		return state;
	}







	public String getTakeAwayFlag() {
		return takeAwayFlag;
	}







	public String getUnit() {
		return unit;
	}







	public void setCharge(Integer charge) {
		this.charge = charge;
	}







	public void setDiscountCharge(Integer discountCharge) {
		this.discountCharge = discountCharge;
	}







	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}







	public void setDishesDesc(String dishesDesc) {
		this.dishesDesc = dishesDesc;
	}







	public void setDishesId(Long dishesId) {
		this.dishesId = dishesId;
	}







	public void setDishesImage(String dishesImage) {
		this.dishesImage = dishesImage;
	}







	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}







	/**
	 * Stores the given reference as is, without copying it.
	 */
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







	public void setRecommendCount(Integer recommendCount) {
		this.recommendCount = recommendCount;
	}







	public void setState(String state) {
		this.state = state;
	}







	public void setTakeAwayFlag(String takeAwayFlag) {
		this.takeAwayFlag = takeAwayFlag;
	}







	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
	
	
	
	
}
