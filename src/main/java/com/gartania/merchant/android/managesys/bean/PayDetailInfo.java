package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 商家订单详情中费用详情
 */
public class PayDetailInfo implements Serializable {
	//序列化支持
	private static final long serialVersionUID = 1L;
	/**
	 * amount is a boxed Integer and stays null when missing, so summing fee lines needs a null
	 * check before unboxing. itemType is kept as a String.
	 */
	@Expose
	private Integer amount;	//金额
	@Expose
	private String itemName;	//费用名称
	@Expose
	private String itemType;
	/**
	 * @return the amount
	 */
	public Integer getAmount() {
		return amount;
	}
	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}
	/**
	 * @return the itemType
	 */
	public String getItemType() {
		return itemType;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * @param itemType the itemType to set
	 */
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	
	
}
