/*
 * Describes one seat, booth or private room and its booking: the customer's contact details and
 * headcount, a suitable headcount, a minimum charge, the seat's identity and type, its state, a
 * usability flag and a use time. Ids are boxed Long and counts are boxed Integer, so any of them
 * can be null, and unboxing one without a check throws NullPointerException. Every getter returns
 * the stored value unchanged. Unlike RoomOrderDetail, no amount is converted and no default is
 * filled in.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SeatInfo implements Serializable {

	/**
	 * 包间信息
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String addRequire;// 附加要求
	@Expose
	private String contactPhone;// 联系电话
	@Expose
	private String customerName;// 顾客姓名
	@Expose
	private Integer customerNum;// 顾客数量
	@Expose
	private String customerSex;// 顾客性别0.性别不限 1.男 2.女
	/**
	 * A primitive, so it is false when the data leaves it out. The JSON key is the field name
	 * "isSelect", while the accessors are named isSelect and setSelect.
	 */
	@Expose
	private boolean isSelect;// true已选择
	@Expose
	private Long merchantId;// 商户id
	@Expose
	private String minimumCharge;// 包间低消价格字符串
	@Expose
	private Long orderId;// 订单id
	@Expose
	private Long seatId;// 座位id
	@Expose
	private String seatName;// 座位名称
	@Expose
	private String seatNameVal;// 座位类型
	@Expose
	private String seatType;// 1包间，2包座，3座位
	@Expose
	private Long seqId;// 台号编码
	@Expose
	private String state;// 座位状态
	/**
	 * suitableNumber and customerNum are boxed Integer with no default, so comparing them needs a
	 * null check first.
	 */
	@Expose
	private Integer suitableNumber;// 合适人数
	/**
	 * A string code, so checks must compare it against its string values rather than treat it as a
	 * boolean.
	 */
	@Expose
	private String useFlag;// 是否可用 1是 0否
	@Expose
	private DateInfo useTime;// 使用时间

	public String getAddRequire ( ) {
		return addRequire;
	}

	public String getContactPhone ( ) {
		return contactPhone;
	}

	public String getCustomerName ( ) {
		return customerName;
	}

	public Integer getCustomerNum ( ) {
		return customerNum;
	}

	public String getCustomerSex ( ) {
		return customerSex;
	}

	public Long getMerchantId ( ) {
		return merchantId;
	}

	public String getMinimumCharge ( ) {
		return minimumCharge;
	}

	public Long getOrderId ( ) {
		return orderId;
	}

	public Long getSeatId ( ) {
		return seatId;
	}

	public String getSeatName ( ) {
		return seatName;
	}

	public String getSeatNameVal ( ) {
		return seatNameVal;
	}

	public String getSeatType ( ) {
		return seatType;
	}

	public Long getSeqId ( ) {
		return seqId;
	}

	public String getState ( ) {
		return state;
	}

	public Integer getSuitableNumber ( ) {
		return suitableNumber;
	}

	public String getUseFlag ( ) {
		return useFlag;
	}

	public DateInfo getUseTime ( ) {
		return useTime;
	}

	public boolean isSelect ( ) {
		return isSelect;
	}

	public void setAddRequire ( String addRequire ) {
		this.addRequire = addRequire;
	}

	public void setContactPhone ( String contactPhone ) {
		this.contactPhone = contactPhone;
	}

	public void setCustomerName ( String customerName ) {
		this.customerName = customerName;
	}

	public void setCustomerNum ( Integer customerNum ) {
		this.customerNum = customerNum;
	}

	public void setCustomerSex ( String customerSex ) {
		this.customerSex = customerSex;
	}

	public void setMerchantId ( Long merchantId ) {
		this.merchantId = merchantId;
	}

	public void setMinimumCharge ( String minimumCharge ) {
		this.minimumCharge = minimumCharge;
	}

	public void setOrderId ( Long orderId ) {
		this.orderId = orderId;
	}

	public void setSeatId ( Long seatId ) {
		this.seatId = seatId;
	}

	public void setSeatName ( String seatName ) {
		this.seatName = seatName;
	}

	public void setSeatNameVal ( String seatNameVal ) {
		this.seatNameVal = seatNameVal;
	}

	public void setSeatType ( String seatType ) {
		this.seatType = seatType;
	}

	public void setSelect ( boolean isSelect ) {
		this.isSelect = isSelect;
	}

	public void setSeqId ( Long seqId ) {
		this.seqId = seqId;
	}

	public void setState ( String state ) {
		this.state = state;
	}

	public void setSuitableNumber ( Integer suitableNumber ) {
		this.suitableNumber = suitableNumber;
	}

	public void setUseFlag ( String useFlag ) {
		this.useFlag = useFlag;
	}

	public void setUseTime ( DateInfo useTime ) {
		this.useTime = useTime;
	}
}
