/*
 * Holds a flag, a state code and the state's text as plain strings. Unlike the other beans, it has
 * no @Expose marks and does not implement Serializable, so a Gson instance set to require @Expose
 * skips all three fields.
 */
package com.gartania.merchant.android.managesys.bean;

public class RevokeNoInfo {

	private String flag;
	private String state;
	private String stateVal;

	public String getFlag ( ) {
		return flag;
	}

	public String getState ( ) {
		return state;
	}

	public String getStateVal ( ) {
		return stateVal;
	}

	public void setFlag ( String flag ) {
		this.flag = flag;
	}

	public void setState ( String state ) {
		this.state = state;
	}

	public void setStateVal ( String stateVal ) {
		this.stateVal = stateVal;
	}
}
