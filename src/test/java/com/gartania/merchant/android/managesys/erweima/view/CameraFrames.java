package com.gartania.merchant.android.managesys.erweima.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Pictures that stand in for CaptureActivity's camera frame in the tests: a QR code or bar code
 * of a text, or a blank picture, written to a PNG file and set as the frame (system property).
 * Needs @GraphicsMode(NATIVE).
 */
public final class CameraFrames {
	private CameraFrames() {
	}

	/** Makes the camera show the code of the text in the given format. */
	public static void show(String text, BarcodeFormat format) throws Exception {
		int width = format == BarcodeFormat.QR_CODE ? 300 : 480;
		int height = format == BarcodeFormat.QR_CODE ? 300 : 160;
		BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
		Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		write(picture);
	}

	/** Makes the camera show a picture with no code in it. */
	public static void showBlank() throws Exception {
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.LTGRAY);
		write(picture);
	}

	private static void write(Bitmap picture) throws Exception {
		File file = File.createTempFile("frame", ".png");
		file.deleteOnExit();
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty(CaptureActivity.FRAME_SETTING, file.getPath());
	}

	/** No camera frame at all. */
	public static void clear() {
		System.clearProperty(CaptureActivity.FRAME_SETTING);
	}
}
