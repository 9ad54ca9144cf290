/*
 * Wraps a page of reconciliation results: merchantWithdrawList holds ReconciliationInventoryInfo
 * entries, and total is a String that callers must parse themselves. Both stay null when the
 * response leaves them out, because nothing here supplies a default.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReconciliationInventoryInfoMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private List<ReconciliationInventoryInfo> merchantWithdrawList;
	@Expose
	private String total;

	public List<ReconciliationInventoryInfo> getMerchantWithdrawList ( ) {
		return merchantWithdrawList;
	}

	public String getTotal ( ) {
		return total;
	}

	public void setMerchantWithdrawList ( List<ReconciliationInventoryInfo> merchantWithdrawList ) {
		this.merchantWithdrawList = merchantWithdrawList;
	}

	public void setTotal ( String total ) {
		this.total = total;
	}
}
