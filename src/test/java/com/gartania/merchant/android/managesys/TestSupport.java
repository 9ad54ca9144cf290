package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.cache.UserLoginDbHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import antistatic.spinnerwheel.WheelVerticalView;
import standin.StandInServer;

/**
 * Shared support of the Robolectric tests: the stand-in server, a login through the real
 * LoginActivity, opening screens the way the menus do and following the screens they start,
 * waiting for answers from the server (the main looper is paused, answers arrive from worker
 * threads), typing, clicks, dialogs, the date picker, visible texts, toasts, pop-ups and PNGs.
 */
public final class TestSupport {
	/** The stand-in's login account (stubs/server/data/merchant.json). */
	public static final String USER = "shop01";
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	/** Starts the stand-in once, puts its data back to the files' state, and opens an empty login cache. */
	public static void startServer() {
		try {
			StandInServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		StandInServer.reset();
		// The cache is static and outlives the application of the previous test.
		MerchantApplication.cache = new UserLoginDbHelper(RuntimeEnvironment.getApplication(), null, null, 1);
	}

	/** Logs in through LoginActivity with the stand-in account; returns the session once MainActivity is started. */
	public static UserInfo login() {
		return login(PASSWORD);
	}

	/** Logs in as the stand-in's user with the password; returns the session once MainActivity is started. */
	public static UserInfo login(String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_account, USER);
		type(login, R.id.password, password);
		return submitLogin(login);
	}

	/** Clicks the login button; returns the session once MainActivity is started. */
	public static UserInfo submitLogin(LoginActivity login) {
		click(login.findViewById(R.id.login_btn));
		Application app = RuntimeEnvironment.getApplication();
		waitUntil(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && next.getComponent() != null
					&& MainActivity.class.getName().equals(next.getComponent().getClassName());
		});
		shadowOf(app).getNextStartedActivity();
		return MerchantUtils.getUserInfo();
	}

	/** Builds the screen with the given intent (extras) or none, and takes it through create, start, resume, visible. */
	public static <T extends Activity> T open(Class<T> screen, Intent extras) {
		Intent intent = extras == null ? new Intent() : new Intent(extras);
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Waits until the screen the activity started last is this one (answers come from other threads), and opens it with its intent. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		waitUntil(() -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
		});
		return open(screen, shadowOf(from).getNextStartedActivity());
	}

	/** Main menu item of the label → its screen. */
	public static <T extends Activity> T fromMainMenu(int label, Class<T> screen) {
		MainActivity main = open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (main.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return follow(main, screen);
	}

	/** Sub-menu of the main menu's flag ("1" queue, "2" orders, "3" my info) → the item → its screen. */
	public static <T extends Activity> T fromSubMenu(String flag, int item, Class<T> screen) {
		SecondLevelActivity menu = open(SecondLevelActivity.class, new Intent().putExtra("flag", flag));
		click(menu.findViewById(item));
		return follow(menu, screen);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks a button (DialogInterface.BUTTON_...) of the dialog shown last. */
	public static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		click(dialog.getButton(button));
	}

	/** Clicks the date view, turns the picker's wheels to the day and hands its result back; gives the picker's intent. */
	public static Intent pickDate(Activity screen, int dateView, LocalDate day) {
		click(screen.findViewById(dateView));
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ScrollDatePickerActivity.class.getName(), asked.getComponent().getClassName());
		shadowOf(screen).getNextStartedActivity(); // not a screen for follow() to find later
		ScrollDatePickerActivity picker = open(ScrollDatePickerActivity.class, asked);
		// turn the month away and back, so the picker notes the date even when it already shows it
		WheelVerticalView month = (WheelVerticalView) picker.findViewById(R.id.scroll_month);
		month.setCurrentItem(day.getMonthValue() % 12);
		((WheelVerticalView) picker.findViewById(R.id.scroll_year)).setCurrentItem(day.getYear() - 2000);
		month.setCurrentItem(day.getMonthValue() - 1);
		((WheelVerticalView) picker.findViewById(R.id.scroll_day)).setCurrentItem(day.getDayOfMonth() - 1);
		click(picker.findViewById(R.id.confirmButton));
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		return asked;
	}

	/**
	 * A rule for every screen test: after the test, lets the requests and image loads still running
	 * on the stand-ins' worker threads end and their answers run (for up to 10 s), so that none lands
	 * in the next test's environment.
	 */
	public static TestRule settle() {
		return new ExternalResource() {
			@Override
			protected void after() {
				long end = System.currentTimeMillis() + 10000;
				do {
					shadowOf(Looper.getMainLooper()).idle();
				} while (workersRunning() && System.currentTimeMillis() < end && pause());
				shadowOf(Looper.getMainLooper()).idle();
			}
		};
	}

	private static boolean workersRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getName();
			if (thread.isAlive() && (name.startsWith("HttpUtils") || name.startsWith("BitmapUtils") || name.startsWith("ImageUploadTask"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	/** Keeps the stand-in server from answering for the given time (from another thread); returns once it holds. */
	public static void holdServer(long millis) throws InterruptedException {
		CountDownLatch held = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (StandInServer.class) {
				held.countDown();
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}).start();
		held.await();
	}

	/** Idles the main looper until the condition holds; fails after about 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}

	/** Clicks the view and runs what the click posted. */
	public static void click(View view) {
		if (view == null) {
			fail("no view to click");
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All texts shown on the screen, one a line. */
	public static String text(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out, true);
		return out.toString();
	}

	/** The text of the screen's text view. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast (also of a toast with its own view), or null. */
	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null) {
			return text;
		}
		Toast latest = ShadowToast.getLatestToast();
		if (latest == null || latest.getView() == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		collect(latest.getView(), out, false);
		return out.toString().trim();
	}

	/** Idles until the latest toast says the text; fails after about 10 s. */
	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	/** The view of the pop-up window shown last, or null. */
	public static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window == null ? null : window.getContentView();
	}

	/** Writes /tmp/shots/NAME.png of the screen (needs @GraphicsMode(NATIVE)). */
	public static File png(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth();
		int height = root.getHeight();
		if (width == 0 || height == 0) {
			width = activity.getResources().getDisplayMetrics().widthPixels;
			height = activity.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("/tmp/shots", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** A toast's view is not in a window, so there only the views' own visibility counts. */
	private static void collect(View view, StringBuilder out, boolean shownOnly) {
		if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out, shownOnly);
			}
		}
	}
}
