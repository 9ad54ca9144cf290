package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

public class OnlineRecordInfo implements Serializable {

	/** 序列化 **/
	private static final long serialVersionUID = 1L;

	private String interactionContent; //互动内容
	private Long interactionId; //记录id
	/**
	 * interactionTime is a DateInfo, so serializing this record also requires DateInfo to be
	 * serializable.
	 */
	private DateInfo interactionTime; //互动时间
	private Long receiverId ; //接收方id
	private String receiverName; //接收方姓名
	/**
	 * receiverType and senderType are Strings holding "1" or "2", while sendingType is an Integer
	 * holding 1 or 2. senderType.equals(1) is always false, so compare each field against a value
	 * of its own type.
	 */
	private String receiverType; //接收方类型 1 商家  2 用户 
	/**
	 * rownumber is a Long here, while the rownumber in QueueDetailInfo is an Integer.
	 */
	private Long rownumber; //行数
	private Long senderId; //发送方ID
	private String senderName; //发送方姓名
	private String senderType; // 发送方类型 1 商家2 用户 
	private Integer sendingType; //1 商家发送 2 用户发送
	/**
	 * @return the interactionContent
	 */
	public String getInteractionContent() {
		return interactionContent;
	}
	/**
	 * @return the interactionId
	 */
	public Long getInteractionId() {
		return interactionId;
	}
	/**
	 * @return the interactionTime
	 */
	public DateInfo getInteractionTime() {
		return interactionTime;
	}
	/**
	 * @return the receiverId
	 */
	public Long getReceiverId() {
		return receiverId;
	}
	/**
	 * @return the receiverName
	 */
	public String getReceiverName() {
		return receiverName;
	}
	/**
	 * @return the receiverType
	 */
	public String getReceiverType() {
		return receiverType;
	}
	/**
	 * @return the rownumber
	 */
	public Long getRownumber() {
		return rownumber;
	}
	/**
	 * @return the senderId
	 */
	public Long getSenderId() {
		return senderId;
	}
	/**
	 * @return the senderName
	 */
	public String getSenderName() {
		return senderName;
	}
	/**
	 * @return the senderType
	 */
	public String getSenderType() {
		return senderType;
	}
	/**
	 * @return the sendingType
	 */
	public Integer getSendingType() {
		return sendingType;
	}
	/**
	 * @param interactionContent the interactionContent to set
	 */
	public void setInteractionContent(String interactionContent) {
		this.interactionContent = interactionContent;
	}
	/**
	 * @param interactionId the interactionId to set
	 */
	public void setInteractionId(Long interactionId) {
		this.interactionId = interactionId;
	}
	/**
	 * @param interactionTime the interactionTime to set
	 */
	public void setInteractionTime(DateInfo interactionTime) {
		this.interactionTime = interactionTime;
	}
	/**
	 * @param receiverId the receiverId to set
	 */
	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}
	/**
	 * @param receiverName the receiverName to set
	 */
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	/**
	 * @param receiverType the receiverType to set
	 */
	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}
	/**
	 * @param rownumber the rownumber to set
	 */
	public void setRownumber(Long rownumber) {
		this.rownumber = rownumber;
	}
	/**
	 * @param senderId the senderId to set
	 */
	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}
	/**
	 * @param senderName the senderName to set
	 */
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	/**
	 * @param senderType the senderType to set
	 */
	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}
	/**
	 * @param sendingType the sendingType to set
	 */
	public void setSendingType(Integer sendingType) {
		this.sendingType = sendingType;
	}
	
}
