package com.gartania.merchant.android.managesys.ui.couponmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * What the coupon and VIP-card tests share: picking and cropping a picture.
 */
public final class CouponCardSteps {

	private CouponCardSteps() {
	}

	/** Answers the gallery the screen opened with a picture of the app, then the crop that follows. */
	public static void pickPicture(Activity screen, String drawable) {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File("src/main/res/drawable/" + drawable + ".png").getAbsoluteFile();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
	}
}
