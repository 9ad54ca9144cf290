/*
 * Pairs a dish type id with its name as two String fields that Gson maps by name; both stay null
 * when the JSON omits them, and the accessors add no logic.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DishType implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Expose private String dishesTypeId;
	@Expose private String dishesTypeName;
	
	public String getDishesTypeId() {
		return dishesTypeId;
	}
	public String getDishesTypeName() {
		return dishesTypeName;
	}
	public void setDishesTypeId(String dishesTypeId) {
		this.dishesTypeId = dishesTypeId;
	}
	
	public void setDishesTypeName(String dishesTypeName) {
		this.dishesTypeName = dishesTypeName;
	}
	
	
}
