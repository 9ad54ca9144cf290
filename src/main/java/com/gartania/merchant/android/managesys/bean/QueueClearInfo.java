package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QueueClearInfo implements Serializable {

	/** 序列化 **/
	private static final long serialVersionUID = 1L;
	
	/**
	 * A non-static inner class: every Rule holds a reference to its enclosing QueueClearInfo,
	 * which Java serialization writes along with it.
	 */
	public class Rule implements Serializable {
		/** 序列化 **/
		private static final long serialVersionUID = 1L;
		@Expose
		private String removeRuleType; 
		@Expose
		private String ruleValue;
		
		/**
		 * @return the removeRuleType
		 */
		public String getRemoveRuleType() {
			return removeRuleType;
		}
		/**
		 * @return the ruleValue
		 */
		public String getRuleValue() {
			return ruleValue;
		}
		/**
		 * @param removeRuleType the removeRuleType to set
		 */
		public void setRemoveRuleType(String removeRuleType) {
			this.removeRuleType = removeRuleType;
		}
		/**
		 * @param ruleValue the ruleValue to set
		 */
		public void setRuleValue(String ruleValue) {
			this.ruleValue = ruleValue;
		}
		
		
	}
	
	
	/**
	 * Despite its name, behindList holds a single Rule, not a list.
	 */
	@Expose
	private	QueueClearInfo.Rule behindList; //自动清理后
	private List<QueueClearInfo.Rule> conditionArray; //自动清理组合条件的清队规则
	@Expose
	private List<QueueClearInfo.Rule>	fixedList; //自动清理固定条件的清队规则
	private String merchantId;
	/**
	 * @return the behindList
	 */
	public QueueClearInfo.Rule getBehindList() {
		return behindList;
	}
	/**
	 * @return the conditionArray
	 */
	public List<QueueClearInfo.Rule> getConditionArray() {
		return conditionArray;
	}
	/**
	 * @return the fixedList
	 */
	public List<QueueClearInfo.Rule> getFixedList() {
		return fixedList;
	}
	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}
	/**
	 * @param behindList the behindList to set
	 */
	public void setBehindList(QueueClearInfo.Rule behindList) {
		this.behindList = behindList;
	}
	/**
	 * @param conditionArray the conditionArray to set
	 */
	public void setConditionArray(List<QueueClearInfo.Rule> conditionArray) {
		this.conditionArray = conditionArray;
	}
	/**
	 * @param fixedList the fixedList to set
	 */
	public void setFixedListe(List<QueueClearInfo.Rule> fixedList) {
		// The setter is spelled setFixedListe, and callers must use that name. Gson fills
		// fixedList through the field, not through this method.
		this.fixedList = fixedList;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	} 
}
