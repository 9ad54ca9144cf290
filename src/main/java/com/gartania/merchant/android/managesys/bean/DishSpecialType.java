package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

/**
 * A dish special type (parameter) offered for a dish; check marks it chosen in the list.
 */
public class DishSpecialType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String param1;
	private String paramValue;
	private boolean check;

	public String getParam1() {
		return param1;
	}

	public String getParamValue() {
		return paramValue;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
