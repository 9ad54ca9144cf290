/*
 * Holds a product's id, name, sold count and state as a plain bean with pass-through accessors.
 * Unlike the other beans here it does not implement Serializable and marks no field with @Expose.
 * Java serialization therefore rejects it, and a Gson instance that drops non-exposed fields skips
 * all of them.
 */
package com.gartania.merchant.android.managesys.bean;

public class GroupponSoldInfo {
	private Long productId;
	private String productName;
	private Integer productSaleCount;
	private String state;
	
	public Long getProductId() {
		return productId;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public Integer getProductSaleCount() {
		return productSaleCount;
	}
	
	public String getState() {
		return state;
	}
	
	public void setProductId(Long productId) {
		this.productId = productId;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setProductSaleCount(Integer productSaleCount) {
		this.productSaleCount = productSaleCount;
	}
	
	public void setState(String state) {
		this.state = state;
	}
}
