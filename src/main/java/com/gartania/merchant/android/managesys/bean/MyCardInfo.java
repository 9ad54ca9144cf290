package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyCardInfo implements Serializable {
	//序列化
	private static final long serialVersionUID = 1L;
	@Expose
	private String applyMerchant;	//申请优惠卡的商家
	@Expose
	private String cardCode;	//会员卡号
	@Expose
	private String cardDesc;	//优惠卡描述
	@Expose
	private String cardImage;	//图片
	@Expose
	private DateInfo createDate;
	@Expose
	private DateInfo effDate;	//起效时间
	@Expose
	private DateInfo expDate;	//截止时间
	@Expose
	private Long merchantId;
	@Expose
	private String merchantName;	//所属商家
	@Expose
	private String state;	//状态
	@Expose
	private Long vipCardId;	//优惠卡ID
	/**
	 * @return the applyMerchant
	 */
	public String getApplyMerchant() {
		return applyMerchant;
	}
	/**
	 * @return the cardCode
	 */
	public String getCardCode() {
		return cardCode;
	}
	/**
	 * @return the cardDesc
	 */
	public String getCardDesc() {
		return cardDesc;
	}
	/**
	 * @return the cardImage
	 */
	public String getCardImage() {
		return cardImage;
	}
	/**
	 * @return the createDate
	 */
	public DateInfo getCreateDate() {
		return createDate;
	}
	/**
	 * @return the effDate
	 */
	public DateInfo getEffDate() {
		return effDate;
	}
	/**
	 * @return the expDate
	 */
	public DateInfo getExpDate() {
		return expDate;
	}
	/**
	 * @return the merchantId
	 */
	public Long getMerchantId() {
		return merchantId;
	}
	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @return the vipCardId
	 */
	public Long getVipCardId() {
		return vipCardId;
	}
	/**
	 * @param applyMerchant the applyMerchant to set
	 */
	public void setApplyMerchant(String applyMerchant) {
		this.applyMerchant = applyMerchant;
	}
	/**
	 * @param cardCode the cardCode to set
	 */
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	/**
	 * @param cardDesc the cardDesc to set
	 */
	public void setCardDesc(String cardDesc) {
		this.cardDesc = cardDesc;
	}
	/**
	 * @param cardImage the cardImage to set
	 */
	public void setCardImage(String cardImage) {
		this.cardImage = cardImage;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(DateInfo createDate) {
		this.createDate = createDate;
	}
	/**
	 * @param effDate the effDate to set
	 */
	public void setEffDate(DateInfo effDate) {
		this.effDate = effDate;
	}
	/**
	 * @param expDate the expDate to set
	 */
	public void setExpDate(DateInfo expDate) {
		this.expDate = expDate;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @param merchantName the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @param vipCardId the vipCardId to set
	 */
	public void setVipCardId(Long vipCardId) {
		this.vipCardId = vipCardId;
	}
	
	
}
