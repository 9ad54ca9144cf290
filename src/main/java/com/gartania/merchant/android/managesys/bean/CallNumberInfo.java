package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 叫号数据模型
 */
public class CallNumberInfo implements Serializable{

	
	/**
	 * Fixed at 1L. Changing it or a field's type stops instances serialized earlier from being
	 * read back (InvalidClassException).
	 */
	private static final long serialVersionUID = 1L;
	
	/** 号码数量*/
	@Expose private Integer count;
	
	
	/** 当前号*/
	@Expose private String currentQueueSeq;
	
	
	/** 队列ID*/
	@Expose private String queueId;
	
	
	/** 排队队列名称*/
	@Expose private String queueName;


	/**
	 * @return the count
	 */
	public Integer getCount() {
		// Null when the response omits count, so unboxing it into an int throws
		// NullPointerException.
		return count;
	}


	/**
	 * @return the currentQueueSeq
	 */
	public String getCurrentQueueSeq() {
		// This is a String, so "10" sorts before "9". Parse it before comparing queue positions.
		return currentQueueSeq;
	}


	/**
	 * @return the queueId
	 */
	public String getQueueId() {
		return queueId;
	}


	/**
	 * @return the queueName
	 */
	public String getQueueName() {
		return queueName;
	}


	/**
	 * @param count the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}


	/**
	 * @param currentQueueSeq the currentQueueSeq to set
	 */
	public void setCurrentQueueSeq(String currentQueueSeq) {
		this.currentQueueSeq = currentQueueSeq;
	}


	/**
	 * @param queueId the queueId to set
	 */
	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}


	/**
	 * @param queueName the queueName to set
	 */
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	
	
}
