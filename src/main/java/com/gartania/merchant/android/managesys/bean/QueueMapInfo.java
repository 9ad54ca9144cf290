/*
 * Holds one queue's count, id, name and status as a serializable bean with plain getters and
 * setters that do no checks, so every boxed field may be null.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class QueueMapInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private Integer count;
	
	private Date createTime;

	private Long merchantId;

	@Expose
	private Long queueId;

	@Expose
	private String queueName;

	@Expose
	private Character status;

	public Integer getCount() {
		return count;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public Long getQueueId() {
		return queueId;
	}

	public String getQueueName() {
		return queueName;
	}

	public Character getStatus() {
		return status;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setQueueId(Long queueId) {
		this.queueId = queueId;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public void setStatus(Character status) {
		this.status = status;
	}

}
