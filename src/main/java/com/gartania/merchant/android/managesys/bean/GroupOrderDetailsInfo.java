package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 商品组团购订单明细
 */
public class GroupOrderDetailsInfo implements Serializable{

	
	
	
	/**
	 * Fields are declared between methods. Gson and Java serialization match fields by name, so
	 * their position has no effect.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 明细列表详细信息 */
	@Expose private GroupOrderInfo groupOrderInfo;
	
	
	
	/**
	 * @return the groupOrderInfo
	 */
	public GroupOrderInfo getGroupOrderInfo() {
		return groupOrderInfo;
	}
	
	
	/** 产品信息 */
	@Expose private GroupShopProductInfo productInfo;
	


	/**
	 * @return the productInfo
	 */
	public GroupShopProductInfo getProductInfo() {
		return productInfo;
	}



	/**
	 * A non-static inner class. Every instance holds a reference to an enclosing
	 * GroupOrderDetailsInfo, so other code must create it with outer.new GroupOrderInfo(). Java
	 * serialization also writes the enclosing object.
	 */
	public class GroupOrderInfo implements Serializable{
		/**
		 * Independent of the outer class's serialVersionUID. Each one must stay fixed for stored
		 * copies to read back.
		 */
		private static final long serialVersionUID = 1L;
		
		/** 联系电话 */
		@Expose private String contactPhone;
		
		/**
		 * 过期时间
		 */
		@Expose private String expDate;
		
		/** 订单ID */
		@Expose private Long groupPurchaseOrderId;
		
		/** 数量 */
		@Expose private Integer num;
		
		
		/** 产品id */
		@Expose private Long productId;
		
		/** 备注 */
		@Expose private String remark;
		
		/** 单价 */
		@Expose private Integer singlePrice;
		
		/** 组团时间*/
		@Expose private String timeBuying;
		
		/**  总价*/
		@Expose private Integer totalPrice;

		/**
		 * @return the contactPhone
		 */
		public String getContactPhone() {
			return contactPhone;
		}

		/**
		 * @return the expDate
		 */
		public String getExpDate() {
			// expDate is a String here, not a DateInfo as in DiscountInfo. No format is checked.
			return expDate;
		}

		/**
		 * @return the groupPurchaseOrderId
		 */
		public Long getGroupPurchaseOrderId() {
			return groupPurchaseOrderId;
		}

		/**
		 * @return the num
		 */
		public Integer getNum() {
			return num;
		}

		/**
		 * @return the productId
		 */
		public Long getProductId() {
			return productId;
		}

		/**
		 * @return the remark
		 */
		public String getRemark() {
			return remark;
		}

		/**
		 * @return the singlePrice
		 */
		public Integer getSinglePrice() {
			return singlePrice;
		}

		/**
		 * @return the timeBuying
		 */
		public String getTimeBuying() {
			return timeBuying;
		}

		/**
		 * @return the totalPrice
		 */
		public Integer getTotalPrice() {
			// Stored as received, not computed. Setting num to 2 with singlePrice 50 leaves
			// totalPrice unchanged.
			return totalPrice;
		}

		/**
		 * @param contactPhone the contactPhone to set
		 */
		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}

		/**
		 * @param expDate the expDate to set
		 */
		public void setExpDate(String expDate) {
			this.expDate = expDate;
		}

		/**
		 * @param groupPurchaseOrderId the groupPurchaseOrderId to set
		 */
		public void setGroupPurchaseOrderId(Long groupPurchaseOrderId) {
			this.groupPurchaseOrderId = groupPurchaseOrderId;
		}

		/**
		 * @param num the num to set
		 */
		public void setNum(Integer num) {
			this.num = num;
		}

		/**
		 * @param productId the productId to set
		 */
		public void setProductId(Long productId) {
			this.productId = productId;
		}

		/**
		 * @param remark the remark to set
		 */
		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * @param singlePrice the singlePrice to set
		 */
		public void setSinglePrice(Integer singlePrice) {
			this.singlePrice = singlePrice;
		}

		/**
		 * @param timeBuying the timeBuying to set
		 */
		public void setTimeBuying(String timeBuying) {
			this.timeBuying = timeBuying;
		}

		/**
		 * @param totalPrice the totalPrice to set
		 */
		public void setTotalPrice(Integer totalPrice) {
			this.totalPrice = totalPrice;
		} 
		
		
		
	}
	
	
	/**
	 * Also non-static, so each list element carries the same reference to the enclosing object.
	 */
	public class GroupOrderDetailsListInfo implements Serializable{
		
		
		
		private static final long serialVersionUID = 1L;
		
		
		
		/** 消费验证码 */
		@Expose private String checkCode;
		
		/** 明细ID */
		@Expose private Long orderId;
		
		/** 支付标志 */
		@Expose private String payFlag;
		
		
		/** 状态 */
		@Expose private String state;



		/**
		 * @return the checkCode
		 */
		public String getCheckCode() {
			return checkCode;
		}



		/**
		 * @return the orderId
		 */
		public Long getOrderId() {
			// Boxed Long, so use equals(). With == two values of 1000 compare false, since only
			// -128 to 127 are cached.
			return orderId;
		}



		/**
		 * @return the payFlag
		 */
		public String getPayFlag() {
			return payFlag;
		}



		/**
		 * @return the state
		 */
		public String getState() {
			return state;
		}



		/**
		 * @param checkCode the checkCode to set
		 */
		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}



		/**
		 * @param orderId the orderId to set
		 */
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}



		/**
		 * @param payFlag the payFlag to set
		 */
		public void setPayFlag(String payFlag) {
			this.payFlag = payFlag;
		}



		/**
		 * @param state the state to set
		 */
		public void setState(String state) {
			this.state = state;
		}
		
		
		
		
		
	}




	/**
	 * @return the groupOrderList
	 */
	public List<GroupOrderDetailsListInfo> getGroupOrderList() {
		// Returns the stored list itself. It may be null when the JSON has no groupOrderList.
		return groupOrderList;
	}

	
	
	/** 订单列表 */
	@Expose private List<GroupOrderDetailsListInfo> groupOrderList;
	
	
	


	/**
	 * @param groupOrderInfo the groupOrderInfo to set
	 */
	public void setGroupOrderInfo(GroupOrderInfo groupOrderInfo) {
		this.groupOrderInfo = groupOrderInfo;
	}

	/**
	 * @param groupOrderList the groupOrderList to set
	 */
	public void setGroupOrderList(List<GroupOrderDetailsListInfo> groupOrderList) {
		this.groupOrderList = groupOrderList;
	}

	/**
	 * @param productInfo the productInfo to set
	 */
	public void setProductInfo(GroupShopProductInfo productInfo) {
		this.productInfo = productInfo;
	}
	
	
}
