/*
 * Carries two lists from one response: merchantList of MerchantInfo, and a returnMsg list of
 * ParaConfig that shares the class's name. Both are returned as stored and may be null.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReturnMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private List<MerchantInfo> merchantList;
	@Expose
	private List<ParaConfig> returnMsg;

	public List<MerchantInfo> getMerchantList ( ) {
		return merchantList;
	}

	public List<ParaConfig> getReturnMsg ( ) {
		return returnMsg;
	}

	public void setMerchantList ( List<MerchantInfo> merchantList ) {
		this.merchantList = merchantList;
	}

	public void setReturnMsg ( List<ParaConfig> returnMsg ) {
		this.returnMsg = returnMsg;
	}
}
