package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 商家订单详情
 */
public class OrderInfo implements Serializable {
	//序列化支持
	private static final long serialVersionUID = 1L;
	@Expose
	private String addRequire;	//点菜附加要求
	@Expose
	private String applyReason;
	@Expose
	private String contactPhone;	//联系方式
	@Expose
	private String customerName;
	/**
	 * customerNum is an Integer here but a String in OrderListInfo, so values copied between the
	 * two need converting.
	 */
	@Expose
	private Integer customerNum;		//就餐人数
	@Expose
	private String customerSex;
	@Expose
	private String discountReason;
	/**
	 * The field is named getCharge, so its accessors are getGetCharge and setGetCharge. Gson
	 * matches the JSON key "getCharge" by field name, not by accessor.
	 */
	@Expose
	private Integer getCharge;	//等位费
	@Expose
	private String isExp;
	@Expose
	private Long merchantId;		//商家ID或影院ID
	@Expose
	private String merchantName;	//商家名称或影院名称
	@Expose
	private String operatorType;
	@Expose
	private DateInfo orderCreateDate;	//申请时间
	/**
	 * The three lists and orderSeatInfo are serialized with this object, so DishInfo,
	 * PayDetailInfo, RoomOrderDetail and SeatInfo must be serializable as well. Each list may be
	 * null or empty.
	 */
	@Expose
	private List<DishInfo> orderDishesInfo;		//点菜详情
	@Expose
	private List<PayDetailInfo> orderFeeList;	//费用详情
	@Expose
	private String orderId;	//订单ID
	@Expose
	private List<RoomOrderDetail> orderRoomList;	//预订包厢信息
	@Expose
	private SeatInfo orderSeatInfo;		//点座位号
	/**
	 * The state codes are Strings, so compare with "3".equals(orderState), not with an int.
	 */
	@Expose
	private String orderState;	//确认订单状态  3  已支付所有订单金额   1 已确认 2 已拒绝 4 已失效 
	@Expose
	private String orderType;	//订单类型
	@Expose
	private String payFlag;		//支付标志
	@Expose
	private String receiptFlag;
	@Expose
	private String receiptTitle;
	@Expose
	private String refuseInfo;
	@Expose
	private String refuseReason;
	@Expose
	private String remark;
	@Expose
	private String sendAddr;	//送货地址
	/**
	 * sendCost is a String, totalFee an Integer and serviceRate a Double. Combining these amounts
	 * needs a conversion first.
	 */
	@Expose
	private String sendCost;	//送货费
	@Expose
	private Double serviceRate;	//服务费
	@Expose
	private String state;	//订单状态
	@Expose
	private Integer totalFee;	//合计
	@Expose
	private DateInfo useTime;	//使用时间
	@Expose
	private Long userId;
	@Expose
	private String userNbr;	//预定手机号或者取票手机号、送货手机号
	
	/**
	 * @return the addRequire
	 */
	public String getAddRequire() {
		return addRequire;
	}
	/**
	 * @return the applyReason
	 */
	public String getApplyReason() {
		return applyReason;
	}
	/**
	 * @return the contactPhone
	 */
	public String getContactPhone() {
		return contactPhone;
	}
	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}
	/**
	 * @return the customerNum
	 */
	public Integer getCustomerNum() {
		return customerNum;
	}
	/**
	 * @return the customerSex
	 */
	public String getCustomerSex() {
		return customerSex;
	}
	/**
	 * @return the discountReason
	 */
	public String getDiscountReason() {
		return discountReason;
	}
	/**
	 * @return the getCharge
	 */
	public Integer getGetCharge() {
		return getCharge;
	}
	/**
	 * @return the isExp
	 */
	public String getIsExp() {
		return isExp;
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
	 * @return the operatorType
	 */
	public String getOperatorType() {
		return operatorType;
	}
	/**
	 * @return the orderCreateDate
	 */
	public DateInfo getOrderCreateDate() {
		return orderCreateDate;
	}
	/**
	 * @return the orderDishesInfo
	 */
	public List<DishInfo> getOrderDishesInfo() {
		return orderDishesInfo;
	}
	/**
	 * @return the orderFeeList
	 */
	public List<PayDetailInfo> getOrderFeeList() {
		return orderFeeList;
	}
	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}
	/**
	 * @return the orderRoomList
	 */
	public List<RoomOrderDetail> getOrderRoomList() {
		return orderRoomList;
	}
	/**
	 * @return the orderSeatInfo
	 */
	public SeatInfo getOrderSeatInfo() {
		return orderSeatInfo;
	}
	/**
	 * @return the orderState
	 */
	public String getOrderState() {
		return orderState;
	}
	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return orderType;
	}
	/**
	 * @return the payFlag
	 */
	public String getPayFlag() {
		return payFlag;
	}
	/**
	 * @return the receiptFlag
	 */
	public String getReceiptFlag() {
		return receiptFlag;
	}
	/**
	 * @return the receiptTitle
	 */
	public String getReceiptTitle() {
		return receiptTitle;
	}
	/**
	 * @return the refuseInfo
	 */
	public String getRefuseInfo() {
		return refuseInfo;
	}
	/**
	 * @return the refuseReason
	 */
	public String getRefuseReason() {
		return refuseReason;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @return the sendAddr
	 */
	public String getSendAddr() {
		return sendAddr;
	}
	/**
	 * @return the sendCost
	 */
	public String getSendCost() {
		return sendCost;
	}
	/**
	 * @return the serviceRate
	 */
	public Double getServiceRate() {
		// A missing rate becomes 0.00 and is stored back into the field, so this getter never
		// returns null. After the first call, serializing writes 0.0 where the key was absent
		// before. For example, JSON without serviceRate makes this return 0.0.
		if(serviceRate == null) {
			serviceRate = 0.00;
		}
		return serviceRate;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @return the totalFee
	 */
	public Integer getTotalFee() {
		return totalFee;
	}
	/**
	 * @return the useTime
	 */
	public DateInfo getUseTime() {
		return useTime;
	}
	/**
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}
	/**
	 * @return the userNbr
	 */
	public String getUserNbr() {
		return userNbr;
	}
	/**
	 * @param addRequire the addRequire to set
	 */
	public void setAddRequire(String addRequire) {
		this.addRequire = addRequire;
	}
	/**
	 * @param applyReason the applyReason to set
	 */
	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}
	/**
	 * @param contactPhone the contactPhone to set
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	/**
	 * @param customerName the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	/**
	 * @param customerNum the customerNum to set
	 */
	public void setCustomerNum(Integer customerNum) {
		this.customerNum = customerNum;
	}
	/**
	 * @param customerSex the customerSex to set
	 */
	public void setCustomerSex(String customerSex) {
		this.customerSex = customerSex;
	}
	/**
	 * @param discountReason the discountReason to set
	 */
	public void setDiscountReason(String discountReason) {
		this.discountReason = discountReason;
	}
	/**
	 * @param getCharge the getCharge to set
	 */
	public void setGetCharge(Integer getCharge) {
		this.getCharge = getCharge;
	}
	/**
	 * @param isExp the isExp to set
	 */
	public void setIsExp(String isExp) {
		this.isExp = isExp;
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
	 * @param operatorType the operatorType to set
	 */
	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}
	/**
	 * @param orderCreateDate the orderCreateDate to set
	 */
	public void setOrderCreateDate(DateInfo orderCreateDate) {
		this.orderCreateDate = orderCreateDate;
	}
	/**
	 * @param orderDishesInfo the orderDishesInfo to set
	 */
	public void setOrderDishesInfo(List<DishInfo> orderDishesInfo) {
		this.orderDishesInfo = orderDishesInfo;
	}
	/**
	 * @param orderFeeList the orderFeeList to set
	 */
	public void setOrderFeeList(List<PayDetailInfo> orderFeeList) {
		this.orderFeeList = orderFeeList;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * @param orderRoomList the orderRoomList to set
	 */
	public void setOrderRoomList(List<RoomOrderDetail> orderRoomList) {
		this.orderRoomList = orderRoomList;
	}
	/**
	 * @param orderSeatInfo the orderSeatInfo to set
	 */
	public void setOrderSeatInfo(SeatInfo orderSeatInfo) {
		this.orderSeatInfo = orderSeatInfo;
	}
	/**
	 * @param orderState the orderState to set
	 */
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	/**
	 * @param payFlag the payFlag to set
	 */
	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}
	/**
	 * @param receiptFlag the receiptFlag to set
	 */
	public void setReceiptFlag(String receiptFlag) {
		this.receiptFlag = receiptFlag;
	}
	/**
	 * @param receiptTitle the receiptTitle to set
	 */
	public void setReceiptTitle(String receiptTitle) {
		this.receiptTitle = receiptTitle;
	}
	/**
	 * @param refuseInfo the refuseInfo to set
	 */
	public void setRefuseInfo(String refuseInfo) {
		this.refuseInfo = refuseInfo;
	}
	/**
	 * @param refuseReason the refuseReason to set
	 */
	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @param sendAddr the sendAddr to set
	 */
	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}
	/**
	 * @param sendCost the sendCost to set
	 */
	public void setSendCost(String sendCost) {
		this.sendCost = sendCost;
	}
	/**
	 * @param serviceRate the serviceRate to set
	 */
	public void setServiceRate(Double serviceRate) {
		// Null is accepted here; the next getServiceRate call turns it into 0.00.
		this.serviceRate = serviceRate;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @param totalFee the totalFee to set
	 */
	public void setTotalFee(Integer totalFee) {
		this.totalFee = totalFee;
	}
	/**
	 * @param useTime the useTime to set
	 */
	public void setUseTime(DateInfo useTime) {
		this.useTime = useTime;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	/**
	 * @param userNbr the userNbr to set
	 */
	public void setUserNbr(String userNbr) {
		this.userNbr = userNbr;
	}
	
	
}
