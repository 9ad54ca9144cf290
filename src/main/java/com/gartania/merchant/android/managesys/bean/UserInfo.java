package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

/**
 * The logged-in user of the session: merchant, account and user ids (filled at login).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String merchantId;
	private String accountId;
	private String userId;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
