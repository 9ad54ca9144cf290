/*
 * Holds a push message's fields, which all start null; the setters store values as given.
 */
package com.gartania.merchant.android.managesys.bean;

/**
 * A Baidu push message as BDPushBroadcaster reads it: title, text, type and the order or
 * withdrawal it is about, and the user it is for.
 */
public class BDPushMessageInfo {
	private String title;
	private String message;
	private String messageType;
	private String orderId;
	private String withdrawId;
	private String orderType;
	private String orderState;
	/**
	 * userId and userNbr have setters but no getters, so they can be written but not read back
	 * through this class.
	 */
	private String userId;
	private String userNbr;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getWithdrawId() {
		return withdrawId;
	}

	public void setWithdrawId(String withdrawId) {
		this.withdrawId = withdrawId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNbr(String userNbr) {
		this.userNbr = userNbr;
	}
}
