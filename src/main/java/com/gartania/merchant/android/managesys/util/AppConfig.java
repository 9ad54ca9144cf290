/*
 * Process-wide settings and state held in public static fields: directories under external storage
 * computed when the class loads, the WiFi printer address and socket, a saved QR code, and a list
 * row height.
 */
package com.gartania.merchant.android.managesys.util;

import android.os.Environment;

import java.net.Socket;

/**
 * 全局设置和状态：下载和图片目录、WiFi打印机地址和连接、保存的二维码、座位行高。
 */
public class AppConfig {

	/** APK下载目录 */
	public static String downloadDir = Environment.getExternalStorageDirectory() + "/hbgz/download/";
	/** 图片目录(三个名字同一目录) */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/hbgz/haochilao/";
	/**
	 * Copies imageDir's value at load time only. Later writes to one of these three fields do not
	 * change the others, so MerchantUtils.ensureImageDir sets all three together.
	 */
	public static String IMAGE_DIR = imageDir;
	public static String imagePath = imageDir;
	/** 平台类型 */
	public static String platformType;

	/** WiFi打印机 */
	public static String printerHost;
	public static String printerPort;
	public static Socket printerSocket;
	public static boolean socketConnected;

	/** 手机打印用的二维码 */
	public static Object savedQrCode;
	public static boolean hasSavedQrCode;

	/** 座位列表行高(dp) */
	public static int seatItemHeight = 60;
}
