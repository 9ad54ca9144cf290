/*
 * Represents a merchant profile: address and coordinates, contact numbers, classification codes
 * with their paired values, images, opening and queue details, and account fields. When Gson is
 * built to honour @Expose, it leaves out city, createTime, password, province and userId, so code
 * must set those itself. Since none of the fields is transient, Java serialization still includes
 * all of them. Every accessor is a direct pass-through.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MerchantInfo implements Serializable{
	
	/**
	 * Kept constant so serialized MerchantInfo objects stay readable after field-compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private String addr;
	
	/**
	 * area and areaVal, like the businessDistrict, merchantType and merchantDetailType pairs
	 * below, are separate strings; the class never checks that the two match, and setting one
	 * leaves the other unchanged.
	 */
	@Expose
	private String area;
	
	@Expose
	private String areaVal;
	
	/**
	 * averageConsume and averageCost are strings, so arithmetic or comparison needs parsing first,
	 * and averageConsume has a different type from the Integer field of the same name in
	 * MerchantEstimateInfo.
	 */
	@Expose
	private String averageConsume;
	
	@Expose
	private String averageCost;
	
	@Expose
	private String businessDistrict;
	
	@Expose
	private String businessDistrictVal;
	
	private String city;

	@Expose
	private String contactNbr;
	
	private DateInfo createTime;

	@Expose
	private String discount;
	
	/**
	 * imageId is a single string and imageInfo is a list; the class keeps them independently and
	 * derives neither from the other.
	 */
	@Expose
	private String imageId;
	
	@Expose
	private String imageName;
	
	/**
	 * The list is stored and returned by reference, so caller edits change this merchant, and its
	 * elements must be Serializable for Java serialization of the merchant to succeed.
	 */
	@Expose
	private List<ImageInfo> imageInfo;
	
	/**
	 * Coordinates are kept as strings, so code that computes distances or places a map marker must
	 * parse them and handle null or non-numeric values.
	 */
	@Expose
	private String latitude;
	
	@Expose
	private String longitude;
	
	@Expose
	private String merchantDesc;
	
	@Expose
	private String merchantDetailType;
	
	@Expose
	private String merchantDetailTypeVal;

	@Expose
	private Long merchantId;
	
	@Expose
	private String merchantName;
	
	@Expose
	private String merchantType;
	
	@Expose
	private String merchantTypeVal;
	
	@Expose
	private String mobileNbr;
	
	@Expose
	private String openTime;
	
	@Expose
	private String parkingSpace;
	
	
	private String password;
	
	private String province;
	
	/**
	 * queueCount is a boxed Integer, so it is null rather than zero when the server leaves it out.
	 */
	@Expose
	private Integer queueCount;
	
	@Expose
	private String queueType;
	
	
	@Expose
	private String specialtyDishes;
	
	@Expose
	private String status;

	private Long userId;
	

	
	public String getAddr() {
		return addr;
	}
	
	public String getArea() {
		return area;
	}
	
	public String getAreaVal() {
		return areaVal;
	}
	
	public String getAverageConsume() {
		return averageConsume;
	}
	
	public String getAverageCost() {
		return averageCost;
	}
	
	public String getBusinessDistrict() {
		return businessDistrict;
	}
	
	public String getBusinessDistrictVal() {
		return businessDistrictVal;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getContactNbr() {
		return contactNbr;
	}
	
	public DateInfo getCreateTime() {
		return createTime;
	}
	
	public String getDiscount() {
		return discount;
	}
	
	public String getImageId() {
		return imageId;
	}
	
	public List<ImageInfo> getImageInfo() {
		return imageInfo;
	}

	public String getImageName() {
		return imageName;
	}

	public String getLatitude() {
		return latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public String getMerchantDesc() {
		return merchantDesc;
	}
	
	public String getMerchantDetailType() {
		return merchantDetailType;
	}
	
	public String getMerchantDetailTypeVal() {
		return merchantDetailTypeVal;
	}
	
	public Long getMerchantId() {
		return merchantId;
	}
	
	public String getMerchantName() {
		return merchantName;
	}
	
	public String getMerchantType() {
		return merchantType;
	}
	
	public String getMerchantTypeVal() {
		return merchantTypeVal;
	}
	
	public String getMobileNbr() {
		return mobileNbr;
	}
	
	public String getOpenTime() {
		return openTime;
	}
	
	public String getParkingSpace() {
		return parkingSpace;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getProvince() {
		return province;
	}
	
	public Integer getQueueCount() {
		return queueCount;
	}
	
	public String getQueueType() {
		return queueType;
	}
	
	public String getSpecialtyDishes() {
		return specialtyDishes;
	}
	
	
	public String getStatus() {
		return status;
	}
	
	public Long getUserId() {
		return userId;
	}

	
	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public void setAreaVal(String areaVal) {
		this.areaVal = areaVal;
	}
	
	public void setAverageConsume(String averageConsume) {
		this.averageConsume = averageConsume;
	}
	
	public void setAverageCost(String averageCost) {
		this.averageCost = averageCost;
	}
	
	public void setBusinessDistrict(String businessDistrict) {
		this.businessDistrict = businessDistrict;
	}
	
	public void setBusinessDistrictVal(String businessDistrictVal) {
		this.businessDistrictVal = businessDistrictVal;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setContactNbr(String contactNbr) {
		this.contactNbr = contactNbr;
	}
	
	public void setCreateTime(DateInfo createTime) {
		this.createTime = createTime;
	}
	
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
	/**
	 * Stores the argument as given, with no splitting or trimming.
	 */
	public void setImageId(String imageIds) {
		this.imageId = imageIds;
	}
	
	public void setImageInfo(List<ImageInfo> imageInfo) {
		this.imageInfo = imageInfo;
	}	
	
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMerchantDesc(String merchantDesc) {
		this.merchantDesc = merchantDesc;
	}
	
	public void setMerchantDetailType(String merchantDetailType) {
		this.merchantDetailType = merchantDetailType;
	}
	
	public void setMerchantDetailTypeVal(String merchantDetailTypeVal) {
		this.merchantDetailTypeVal = merchantDetailTypeVal;
	}
	
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}
	
	public void setMerchantTypeVal(String merchantTypeVal) {
		this.merchantTypeVal = merchantTypeVal;
	}
	
	public void setMobileNbr(String mobileNbr) {
		this.mobileNbr = mobileNbr;
	}
	
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	
	public void setParkingSpace(String parkingSpace) {
		this.parkingSpace = parkingSpace;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}
	
	public void setQueueCount(Integer queueCount) {
		this.queueCount = queueCount;
	}
	
	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	public void setSpecialtyDishes(String specialtyDishes) {
		this.specialtyDishes = specialtyDishes;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}


	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	
	
}
