/*
 * Robolectric tests of the main menu after login. Each row of MainActivity.MENU must appear as a
 * grid item that starts its activity with its flag extra, and the exit button must ask before
 * finishing. Every test starts the server and logs in first.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** B1: the main menu after login opens each screen that nothing else starts; exit asks first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		// Each MENU row holds a label string id, the activity class and the "flag" extra, and the
		// grid has one item per row.
		assertEquals(MainActivity.MENU.length, menu.getAdapter().getCount());
		for (int i = 0; i < MainActivity.MENU.length; i++) {
			assertTrue(TestSupport.text(main).contains(main.getString((Integer) MainActivity.MENU[i][0])));
			menu.performItemClick(null, i, i);
			// Consuming the started intent on each pass means the next pass reads only the intent
			// its own click produced.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) MainActivity.MENU[i][1]).getName(), started.getComponent().getClassName());
			// assertEquals also compares correctly when a row's flag is null and the intent
			// carries no extra.
			assertEquals(MainActivity.MENU[i][2], started.getStringExtra("flag"));
		}
	}

	@Test
	public void exitAsksAndCloses() {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		TestSupport.click(main.findViewById(R.id.main_exit));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出商户管理吗？", shadowOf(dialog).getMessage().toString());
		// Only the positive answer is exercised; it finishes MainActivity.
		TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
	}
}
