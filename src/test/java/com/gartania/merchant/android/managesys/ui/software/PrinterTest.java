/*
 * Connects the receipt printer from software settings and checks the bytes it is sent. Wi-Fi goes
 * through the pop-up form, with PrinterStandIn counting connections and bytes. Bluetooth goes
 * through a bonded Robolectric device picked in DeviceListActivity. takeNumber takes a queue
 * number, and its ticket is then printed on whichever printer is connected. The connection lives
 * in static fields of AppConfig, BaseActivity and MerchantUtils. tearDown clears them, so each
 * test starts with no printer connected.
 */
package com.gartania.merchant.android.managesys.ui.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.ChooseQueueActivity;
import com.gartania.merchant.android.managesys.InputPhoneNumActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.SuccessGetNumActivity;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.printer.DeviceListActivity;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import standin.PrinterStandIn;

/**
 * M2: the receipt printer from software settings, Wi-Fi (host and port typed in, the printer
 * stand-in takes the bytes) or Bluetooth (a bonded device picked in DeviceListActivity); a number
 * taken in C1 prints its ticket on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	/**
	 * Used for pop-up windows, permissions and broadcasts through its Robolectric shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private PrinterStandIn printer;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		printer = PrinterStandIn.start();
	}

	@After
	public void tearDown() throws Exception {
		printer.stop();
		// The socket is closed before the reference is dropped, so its connection does not stay
		// open.
		if (AppConfig.printerSocket != null) {
			AppConfig.printerSocket.close();
		}
		AppConfig.printerSocket = null;
		AppConfig.socketConnected = false;
		BaseActivity.sharedLoader = null;
		MerchantUtils.setPrinterConnected(false);
	}

	@Test
	public void wifiPrinterTakesTheTicketUntilClosed() {
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		connectWifi(settings, printer.host(), String.valueOf(printer.port()));
		TestSupport.waitForToast("连接成功!");
		assertEquals("已连接", TestSupport.text(settings, R.id.mobile_print_status_text));
		assertEquals(1, printer.connections());
		TestSupport.png(settings, "software_printer_wifi");

		takeNumber();
		// 384 x 384 dots as 408 rows of a 4-byte head (1f 10 30 00) and 48 bytes
		TestSupport.waitUntil(() -> printer.bytes().length == 408 * 52);
		assertEquals(0x1f, printer.bytes()[0]);
		assertEquals(0x10, printer.bytes()[1]);
		// The third head byte, 0x30, is 48 in decimal.
		assertEquals(48, printer.bytes()[2]);

		// Tapping the status icon while connected asks whether to disconnect; the positive answer
		// closes the socket and clears the flag.
		TestSupport.click(settings.findViewById(R.id.mobile_print_status_icon));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(AppConfig.printerSocket);
		assertFalse(AppConfig.socketConnected);
	}

	@Test
	public void wrongPortGivesConnectFailure() {
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		// A port of "abc" is not a number, so no connection reaches the printer and the form
		// pop-up stays on screen.
		connectWifi(settings, printer.host(), "abc");
		TestSupport.waitForToast("打印机连接失败");
		assertEquals("未连接", TestSupport.text(settings, R.id.mobile_print_status_text));
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(0, printer.connections());
	}

	@Test
	public void bluetoothWhileWifiIsConnectedClosesWifiFirst() {
		// Granting both permissions and enabling the adapter lets the Bluetooth switch go ahead.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		connectWifi(settings, printer.host(), String.valueOf(printer.port()));
		TestSupport.waitForToast("连接成功!");

		// Turning Bluetooth on while Wi-Fi is connected asks first; confirming closes Wi-Fi,
		// clears the host and only then opens the device list.
		TestSupport.click(settings.findViewById(R.id.imageview_setting_checkbox));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(AppConfig.printerSocket);
		assertEquals("", AppConfig.printerHost);
		assertEquals("未连接", TestSupport.text(settings, R.id.mobile_print_status_text));
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bluetoothPrinterPickedFromTheListTakesTheTicket() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The bonded device is listed from the start, while the second device is added when the
		// ACTION_FOUND broadcast arrives.
		BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(bonded).setName("票据打印机");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));

		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.imageview_setting_checkbox));
		Intent asked = shadowOf(settings).peekNextStartedActivityForResult().intent;
		DeviceListActivity devices = TestSupport.follow(settings, DeviceListActivity.class);
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(found).setName("厨房打印机");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		TestSupport.waitUntil(() -> TestSupport.text(devices).contains("厨房打印机\n66:77:88:99:AA:BB"));
		assertTrue(TestSupport.text(devices).contains("票据打印机\n00:11:22:33:44:55"));
		TestSupport.png(devices, "software_printer_devices");

		ListView list = (ListView) devices.findViewById(R.id.device_list);
		// Position 0 is the bonded device, as the returned address confirms.
		list.performItemClick(null, 0, 0);
		assertEquals("00:11:22:33:44:55", shadowOf(devices).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		// The device list's result is handed back to settings, which then connects to that
		// address.
		shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
		TestSupport.waitForToast("打印机连接成功");
		assertEquals("蓝牙打印机(已连接票据打印机)", TestSupport.text(settings, R.id.bluetooth_status_text));
		assertTrue(MerchantUtils.isPrinterConnected());

		takeNumber();
		// the ticket as a GS v 0 raster: 8-byte head, 384 rows of 48 bytes
		InputStream printed = shadowOf(bonded.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		byte[] bytes = printed.readNBytes(8 + 48 * 384);
		assertEquals(8 + 48 * 384, bytes.length);
		assertEquals(0x1d, bytes[0]);
		assertEquals(0x76, bytes[1]);

		// unchecking closes the Bluetooth printer
		TestSupport.click(settings.findViewById(R.id.imageview_setting_checkbox));
		assertEquals("蓝牙打印机(未连接)", TestSupport.text(settings, R.id.bluetooth_status_text));
		assertNull(BaseActivity.sharedLoader);
		assertFalse(MerchantUtils.isPrinterConnected());
	}

	/** Taps the Wi-Fi switch and types the host and port into the pop-up, then connects. */
	private void connectWifi(SoftwareSettingsActivity settings, String host, String port) {
		TestSupport.click(settings.findViewById(R.id.mobile_print_status_icon));
		// The latest pop-up window is the host and port form opened by the tap.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View form = popup.getContentView();
		((EditText) form.findViewById(R.id.edit_username)).setText(host);
		((EditText) form.findViewById(R.id.edit_password)).setText(port);
		TestSupport.click(form.findViewById(R.id.button_print_login));
	}

	/** C1 from the main menu: the first queue type, no phone; waits for the ticket screen. */
	private void takeNumber() {
		ChooseQueueActivity choose = TestSupport.fromMainMenu(R.string.main_take_number, ChooseQueueActivity.class);
		ListView queues = (ListView) choose.findViewById(R.id.mapListView);
		TestSupport.waitUntil(() -> queues.getAdapter().getCount() > 0);
		// Picks the first queue, confirms with no phone number and hands the result back by hand,
		// so the ticket screen is started and printing begins.
		queues.performItemClick(null, 0, 0);
		Intent asked = shadowOf(choose).peekNextStartedActivityForResult().intent;
		InputPhoneNumActivity input = TestSupport.follow(choose, InputPhoneNumActivity.class);
		TestSupport.click(input.findViewById(R.id.confirmBtn));
		shadowOf(choose).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		TestSupport.follow(choose, SuccessGetNumActivity.class);
	}
}
