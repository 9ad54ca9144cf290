/*
 * Holds revenue totals: merchant and system shares, income from merchant and system subsidies,
 * total revenue and a page count. Each money getter replaces a null or empty value with "0" and
 * writes it back into the field. After one read, the object therefore holds "0", and later
 * serialization sends "0" instead of leaving the field out. totalPage gets no such default.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RevenueIncomeTotalInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private String merchantDevide;// 商户分成
	@Expose
	private String merchantTotalCashCoupon;// 商户补贴产生的收入
	@Expose
	private String systemDevide;// 系统分成
	@Expose
	private String systemTotalCashCoupon;// 系统补贴产生收入
	@Expose
	private Integer totalPage;
	@Expose
	private String totalRevenue;

	public String getMerchantDevide ( ) {
		// Example: a response without merchantDevide leaves it null. The first call sets it to "0"
		// and returns "0", and every later call skips this branch.
		if ( merchantDevide == null || "".equals ( merchantDevide ) ) {
			merchantDevide = "0";
		}
		return merchantDevide;
	}

	public String getMerchantTotalCashCoupon ( ) {
		if ( merchantTotalCashCoupon == null || "".equals ( merchantTotalCashCoupon ) ) {
			merchantTotalCashCoupon = "0";
		}
		return merchantTotalCashCoupon;
	}

	public String getSystemDevide ( ) {
		if ( systemDevide == null || "".equals ( systemDevide ) ) {
			systemDevide = "0";
		}
		return systemDevide;
	}

	public String getSystemTotalCashCoupon ( ) {
		if ( systemTotalCashCoupon == null || "".equals ( systemTotalCashCoupon ) ) {
			systemTotalCashCoupon = "0";
		}
		return systemTotalCashCoupon;
	}

	/**
	 * Returns null when no page count was received, and unboxing that null to int throws
	 * NullPointerException.
	 */
	public Integer getTotalPage ( ) {
		return totalPage;
	}

	public String getTotalRevenue ( ) {
		if ( totalRevenue == null || "".equals ( totalRevenue ) ) {
			totalRevenue = "0";
		}
		return totalRevenue;
	}

	public void setMerchantDevide ( String merchantDevide ) {
		this.merchantDevide = merchantDevide;
	}

	public void setMerchantTotalCashCoupon ( String merchantTotalCashCoupon ) {
		this.merchantTotalCashCoupon = merchantTotalCashCoupon;
	}

	public void setSystemDevide ( String systemDevide ) {
		this.systemDevide = systemDevide;
	}

	public void setSystemTotalCashCoupon ( String systemTotalCashCoupon ) {
		this.systemTotalCashCoupon = systemTotalCashCoupon;
	}

	public void setTotalPage ( Integer totalPage ) {
		this.totalPage = totalPage;
	}

	public void setTotalRevenue ( String totalRevenue ) {
		this.totalRevenue = totalRevenue;
	}
}
