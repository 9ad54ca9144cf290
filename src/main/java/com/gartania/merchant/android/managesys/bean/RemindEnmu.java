/*
 * Holds one option of a reminder enumeration: a name, a value and an isDefault flag, all strings.
 * Because the flag is a string, checks must compare it against its string codes rather than treat
 * it as a boolean, and nothing here picks a default option.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RemindEnmu implements Serializable {
	/**
	 * 枚举
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String enmuName;// 枚举名称
	@Expose
	private String enmuValue;// 枚举值
	@Expose
	private String isDefault;// 是否默认0.否1.是

	public String getEnmuName ( ) {
		return enmuName;
	}

	public String getEnmuValue ( ) {
		return enmuValue;
	}

	public String getIsDefault ( ) {
		return isDefault;
	}

	public void setEnmuName ( String enmuName ) {
		this.enmuName = enmuName;
	}

	public void setEnmuValue ( String enmuValue ) {
		this.enmuValue = enmuValue;
	}

	public void setIsDefault ( String isDefault ) {
		this.isDefault = isDefault;
	}
}
