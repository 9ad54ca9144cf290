/*
 * Wraps a list of GroupShopOrderInfo records together with a creation date, user id and user name,
 * as a holder Gson and Java serialization can both handle.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GroupShopOrderListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Expose
	private String createDate;
	@Expose
	private List<GroupShopOrderInfo> orderList;
	@Expose
	private Long userId;
	@Expose
	private String userName;
	public String getCreateDate() {
		return createDate;
	}
	public List<GroupShopOrderInfo> getOrderList() {
		return orderList;
	}
	public Long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setOrderList(List<GroupShopOrderInfo> orderList) {
		this.orderList = orderList;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
