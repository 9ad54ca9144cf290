package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

/**
 * The logged-in user of the session: merchant, account and user ids and the mobile number
 * (filled at login from the login answer).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String merchantId;
	private String accountId;
	private String userId;
	private String mobileNbr;

	public String getMerchantId() {
		return merchantId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobileNbr() {
		return mobileNbr;
	}
}
