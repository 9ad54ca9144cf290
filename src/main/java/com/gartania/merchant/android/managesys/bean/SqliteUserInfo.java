package com.gartania.merchant.android.managesys.bean;

/**
 * A login user saved in the local database (cache.UserLoginDbHelper): name, password if
 * remembered, and the remember flag.
 */
public class SqliteUserInfo {
	private Integer id;
	private int userId;
	private String userLoginName;
	private String userLoginPwd;
	private String flagPwd;

	public Integer getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserLoginPwd() {
		return userLoginPwd;
	}

	public void setUserLoginPwd(String userLoginPwd) {
		this.userLoginPwd = userLoginPwd;
	}

	public void setFlagPwd(String flagPwd) {
		this.flagPwd = flagPwd;
	}
}
