package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Parameter entry with a key/value pair, a paramDesc/paramValue pair and an optional list of
 * sub-parameters. All of these are Strings.
 */
public class ParaConfig implements Serializable {
	//序列化支持
	private static final long serialVersionUID = 1L;
	@Expose
	private String key;
	@Expose
	private String paramDesc;
	@Expose
	private String paramValue;
	/**
	 * Null when the JSON carries no subList.
	 */
	@Expose
	private List<SubParam> subList;
	@Expose
	private String value;
	
	/**
	 * A non-static inner class, so each SubParam holds a reference to an enclosing ParaConfig.
	 * Java serialization writes that enclosing object along with it. Creating one in code needs an
	 * outer instance, as in config.new SubParam().
	 */
	public class SubParam implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		private String paramDesc;
		@Expose
		private String paramValue;
		
		/**
		 * @return the paramDesc
		 */
		public String getParamDesc() {
			return paramDesc;
		}
		/**
		 * @return the paramValue
		 */
		public String getParamValue() {
			return paramValue;
		}
		/**
		 * @param paramDesc the paramDesc to set
		 */
		public void setParamDesc(String paramDesc) {
			this.paramDesc = paramDesc;
		}
		/**
		 * @param paramValue the paramValue to set
		 */
		public void setParamValue(String paramValue) {
			this.paramValue = paramValue;
		}
		
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the paramDesc
	 */
	public String getParamDesc() {
		return paramDesc;
	}

	/**
	 * @return the paramValue
	 */
	public String getParamValue() {
		return paramValue;
	}

	/**
	 * @return the subList
	 */
	public List<ParaConfig.SubParam> getSubList() {
		return subList;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @param paramDesc the paramDesc to set
	 */
	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}

	/**
	 * @param paramValue the paramValue to set
	 */
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	/**
	 * @param subList the subList to set
	 */
	public void setSubList(List<ParaConfig.SubParam> subList) {
		this.subList = subList;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	
}
