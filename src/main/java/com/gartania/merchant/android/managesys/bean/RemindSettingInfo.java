/*
 * Carries a merchant's consumption-reminder setting: the reminder text, the relation used to
 * combine conditions, and a list of nested RemindConditionList entries, each naming one condition
 * and its value. The nested entries repeat RemindConditionType's fields and add remindId and
 * enmuName. Every value is a string passed through unchanged. Nothing here checks that
 * conditionRelation fits the number of conditions in the list.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RemindSettingInfo implements Serializable {

	/**
	 * 消费提醒设置
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	private String conditionRelation;// 勾选两个及以上的时候 0:且 1:或
	/**
	 * Stored next to conditionRelation but set on its own, so the two can disagree if only one of
	 * them is updated.
	 */
	@Expose
	private String conditionRelationVal;
	@Expose
	private String merchantId;// 门店id
	/**
	 * Null when no conditions were received, so callers must check it before iterating.
	 */
	@Expose
	private List<RemindConditionList> remindConditionList;// 消费提醒条件集合
	@Expose
	private String remindContent;// 提醒内容

	public String getConditionRelation ( ) {
		return conditionRelation;
	}

	public String getConditionRelationVal ( ) {
		return conditionRelationVal;
	}

	public String getMerchantId ( ) {
		return merchantId;
	}

	public List<RemindConditionList> getRemindConditionList ( ) {
		return remindConditionList;
	}

	public String getRemindContent ( ) {
		return remindContent;
	}

	public void setConditionRelation ( String conditionRelation ) {
		this.conditionRelation = conditionRelation;
	}

	public void setConditionRelationVal ( String conditionRelationVal ) {
		this.conditionRelationVal = conditionRelationVal;
	}

	public void setMerchantId ( String merchantId ) {
		this.merchantId = merchantId;
	}

	public void setRemindConditionList ( List<RemindConditionList> remindConditionList ) {
		this.remindConditionList = remindConditionList;
	}

	public void setRemindContent ( String remindContent ) {
		this.remindContent = remindContent;
	}

	/**
	 * Declared static, so Gson and Java serialization can create it without an enclosing
	 * RemindSettingInfo. Despite its name, each instance is a single condition, not a list.
	 */
	public static class RemindConditionList implements Serializable {
		/**
		 * 提醒条件
		 */
		private static final long serialVersionUID = 1L;
		@Expose
		private String conditionType;
		@Expose
		private String conditionTypeVal;// 条件类型说明（界面提醒内容显示）
		@Expose
		private String conditionValue;
		@Expose
		private String enmuName;// 枚举值，不需要传
		@Expose
		private String remindConditionId;
		@Expose
		private String remindId;
		/**
		 * The field names match RemindConditionType's, so values can be copied across one setter
		 * at a time.
		 */
		@Expose
		private String valueType;

		public String getConditionType ( ) {
			return conditionType;
		}

		public String getConditionTypeVal ( ) {
			return conditionTypeVal;
		}

		public String getConditionValue ( ) {
			return conditionValue;
		}

		public String getEnmuName ( ) {
			return enmuName;
		}

		public String getRemindConditionId ( ) {
			return remindConditionId;
		}

		public String getRemindId ( ) {
			return remindId;
		}

		public String getValueType ( ) {
			return valueType;
		}

		public void setConditionType ( String conditionType ) {
			this.conditionType = conditionType;
		}

		public void setConditionTypeVal ( String conditionTypeVal ) {
			this.conditionTypeVal = conditionTypeVal;
		}

		public void setConditionValue ( String conditionValue ) {
			this.conditionValue = conditionValue;
		}

		public void setEnmuName ( String enmuName ) {
			this.enmuName = enmuName;
		}

		public void setRemindConditionId ( String remindConditionId ) {
			this.remindConditionId = remindConditionId;
		}

		public void setRemindId ( String remindId ) {
			this.remindId = remindId;
		}

		public void setValueType ( String valueType ) {
			this.valueType = valueType;
		}
	}
}
