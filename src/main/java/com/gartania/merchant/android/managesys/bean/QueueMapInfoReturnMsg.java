/*
 * Wraps two lists of QueueMapInfo, both exposed to Gson; neither is filled, copied or checked
 * here, so either stays null when its key is absent from the parsed data.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QueueMapInfoReturnMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private List<QueueMapInfo> queueList;

	@Expose
	private List<QueueMapInfo> returnMsg;

	public List<QueueMapInfo> getQueueList() {
		return queueList;
	}

	public List<QueueMapInfo> getReturnMsg() {
		return returnMsg;
	}

	public void setQueueList(List<QueueMapInfo> queueList) {
		this.queueList = queueList;
	}

	public void setReturnMsg(List<QueueMapInfo> returnMsg) {
		this.returnMsg = returnMsg;
	}
}
