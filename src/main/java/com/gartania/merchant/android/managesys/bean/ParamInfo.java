package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ParamInfo implements Serializable {
	//序列化
	private static final long serialVersionUID = 1L;
	@Expose
	private String columnName;
	@Expose
	private String stsId;
	@Expose
	private String stsWords;
	@Expose
	private String tableName;
	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * @return the stsId
	 */
	public String getStsId() {
		return stsId;
	}
	/**
	 * @return the stsWords
	 */
	public String getStsWords() {
		return stsWords;
	}
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	/**
	 * @param stsId the stsId to set
	 */
	public void setStsId(String stsId) {
		this.stsId = stsId;
	}
	/**
	 * @param stsWords the stsWords to set
	 */
	public void setStsWords(String stsWords) {
		this.stsWords = stsWords;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
