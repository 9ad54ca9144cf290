package com.gartania.merchant.android.managesys.bean;

import java.io.Serializable;

/**
 * One image of a merchant, dish or product: its name (the image URL).
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageName;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
