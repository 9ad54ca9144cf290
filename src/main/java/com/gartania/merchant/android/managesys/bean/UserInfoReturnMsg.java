/*
 * Wraps a list of QueueDetailInfo under one @Expose field for Gson; the getter returns the stored
 * list itself, or null if none was set.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class UserInfoReturnMsg implements Serializable{
	private static final long serialVersionUID = 1L;
	@Expose
	private List<QueueDetailInfo> queueInfoList;

	public List<QueueDetailInfo> getQueueInfoList() {
		return queueInfoList;
	}

	public void setQueueInfoList(List<QueueDetailInfo> queueInfoList) {
		this.queueInfoList = queueInfoList;
	}

}
