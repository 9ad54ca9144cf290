/*
 * Holds one takeaway order as a plain data holder with no logic: every field has a getter that
 * returns it unchanged and a setter that stores the argument unchanged. It implements Serializable
 * so the whole object, including the nested DateInfo, can go through Java serialization. Every
 * field carries Gson's @Expose, so a Gson instance built to require that annotation maps all of
 * them to and from JSON.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 外卖订餐实体
 */
public class TakeAwayOrderInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies still read back after compatible field changes;
	 * changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String contactNbr;
	@Expose
	private String contactPerson;
	@Expose
	private String contactPhone;
	/**
	 * createDate is a DateInfo object, not a string or timestamp, so when it is set, DateInfo must
	 * itself be Serializable or writing the order fails.
	 */
	@Expose
	private DateInfo createDate;
	@Expose
	private String isExp;
	@Expose
	private String merchantName;
	/**
	 * Money fields are stored exactly as received: orderMoney and sendCost are Integers while
	 * takeAwayPrice is a String. No getter here scales or rounds them, unlike the dish getters
	 * that divide by 100.
	 */
	@Expose
	private Integer orderMoney;
	@Expose
	private String payMethod;
	@Expose
	private String remarks;
	@Expose
	private String rn;
	@Expose
	private String sendAddr;
	@Expose
	private Integer sendCost;
	@Expose
	private String state;
	@Expose
	private String stateVal;
	@Expose
	private String takeAwayContent;
	@Expose
	private String takeAwayId;
	@Expose
	private String takeAwayNum;
	/**
	 * takeAwayOrderId is a Long while takeAwayId is a String, so the two cannot be compared
	 * directly.
	 */
	@Expose
	private Long takeAwayOrderId;
	@Expose
	private String takeAwayPrice;
	@Expose
	private String takeAwayTitle;
	@Expose
	private Long userId;

	/**
	 * Getters return null for any field that was absent from the JSON; none substitute a default.
	 */
	public String getContactNbr() {
		return contactNbr;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public DateInfo getCreateDate() {
		return createDate;
	}

	public String getIsExp() {
		return isExp;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public Integer getOrderMoney() {
		return orderMoney;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getRn() {
		return rn;
	}

	public String getSendAddr() {
		return sendAddr;
	}

	public Integer getSendCost() {
		return sendCost;
	}

	public String getState() {
		return state;
	}

	public String getStateVal() {
		return stateVal;
	}

	public String getTakeAwayContent() {
		return takeAwayContent;
	}

	public String getTakeAwayId() {
		return takeAwayId;
	}

	public String getTakeAwayNum() {
		return takeAwayNum;
	}

	public Long getTakeAwayOrderId() {
		return takeAwayOrderId;
	}

	public String getTakeAwayPrice() {
		return takeAwayPrice;
	}

	public String getTakeAwayTitle() {
		return takeAwayTitle;
	}

	public Long getUserId() {
		return userId;
	}

	/**
	 * Setters do no checking, so null or any other value is accepted.
	 */
	public void setContactNbr(String contactNbr) {
		this.contactNbr = contactNbr;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCreateDate(DateInfo createDate) {
		this.createDate = createDate;
	}

	public void setIsExp(String isExp) {
		this.isExp = isExp;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setOrderMoney(Integer orderMoney) {
		this.orderMoney = orderMoney;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}

	public void setSendCost(Integer sendCost) {
		this.sendCost = sendCost;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateVal(String stateVal) {
		this.stateVal = stateVal;
	}

	public void setTakeAwayContent(String takeAwayContent) {
		this.takeAwayContent = takeAwayContent;
	}

	public void setTakeAwayId(String takeAwayId) {
		this.takeAwayId = takeAwayId;
	}

	public void setTakeAwayNum(String takeAwayNum) {
		this.takeAwayNum = takeAwayNum;
	}

	public void setTakeAwayOrderId(Long takeAwayOrderId) {
		this.takeAwayOrderId = takeAwayOrderId;
	}

	public void setTakeAwayPrice(String takeAwayPrice) {
		this.takeAwayPrice = takeAwayPrice;
	}

	public void setTakeAwayTitle(String takeAwayTitle) {
		this.takeAwayTitle = takeAwayTitle;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
