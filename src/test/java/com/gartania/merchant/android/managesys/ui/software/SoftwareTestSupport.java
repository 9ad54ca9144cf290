package com.gartania.merchant.android.managesys.ui.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.MainActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;

/**
 * What the software settings tests share: the settings screen opened from the main menu, and
 * following the screen an activity started.
 */
final class SoftwareTestSupport {

	private SoftwareTestSupport() {
	}

	/** Main menu item "软件设置" → SoftwareSettingsActivity. */
	static SoftwareSettingsActivity openSettings() {
		return fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
	}

	/** The main menu item of the label → its screen. */
	static <T extends Activity> T fromMainMenu(int label, Class<T> screen) {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (main.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return follow(main, screen);
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}
}
