/*
 * Models one review of a merchant: several Float sub-scores, an overall judge value, a text
 * description, the merchant's reply and the author's name. No field carries @Expose, so a Gson
 * instance built to require the annotation reads and writes nothing here, while a default Gson
 * maps every field.
 */
package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

public class MerchantEstimateInfo implements  Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * averageConsume is an Integer here but a String in MerchantInfo, so copying between the two
	 * needs an explicit conversion.
	 */
	private  Integer averageConsume;
	
	/**
	 * The sub-scores are Float and judge is Long; nothing here derives multiJudge or judge from
	 * the others, so they can disagree if the source sends inconsistent values.
	 */
	private  Float environmentJudge;
	
	private  Float flavourJudge;
	
	private  Long judge;
	
	/**
	 * Because judgeDate is a DateInfo object, DateInfo must be Serializable for a review with this
	 * field set to pass through Java serialization.
	 */
	private  DateInfo judgeDate;
	
	private  String judgeDesc;
	
	private  Long judgeId;
	
	private  String merchantReply;
	
	private  Float multiJudge;
	
	private  Long objectId;
	
	private  Float serviceJudge;
	
	private  String userName;
	
	public Integer getAverageConsume() {
		return averageConsume;
	}

	public Float getEnvironmentJudge() {
		return environmentJudge;
	}

	public Float getFlavourJudge() {
		return flavourJudge;
	}

	public Long getJudge() {
		return judge;
	}

	public DateInfo getJudgeDate() {
		return judgeDate;
	}

	public String getJudgeDesc() {
		return judgeDesc;
	}

	public Long getJudgeId() {
		return judgeId;
	}

	public String getMerchantReply() {
		return merchantReply;
	}

	public Float getMultiJudge() {
		return multiJudge;
	}

	public Long getObjectId() {
		return objectId;
	}

	public Float getServiceJudge() {
		return serviceJudge;
	}

	public String getUserName() {
		return userName;
	}

	public void setAverageConsume(Integer averageConsume) {
		this.averageConsume = averageConsume;
	}

	public void setEnvironmentJudge(Float environmentJudge) {
		this.environmentJudge = environmentJudge;
	}

	public void setFlavourJudge(Float flavourJudge) {
		this.flavourJudge = flavourJudge;
	}

	public void setJudge(Long judge) {
		this.judge = judge;
	}

	public void setJudgeDate(DateInfo judgeDate) {
		this.judgeDate = judgeDate;
	}

	public void setJudgeDesc(String judgeDesc) {
		this.judgeDesc = judgeDesc;
	}

	public void setJudgeId(Long judgeId) {
		this.judgeId = judgeId;
	}

	public void setMerchantReply(String merchantReply) {
		this.merchantReply = merchantReply;
	}

	public void setMultiJudge(Float multiJudge) {
		this.multiJudge = multiJudge;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public void setServiceJudge(Float serviceJudge) {
		this.serviceJudge = serviceJudge;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
