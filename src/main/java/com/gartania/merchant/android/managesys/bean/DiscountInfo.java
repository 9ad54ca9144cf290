package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 优惠信息模型
 */
public class DiscountInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/** 数量*/
	@Expose private Integer apieceEnableNum;
	
	/** 用户申请ID*/
	@Expose private Long applyId;
	
	/** 认证码*/
	@Expose private String authenticationCode;
	
	/** 描述*/
	@Expose private String discountDesc;
	
	/***ID*/
	@Expose private Long discountId;
	
	/** 图片*/
	@Expose private String discountImage;
	
	
	/** 优惠活动ID*/
	@Expose private Long discountInstId;
	
	
	/** 优惠名称*/
	@Expose private String discountName;
	
	
	/** 摘要*/
	@Expose private String discountSummary;
	
	
	/** 优惠数值*/
	@Expose private String discountValue;
	
	
	/** 下载次数*/
	@Expose private Integer downloadNum;
	
	
	/** 生效日期*/
	@Expose private DateInfo effDate;

	
	/** 单次使用数量*/
	@Expose private Integer enableNum;
	
	
	/** 终止失效日期*/
	@Expose private DateInfo expDate;
	
	
	/** 商家ID*/
	@Expose private Long merchantId;
	
	
	/** 商家名称*/
	@Expose private String merchantName;
	
	
	/** 优惠状态*/
	@Expose private String state;
	
	
	/** 状态值描述*/
	@Expose private String stateVal;
	
	
	/** 申请用户ID*/
	@Expose private Long userId;


	/**
	 * @return the apieceEnableNum
	 */
	public Integer getApieceEnableNum() {
		// apieceEnableNum and enableNum are separate counts. Neither setter touches the other.
		return apieceEnableNum;
	}


	/**
	 * @return the applyId
	 */
	public Long getApplyId() {
		// Boxed Long, so it is null when absent. == compares identity, so Long.valueOf(1000) ==
		// Long.valueOf(1000) is false. Use equals().
		return applyId;
	}


	/**
	 * @return the authenticationCode
	 */
	public String getAuthenticationCode() {
		return authenticationCode;
	}


	/**
	 * @return the discountDesc
	 */
	public String getDiscountDesc() {
		return discountDesc;
	}


	/**
	 * @return the discountId
	 */
	public Long getDiscountId() {
		return discountId;
	}


	/**
	 * @return the discountImage
	 */
	public String getDiscountImage() {
		return discountImage;
	}


	/**
	 * @return the discountInstId
	 */
	public Long getDiscountInstId() {
		return discountInstId;
	}


	/**
	 * @return the discountName
	 */
	public String getDiscountName() {
		return discountName;
	}


	/**
	 * @return the discountSummary
	 */
	public String getDiscountSummary() {
		return discountSummary;
	}


	/**
	 * @return the discountValue
	 */
	public String getDiscountValue() {
		// This is a String, so numeric use needs parsing. Gson stores a JSON number here as its
		// text.
		return discountValue;
	}


	/**
	 * @return the downloadNum
	 */
	public Integer getDownloadNum() {
		return downloadNum;
	}


	/**
	 * @return the effDate
	 */
	public DateInfo getEffDate() {
		// Returns the stored DateInfo itself, not a copy, so changes made through it change this
		// discount. It is null when the JSON has no effDate.
		return effDate;
	}


	/**
	 * @return the enableNum
	 */
	public Integer getEnableNum() {
		return enableNum;
	}


	/**
	 * @return the expDate
	 */
	public DateInfo getExpDate() {
		// May be null, and its own fields are boxed and may be null too. Compare via getTime()
		// rather than the separate parts, which nothing keeps in sync.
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
		// Holds a state code, and stateVal carries its description. setState leaves stateVal
		// unchanged.
		return state;
	}


	/**
	 * @return the stateVal
	 */
	public String getStateVal() {
		return stateVal;
	}


	/**
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}


	/**
	 * @param apieceEnableNum the apieceEnableNum to set
	 */
	public void setApieceEnableNum(Integer apieceEnableNum) {
		this.apieceEnableNum = apieceEnableNum;
	}


	/**
	 * @param applyId the applyId to set
	 */
	public void setApplyId(Long applyId) {
		this.applyId = applyId;
	}


	/**
	 * @param authenticationCode the authenticationCode to set
	 */
	public void setAuthenticationCode(String authenticationCode) {
		this.authenticationCode = authenticationCode;
	}


	/**
	 * @param discountDesc the discountDesc to set
	 */
	public void setDiscountDesc(String discountDesc) {
		this.discountDesc = discountDesc;
	}


	/**
	 * @param discountId the discountId to set
	 */
	public void setDiscountId(Long discountId) {
		this.discountId = discountId;
	}


	/**
	 * @param discountImage the discountImage to set
	 */
	public void setDiscountImage(String discountImage) {
		this.discountImage = discountImage;
	}


	/**
	 * @param discountInstId the discountInstId to set
	 */
	public void setDiscountInstId(Long discountInstId) {
		this.discountInstId = discountInstId;
	}


	/**
	 * @param discountName the discountName to set
	 */
	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}


	/**
	 * @param discountSummary the discountSummary to set
	 */
	public void setDiscountSummary(String discountSummary) {
		this.discountSummary = discountSummary;
	}


	/**
	 * @param discountValue the discountValue to set
	 */
	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}


	/**
	 * @param downloadNum the downloadNum to set
	 */
	public void setDownloadNum(Integer downloadNum) {
		this.downloadNum = downloadNum;
	}


	/**
	 * @param effDate the effDate to set
	 */
	public void setEffDate(DateInfo effDate) {
		this.effDate = effDate;
	}


	/**
	 * @param enableNum the enableNum to set
	 */
	public void setEnableNum(Integer enableNum) {
		this.enableNum = enableNum;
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
	 * @param stateVal the stateVal to set
	 */
	public void setStateVal(String stateVal) {
		this.stateVal = stateVal;
	}


	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	
}
