package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfoNew implements Serializable {
	//序列化
	private static final long serialVersionUID = 1L;
	
	/**
	 * createDate is a plain String here, not a DateInfo as in OrderInfo.
	 */
	private String createDate; //排队的时间
	/**
	 * The accessors are isChecked() and setChecked(), so bean tools see a property named checked.
	 * Gson still uses the field name isChecked. A new instance starts unchecked.
	 */
	private boolean isChecked; //是否选中 排队记录中的checkbox的标记
	private List<OrderListInfo> orderList; //订单列表
	private Long userId; //用户的ID
	private String userName; //用户的名称
	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * @return the orderList
	 */
	public List<OrderListInfo> getOrderList() {
		return orderList;
	}
	/**
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * @param orderList the orderList to set
	 */
	public void setOrderList(List<OrderListInfo> orderList) {
		this.orderList = orderList;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
