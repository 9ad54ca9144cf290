package com.gartania.merchant.android.managesys.model;

/**
 * 优惠券页面的上传文件，同upload.DiscountFlag。
 */
public class DiscountFlag extends com.gartania.merchant.android.managesys.upload.DiscountFlag {

	public DiscountFlag(String fileName) {
		super(fileName);
	}
}
