package com.gartania.merchant.android.managesys.ui.couponmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.MainActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.StandInServer;

/**
 * What the coupon and VIP-card tests share: opening a screen from the main menu, following a
 * started screen, typing, picking and cropping a picture, answering a dialog, the stand-in's lists.
 */
public final class CouponCardSteps {

	private CouponCardSteps() {
	}

	/** Main menu item of the given label → its screen. */
	public static <T extends Activity> T fromMainMenu(int label, Class<T> screen) {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (main.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return follow(main, screen);
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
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

	/** Clicks a button (DialogInterface.BUTTON_...) of the dialog shown last. */
	public static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		TestSupport.click(dialog.getButton(button));
	}

	/** A list of the stand-in's data, e.g. ("coupons", "instances"). */
	public static JsonArray data(String area, String list) {
		return StandInServer.data().area(area).getAsJsonArray(list);
	}
}
