/*
 * Describes one dish and converts its money fields on read. charge, discountCharge and unitPrice
 * are stored as received, and their getters divide by 100 and round through
 * MerchantUtils.roundTwoDecimals; itemMoney is divided by 100 without that rounding call. Some
 * getters also fill in defaults. Setters store raw values, so writing back a value taken from a
 * getter makes the next read divide by 100 again.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.Serializable;

/**
 * 菜品信息实体
 */
public class UpdateDishInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored in the raw unit that the getters divide by 100; for example, a stored 1500 becomes
	 * 15.0 before rounding.
	 */
	@Expose
	private Double charge;
	@Expose
	private Double discountCharge;
	@Expose
	private Integer dishSum;
	@Expose
	private String dishesDesc; //菜品描述
	@Expose
	private Long dishesId; //菜品编号
	@Expose
	private String dishesImage; //菜品图片
	@Expose
	private String dishesName; //菜品名称
	@Expose
	private String dishesType; //菜品类型
	private int imageHeight; //图片高度
	private int imageWidth;  //图片宽度
	@Expose
	private Double itemMoney;
	@Expose
	private String limitDesc; //菜品限制说明
	@Expose
	private Long orderId;  
	@Expose
	private Integer recommendCount;
	@Expose
	private String recommendDesc;
	@Expose
	private Long recommendId;
	@Expose
	private Long recommender;
	@Expose
	private Long seqId; //菜品顺序
	@Expose
	private String state; //菜品状态
	@Expose
	private String unit; //单位
	@Expose
	private Double unitPrice; //单价
	private boolean isSelected;  //是否被选中

	// -9999 为特殊值，原样返回；其余按 1/100 换算
	public Double getCharge() {
		// The Double is unboxed and compared numerically with -9999, so a stored -9999.0 matches;
		// null is returned as null rather than zero.
		if (this.charge != null && this.charge != -9999) {
			return Double.valueOf(MerchantUtils.roundTwoDecimals(this.charge.doubleValue() / 100.00));
		}
		return this.charge;
	}

	public Double getDiscountCharge() {
		if (this.discountCharge != null && this.discountCharge != -9999) {
			return Double.valueOf(MerchantUtils.roundTwoDecimals(this.discountCharge.doubleValue() / 100.00));
		}
		return discountCharge;
	}

	/**
	 * A null count is replaced by 0 and written back into the field. This getter therefore changes
	 * state, and later reads and serialization see 0.
	 */
	public Integer getDishSum() {
		if (this.dishSum == null) {
			this.dishSum = 0;
		}
		return dishSum;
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

	public String getDishesType() {
		return dishesType;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public Double getItemMoney() {
		// Starts from 0.0, which is returned when itemMoney is null. Otherwise the raw value is
		// divided by 100 with no -9999 check and no rounding; for example, 250 gives 2.5.
		Double itemMoney = 0.00;
		try {
			if (this.itemMoney != null && !"".equals(this.itemMoney) && !"null".equals(this.itemMoney)) {
				itemMoney =(double)this.itemMoney/100.00;
			}
		} catch (Exception e) {
			itemMoney = 0.00;
		}
		return itemMoney;
	}

	public String getLimitDesc() {
		return limitDesc;
	}

	public Long getOrderId() {
		return orderId;
	}

	public Integer getRecommendCount() {
		return recommendCount;
	}

	public String getRecommendDesc() {
		return recommendDesc;
	}

	public Long getRecommendId() {
		return recommendId;
	}

	public Long getRecommender() {
		return recommender;
	}

	public Long getSeqId() {
		return seqId;
	}

	public String getState() {
		return state;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Unlike getCharge, a null unitPrice reads as 0.0 rather than null. -9999 is still returned
	 * unchanged, and any other value, such as 880, becomes 8.8 before rounding.
	 */
	public Double getUnitPrice() {
		Double unitPrices = 0.00;
		if (this.unitPrice == null) {
			return unitPrices;
		}
		if (this.unitPrice != -9999) {
			return Double.valueOf(MerchantUtils.roundTwoDecimals(this.unitPrice.doubleValue() / 100.00));
		}
		return this.unitPrice;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public void setDiscountCharge(Double discountCharge) {
		this.discountCharge = discountCharge;
	}

	public void setDishSum(Integer dishSum) {
		this.dishSum = dishSum;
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

	public void setDishesType(String dishesType) {
		this.dishesType = dishesType;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setItemMoney(Double itemMoney) {
		this.itemMoney = itemMoney;
	}

	public void setLimitDesc(String limitDesc) {
		this.limitDesc = limitDesc;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setRecommendCount(Integer recommendCount) {
		this.recommendCount = recommendCount;
	}

	public void setRecommendDesc(String recommendDesc) {
		this.recommendDesc = recommendDesc;
	}

	public void setRecommendId(Long recommendId) {
		this.recommendId = recommendId;
	}

	public void setRecommender(Long recommender) {
		this.recommender = recommender;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSeqId(Long seqId) {
		this.seqId = seqId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

}
