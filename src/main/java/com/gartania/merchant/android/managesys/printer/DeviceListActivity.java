/*
 * Fills a string list with bonded Bluetooth devices, then starts discovery and adds each found
 * device that is not yet listed; the same receiver updates the status text when discovery ends.
 * Choosing an item stops discovery, saves the whole item text and returns the address taken from
 * its last 17 characters. Every other exit returns RESULT_CANCELED, which is set first.
 */
package com.gartania.merchant.android.managesys.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.ArrayList;
import java.util.Set;

/**
 * 选择蓝牙打印机：列出已配对和搜索到的设备(名称 + 换行 + MAC地址)，
 * 点击一项后保存打印机信息，并把MAC地址作为EXTRA_DEVICE_ADDRESS返回。
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 返回的设备MAC地址 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> devices;
	private TextView stateText;

	/** 搜索到设备时加入列表，搜索结束时更新提示 */
	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					String info = deviceInfo(device);
					// The item text is the duplicate key, so a bonded device found again by
					// discovery is not listed twice.
					if (devices.getPosition(info) < 0) {
						devices.add(info);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// Runs once discovery ends; an empty list by then means neither bonded nor found
				// devices exist.
				stateText.setText(devices.isEmpty() ? "没有找到蓝牙设备" : "请选择打印机");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Setting CANCELED first makes Back, or the early return without an adapter, report no
		// address.
		setResult(Activity.RESULT_CANCELED);

		stateText = (TextView) findViewById(R.id.device_list_state);
		ListView listView = (ListView) findViewById(R.id.device_list);
		devices = new ArrayAdapter<String>(this, R.layout.simple_text_list_item, R.id.simpeText, new ArrayList<String>());
		listView.setAdapter(devices);
		listView.setOnItemClickListener(this);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The receiver is registered before the adapter check, so the unregister in onDestroy
		// always has a matching registration.
		registerReceiver(foundReceiver, filter);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			stateText.setText("蓝牙不可用");
			return;
		}
		// 已配对的设备
		Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice device : bonded) {
				devices.add(deviceInfo(device));
			}
		}
		// 搜索附近的设备
		stateText.setText("正在搜索蓝牙设备...");
		// A discovery already running is cancelled so that a fresh one starts.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	/** 列表中一项：名称 + 换行 + MAC地址 */
	private static String deviceInfo(BluetoothDevice device) {
		// An address such as 00:11:22:33:44:55 is 17 characters, which getLastSeventeenChars
		// depends on; a null name becomes "null" before the newline.
		return device.getName() + "\n" + device.getAddress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (bluetoothAdapter != null) {
			// Discovery stops as soon as a device is chosen; onDestroy stops it as well for the
			// other exits.
			bluetoothAdapter.cancelDiscovery();
		}
		String info = devices.getItem(position);
		// 保存打印机信息(名称 + 换行 + 17位MAC地址)，软件设置页显示名称、重连时取地址
		MerchantUtils.savePrinterInfo(info);
		Intent intent = new Intent();
		intent.putExtra(EXTRA_DEVICE_ADDRESS, MerchantUtils.getLastSeventeenChars(info));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		unregisterReceiver(foundReceiver);
		super.onDestroy();
	}
}
