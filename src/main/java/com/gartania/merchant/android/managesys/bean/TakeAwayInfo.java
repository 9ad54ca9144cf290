/*
 * Describes a takeaway package: its id and code, title, description, image path, price, type and
 * type text, delivery cost, supply and wait durations, payment method, a count and an rn string.
 * Every value except count is a string returned exactly as stored. Prices and durations therefore
 * reach callers unconverted, and they are null when absent.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TakeAwayInfo implements Serializable {
	/**
	 * 外卖套餐
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 rather than null when the response leaves it out. setCount
	 * overwrites it directly with no lower bound, so negative values are kept.
	 */
	@Expose
	private int count;
	@Expose
	private String payMethod;// 支付方式：0，在线交易；1线下交易
	@Expose
	private String rn;
	@Expose
	private String sendCost;// 配送费用
	@Expose
	private String supplyTime;// 供应时长
	@Expose
	private String takeAwayContent;// 外卖套餐描述
	@Expose
	private String takeAwayId;// 外卖套餐编号
	@Expose
	private String takeAwayImage;// 图片路径
	@Expose
	private String takeAwayNum;// 外卖套餐编码
	/**
	 * Returned as received, unlike RoomOrderDetail's amounts, which their getters divide by 100.
	 * Callers must know which unit this field uses.
	 */
	@Expose
	private String takeAwayPrice;// 外卖套餐价格
	@Expose
	private String takeAwayTitle;// 外卖套餐标题
	@Expose
	private String takeAwayType;// 外卖套餐类型
	/**
	 * Stored separately from takeAwayType and set on its own, so keeping the two consistent is
	 * left to the caller.
	 */
	@Expose
	private String takeAwayTypeVal;// 外卖套餐类型
	@Expose
	private String waitTime;// 配送时长

	public int getCount ( ) {
		return count;
	}

	public String getPayMethod ( ) {
		return payMethod;
	}

	public String getRn ( ) {
		return rn;
	}

	public String getSendCost ( ) {
		return sendCost;
	}

	public String getSupplyTime ( ) {
		return supplyTime;
	}

	public String getTakeAwayContent ( ) {
		return takeAwayContent;
	}

	public String getTakeAwayId ( ) {
		return takeAwayId;
	}

	public String getTakeAwayImage ( ) {
		return takeAwayImage;
	}

	public String getTakeAwayNum ( ) {
		return takeAwayNum;
	}

	public String getTakeAwayPrice ( ) {
		return takeAwayPrice;
	}

	public String getTakeAwayTitle ( ) {
		return takeAwayTitle;
	}

	public String getTakeAwayType ( ) {
		return takeAwayType;
	}

	public String getTakeAwayTypeVal ( ) {
		return takeAwayTypeVal;
	}

	public String getWaitTime ( ) {
		return waitTime;
	}

	public void setCount ( int count ) {
		this.count = count;
	}

	public void setPayMethod ( String payMethod ) {
		this.payMethod = payMethod;
	}

	public void setRn ( String rn ) {
		this.rn = rn;
	}

	public void setSendCost ( String sendCost ) {
		this.sendCost = sendCost;
	}

	public void setSupplyTime ( String supplyTime ) {
		this.supplyTime = supplyTime;
	}

	public void setTakeAwayContent ( String takeAwayContent ) {
		this.takeAwayContent = takeAwayContent;
	}

	public void setTakeAwayId ( String takeAwayId ) {
		this.takeAwayId = takeAwayId;
	}

	public void setTakeAwayImage ( String takeAwayImage ) {
		this.takeAwayImage = takeAwayImage;
	}

	public void setTakeAwayNum ( String takeAwayNum ) {
		this.takeAwayNum = takeAwayNum;
	}

	public void setTakeAwayPrice ( String takeAwayPrice ) {
		this.takeAwayPrice = takeAwayPrice;
	}

	public void setTakeAwayTitle ( String takeAwayTitle ) {
		this.takeAwayTitle = takeAwayTitle;
	}

	public void setTakeAwayType ( String takeAwayType ) {
		this.takeAwayType = takeAwayType;
	}

	public void setTakeAwayTypeVal ( String takeAwayTypeVal ) {
		this.takeAwayTypeVal = takeAwayTypeVal;
	}

	public void setWaitTime ( String waitTime ) {
		this.waitTime = waitTime;
	}
}
