/*
 * Immutable holder for one local file path, which UploadTask reads when it collects the paths to
 * send.
 */
package com.gartania.merchant.android.managesys.upload;

/**
 * 一个要上传的文件(图片)：本地文件路径。
 */
public class DiscountFlag {
	private final String fileName;

	public DiscountFlag(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
