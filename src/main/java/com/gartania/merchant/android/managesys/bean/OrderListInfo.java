package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

public class OrderListInfo implements Serializable {
	
	/** 序列化 **/
	private static final long serialVersionUID = 1L;
	
	private String createDate; //订单的时间
	private String customerNum; //人数
	private Integer getCharge; //等位费 ，门店合计
	/**
	 * Unlike OrderInfoNew, the accessors here are getIsChecked and setIsChecked. The flag starts
	 * as false.
	 */
	private boolean isChecked; //是否选中
	/**
	 * orderId is a Long here but a String in OrderInfo. Matching the two needs a conversion such
	 * as String.valueOf(orderId).
	 */
	private Long orderId; //订单的ID
	/**
	 * orderMoney and getCharge are boxed and stay null when absent, so check them before doing
	 * arithmetic.
	 */
	private Integer orderMoney; //订单的费用
	private String payFlag; //支付标记
	/**
	 * position and subPosition are primitive ints and start at 0, so an unset value cannot be told
	 * apart from 0.
	 */
	private int position; //当前位置
	private String state; //订单推送状态
	private String stateVal;//订单状态名称
	private int subPosition; //用于正确更新数据
	private String userNbr; //用户的手机号
	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * @return the customerNum
	 */
	public String getCustomerNum() {
		return customerNum;
	}
	/**
	 * @return the getCharge
	 */
	public Integer getGetCharge() {
		return getCharge;
	}
	/**
	 * @return the isChecked
	 */
	public boolean getIsChecked() {
		return isChecked;
	}
	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}
	/**
	 * @return the orderMoney
	 */
	public Integer getOrderMoney() {
		return orderMoney;
	}
	/**
	 * @return the payFlag
	 */
	public String getPayFlag() {
		return payFlag;
	}
	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @return the stateVal
	 */
	public String getStateVal() {
		return stateVal;
	}
	/**
	 * @return the subPosition
	 */
	public int getSubPosition() {
		return subPosition;
	}
	/**
	 * @return the userNbr
	 */
	public String getUserNbr() {
		return userNbr;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * @param customerNum the customerNum to set
	 */
	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}
	/**
	 * @param getCharge the getCharge to set
	 */
	public void setGetCharge(Integer getCharge) {
		this.getCharge = getCharge;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	/**
	 * @param orderMoney the orderMoney to set
	 */
	public void setOrderMoney(Integer orderMoney) {
		this.orderMoney = orderMoney;
	}
	/**
	 * @param payFlag the payFlag to set
	 */
	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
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
	 * @param subPosition the subPosition to set
	 */
	public void setSubPosition(int subPosition) {
		this.subPosition = subPosition;
	}
	/**
	 * @param userNbr the userNbr to set
	 */
	public void setUserNbr(String userNbr) {
		this.userNbr = userNbr;
	}
	
	


}
