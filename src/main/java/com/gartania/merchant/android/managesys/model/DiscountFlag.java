package com.gartania.merchant.android.managesys.model;

/**
 * 优惠券页面的图片标志：只作为字段类型(有值表示已选图片)。
 */
public class DiscountFlag {
}
