/*
 * Walks a guest through taking a number: choosing a queue type from the list reached by the main
 * menu's item, typing a phone number on a screen started for a result, and seeing the ticket
 * screen. The printing test opens a real listening socket as the printer and points the app's
 * static printer socket at it, then reads what the app wrote to check the ticket's size. The other
 * tests cover a malformed phone, a phone that is already waiting and a queue paused after the list
 * loaded; in each of these the server's next sequence or guest count stays unchanged. tearDown
 * clears the static printer fields so that later tests do not use a closed socket.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.util.AppConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * C1: a walk-in guest takes a number from the main menu's take-number screen: queue type, phone,
 * ticket with the number and the guests ahead, printed on the connected Wi-Fi printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueTakeNumberTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	/**
	 * The listening socket that plays the printer; only the printing test creates it, which is why
	 * tearDown checks for null.
	 */
	private ServerSocket printer;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() throws Exception {
		AppConfig.printerSocket = null;
		AppConfig.socketConnected = false;
		if (printer != null) {
			printer.close();
		}
	}

	private static ChooseQueueActivity openChooseQueue() {
		ChooseQueueActivity choose = TestSupport.fromMainMenu(R.string.main_take_number, ChooseQueueActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.mapListView);
		// Rows come from the server asynchronously; any row at all is enough to start tapping.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
		return choose;
	}

	/** Taps the queue type at the row, types the phone and confirms; returns the phone screen. */
	private static InputPhoneNumActivity takeNumber(ChooseQueueActivity choose, int row, String phone) {
		QueueTestSupport.clickRow((ListView) choose.findViewById(R.id.mapListView), row);
		Intent asked = shadowOf(choose).peekNextStartedActivityForResult().intent;
		InputPhoneNumActivity input = TestSupport.follow(choose, InputPhoneNumActivity.class);
		TestSupport.type(input, R.id.phoneEdit, phone);
		TestSupport.click(input.findViewById(R.id.confirmBtn));
		// Only an accepted number finishes the phone screen, and its result is then handed back to
		// the list screen by hand, because Robolectric does not deliver it. On a refused number
		// the screen stays open and nothing is returned.
		if (input.isFinishing()) {
			shadowOf(choose).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		}
		return input;
	}

	@Test
	public void takesNumberAndPrintsTicket() throws Exception {
		String ip = System.getProperty("standin.ip", "127.0.0.1");
		// Port 0 lets the system choose a free port, and a backlog of 1 is enough for the single
		// connection the app makes.
		printer = new ServerSocket(0, 1, InetAddress.getByName(ip));
		AppConfig.printerSocket = new Socket(ip, printer.getLocalPort());
		AppConfig.socketConnected = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		ChooseQueueActivity choose = openChooseQueue();
		String shown = TestSupport.text(choose);
		// the paused queue (大桌) gives no numbers
		assertTrue(shown, shown.contains("小桌(1-2人)[3]") && shown.contains("中桌(3-4人)[13]") && shown.contains("包间[0]"));
		assertFalse(shown, shown.contains("大桌"));
		TestSupport.png(choose, "queue_choose");

		takeNumber(choose, 0, "13700001111");
		TestSupport.waitForToast("取号成功");
		SuccessGetNumActivity ticket = TestSupport.follow(choose, SuccessGetNumActivity.class);
		shown = TestSupport.text(ticket);
		// Worked numbers: the small-table queue starts with 3 waiting and a next sequence of 6, so
		// the new guest gets number 6 with 3 ahead, and the list count rises from 3 to 4.
		assertTrue(shown, shown.contains("好吃佬小馆") && shown.contains("您的号码是6，您前面还有3人"));
		assertTrue(TestSupport.text(choose).contains("小桌(1-2人)[4]"));
		TestSupport.png(ticket, "queue_ticket");

		JsonObject guest = null;
		for (JsonElement element : QueueTestSupport.queueData().getAsJsonArray("guests")) {
			if ("13700001111".equals(element.getAsJsonObject().get("mobileNbr").getAsString())) {
				guest = element.getAsJsonObject();
			}
		}
		assertEquals("6", guest.get("queueSeq").getAsString());
		assertEquals(1, guest.get("queueId").getAsLong());
		assertEquals("N", guest.get("status").getAsString());

		// the printer got the 384-dot ticket: 408 rows of a 4-byte head and 48 bytes
		AppConfig.printerSocket.close();
		// Closing the app's end first ends the stream, so transferTo returns once every written
		// byte is read; the connection already waits in the backlog, so accept returns at once.
		try (Socket printed = printer.accept(); InputStream in = printed.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			assertEquals(408 * 52, bytes.size());
			assertEquals(0x1f, bytes.toByteArray()[0]);
		}
	}

	@Test
	public void wrongPhoneStaysOnPhoneScreen() {
		ChooseQueueActivity choose = openChooseQueue();
		InputPhoneNumActivity input = takeNumber(choose, 0, "12345");
		assertEquals("手机号码格式不正确", TestSupport.toast());
		assertFalse(input.isFinishing());
		// The refused attempt must not advance the queue's next sequence, which stays at its
		// starting value 6.
		assertEquals(6, QueueTestSupport.queue(1).get("nextSeq").getAsInt());
	}

	@Test
	public void phoneAlreadyWaitingIsRefused() {
		ChooseQueueActivity choose = openChooseQueue();
		// 13911110003 is waiting in 小桌 already
		takeNumber(choose, 0, "13911110003");
		TestSupport.waitForToast("该号码已取过");
		assertEquals(null, shadowOf(choose).getNextStartedActivity());
		// The small-table queue still holds exactly its three waiting guests, so no duplicate
		// entry was added.
		assertEquals(3, QueueTestSupport.guests(1, "N").size());
	}

	@Test
	public void queuePausedMeanwhileGivesNoNumber() {
		ChooseQueueActivity choose = openChooseQueue();
		QueueTestSupport.queue(1).addProperty("status", "P");
		// An empty phone passes the screen's own check, unlike the five-digit one, and the number
		// is refused only because the queue was paused after the list loaded.
		takeNumber(choose, 0, "");
		TestSupport.waitForToast("取号失败");
		assertEquals(null, shadowOf(choose).getNextStartedActivity());
		assertEquals(6, QueueTestSupport.queue(1).get("nextSeq").getAsInt());
	}
}
