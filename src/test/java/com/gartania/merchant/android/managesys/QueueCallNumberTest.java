/*
 * Robolectric tests of CallNumberActivity, opened from the main menu. The screen waits for its
 * four queues. installSpeechEngine registers a package so the screen finds a speech engine, and
 * spoke() looks for the engine's completion line in the "managesys" log. The tests check calls
 * with and without the engine, a call on an empty queue and a number already called elsewhere.
 * Each check reads the server's list of called guests through QueueTestSupport.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * C2: the call-number screen (main menu) shows each queue's next number; a tap calls it, speaks it
 * and moves the queue on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueCallNumberTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
		// Clearing the remembered "later" choice lets the install prompt appear when no engine is
		// present.
		MerchantUtils.setChecked(false);
	}

	private static void installSpeechEngine() {
		PackageInfo engine = new PackageInfo();
		// Only the package name is registered; no engine code runs, and speech is judged from the
		// log.
		engine.packageName = "com.iflytek.speechcloud";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
	}

	private static CallNumberActivity openCallNumber() {
		CallNumberActivity call = TestSupport.fromMainMenu(R.string.main_call_number, CallNumberActivity.class);
		// The four queues arrive asynchronously; reading the list earlier would find it partly
		// filled.
		TestSupport.waitUntil(() -> call.callNumbers.size() == 4);
		return call;
	}

	private static boolean spoke() {
		// Speech counts as done only when a completion line with code 0 was logged under this tag.
		return ShadowLog.getLogsForTag("managesys").stream()
				.anyMatch(log -> log.msg.contains("SpeechSynthesizerListener: onCompleted code =0"));
	}

	@Test
	public void callsNextNumberAndSpeaksIt() {
		installSpeechEngine();
		CallNumberActivity call = openCallNumber();
		String shown = TestSupport.text(call);
		// Each row shows next number, table type and people waiting: 小桌 next 3 with 3 waiting, 中桌
		// next 5 with 13 waiting.
		assertTrue(shown, shown.contains("3\n小桌(1-2人)\n3人") && shown.contains("5\n中桌(3-4人)\n13人"));
		TestSupport.png(call, "queue_call_number");

		// the list's first row is the pull-to-refresh header
		XListView list = call.listView;
		QueueTestSupport.clickRow(list, 1);
		TestSupport.waitForToast("叫号");
		// Calling number 3 moves 小桌 on to number 4 and drops the waiting count from 3 to 2.
		TestSupport.waitUntil(() -> TestSupport.text(call).contains("4\n小桌(1-2人)\n2人"));
		assertTrue(spoke());
		// guests(1, "S") lists the queue's numbers with status "S", so 1, 2 and 3 are now called.
		assertEquals(Arrays.asList("1", "2", "3"), QueueTestSupport.guests(1, "S"));
	}

	@Test
	public void emptyQueueCannotBeCalled() {
		installSpeechEngine();
		CallNumberActivity call = openCallNumber();
		// 包间, the fourth queue, has nobody waiting
		QueueTestSupport.clickRow(call.listView, 4);
		// The failure is local: no number of that queue gets status "S".
		assertEquals("叫号失败", TestSupport.toast());
		assertTrue(QueueTestSupport.guests(4, "S").isEmpty());
	}

	@Test
	public void numberCalledElsewhereReloads() {
		installSpeechEngine();
		CallNumberActivity call = openCallNumber();
		// 小桌's no. 3 is called from another device meanwhile
		QueueTestSupport.queueData().getAsJsonArray("guests").get(2).getAsJsonObject().addProperty("status", "S");
		QueueTestSupport.clickRow(call.listView, 1);
		// The server rejects the call, and the screen reloads to the same state a normal call
		// gives: next 4, two waiting, numbers 1 to 3 called.
		TestSupport.waitForToast("该号码已不在排队中");
		TestSupport.waitUntil(() -> TestSupport.text(call).contains("4\n小桌(1-2人)\n2人"));
		assertEquals(Arrays.asList("1", "2", "3"), QueueTestSupport.guests(1, "S"));
	}

	@Test
	public void withoutSpeechEngineOffersInstallAndCallsSilently() {
		// No engine is installed here, so the screen shows its empty-speech notice and the install
		// prompt.
		CallNumberActivity call = openCallNumber();
		assertTrue(call.findViewById(R.id.call_number_empty_speech).isShown());
		assertTrue(TestSupport.text(call).contains("语音叫号未开启"));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// "later", remembered for today
		((CheckBox) prompt.findViewById(R.id.check_remember)).setChecked(true);
		TestSupport.click(prompt.findViewById(R.id.btn_cancel));
		assertTrue(!prompt.isShowing() && MerchantUtils.isChecked());
		// The remembered choice is stored together with the current day, which
		// MerchantUtils.getDay returns afterwards.
		assertEquals(call.getCurrentDay(), MerchantUtils.getDay());

		QueueTestSupport.clickRow(call.listView, 1);
		TestSupport.waitForToast("叫号");
		// The call still reaches the server, but nothing is spoken.
		assertTrue(!spoke());
		assertEquals(Arrays.asList("1", "2", "3"), QueueTestSupport.guests(1, "S"));
	}
}
