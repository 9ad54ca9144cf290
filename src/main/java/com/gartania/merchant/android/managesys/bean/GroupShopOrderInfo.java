/*
 * Holds one group-purchase order record as plain fields with a getter and setter each. Gson reads
 * and writes the @Expose-marked fields, and Java serialization can carry the whole object; no
 * method validates or converts anything.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GroupShopOrderInfo implements Serializable{
	/**
	 * Kept constant so instances serialized with this class shape still deserialize after
	 * unrelated edits.
	 */
	private static final long serialVersionUID = 1L;
	
	@Expose
	private String groupPurchaseOrderId;
	@Expose
	private String productName;
	@Expose
	private String contactPhone;
	@Expose
	private String createDate;
	/**
	 * Unlike createDate, which stays a raw string, this is a nested DateInfo object, so Java
	 * serialization of an order needs DateInfo to be Serializable whenever this field is set.
	 */
	@Expose
	private DateInfo useTime;
	@Expose
	private String checkCode;
	@Expose
	private String state;
	@Expose
	private String stateVal;
	
	public String getCheckCode() {
		return checkCode;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getGroupPurchaseOrderId() {
		return groupPurchaseOrderId;
	}
	public String getProductName() {
		return productName;
	}
	public String getState() {
		return state;
	}
	public String getStateVal() {
		return stateVal;
	}
	public DateInfo getUseTime() {
		return useTime;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setGroupPurchaseOrderId(String groupPurchaseOrderId) {
		this.groupPurchaseOrderId = groupPurchaseOrderId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStateVal(String stateVal) {
		this.stateVal = stateVal;
	}
	public void setUseTime(DateInfo useTime) {
		this.useTime = useTime;
	}
}
