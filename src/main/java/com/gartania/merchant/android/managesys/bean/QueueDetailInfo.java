package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 商家排队详情
 */
public class QueueDetailInfo implements Serializable {
	//序列化
	private static final long serialVersionUID = 1L;
	/**
	 * Queue entry. userId is a String here, while other beans hold user ids as Long, so compare
	 * through String.valueOf. rownumber is an Integer, unlike the Long in OnlineRecordInfo.
	 */
	@Expose
	private String mobileNbr;	//手机号
	@Expose
	private String queueSeq;	//排队号
	@Expose
	private Integer rownumber;
	@Expose
	private String userId;	//用户Id
	@Expose
	private String userName;	//用户昵称或姓名
	/**
	 * @return the mobileNbr
	 */
	public String getMobileNbr() {
		return mobileNbr;
	}
	/**
	 * @return the queueSeq
	 */
	public String getQueueSeq() {
		return queueSeq;
	}
	/**
	 * @return the rownumber
	 */
	public Integer getRownumber() {
		return rownumber;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param mobileNbr the mobileNbr to set
	 */
	public void setMobileNbr(String mobileNbr) {
		this.mobileNbr = mobileNbr;
	}
	/**
	 * @param queueSeq the queueSeq to set
	 */
	public void setQueueSeq(String queueSeq) {
		this.queueSeq = queueSeq;
	}
	/**
	 * @param rownumber the rownumber to set
	 */
	public void setRownumber(Integer rownumber) {
		this.rownumber = rownumber;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
}
