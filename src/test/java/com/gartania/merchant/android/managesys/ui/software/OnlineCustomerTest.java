/*
 * Opens the online customer service chat from software settings. setUp waits for the first page of
 * ten records. The tests page back through history, send messages and check both the adapter's
 * rows and the messages the server holds. row builds a fresh list row for a position and reads one
 * text view, and messages reads the server's stored chat.
 */
package com.gartania.merchant.android.managesys.ui.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** M5: online customer service chat from software settings: history by pages, sending a message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineCustomerTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	/**
	 * Opened in setUp and shared by each test in the class.
	 */
	private OnlineCustomerActivity chat;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
		SoftwareSettingsActivity settings = TestSupport.fromMainMenu(R.string.main_soft_setting, SoftwareSettingsActivity.class);
		TestSupport.click(settings.findViewById(R.id.textview_online_customer));
		chat = TestSupport.follow(settings, OnlineCustomerActivity.class);
		// The first page shows the newest ten of the thirteen messages the server holds.
		TestSupport.waitUntil(() -> chat.records.size() == 10);
	}

	@Test
	public void historyByPagesThenSend() {
		assertEquals("排队叫号没有声音怎么办？", chat.records.get(0).getInteractionContent());
		assertEquals("明白了。", chat.records.get(9).getInteractionContent());
		assertTrue(TestSupport.text(chat).contains("在线客服"));
		// pulling down loads the older page above
		chat.onRefresh();
		TestSupport.waitUntil(() -> chat.records.size() == 13);
		assertEquals("你好，请问商家后台怎么修改营业时间？", chat.records.get(0).getInteractionContent());
		assertEquals("2026-12-01 09:12:05", row(0, R.id.onlineTimeText));
		assertEquals("M", chat.records.get(0).getSenderType());

		TestSupport.type(chat, R.id.input_message, "打印机已经连上了，谢谢");
		TestSupport.click(chat.findViewById(R.id.send_message));
		// The sent message is appended at position 13, after the thirteen loaded records; its
		// status text appears only once the server has taken it.
		TestSupport.waitUntil(() -> "发送成功".equals(row(13, R.id.sendStatusText)));
		assertEquals("打印机已经连上了，谢谢", row(13, R.id.mineDesText));
		assertEquals("", ((EditText) chat.findViewById(R.id.input_message)).getText().toString());
		TestSupport.png(chat, "software_online_customer");

		JsonArray stored = messages();
		// The server held 13 messages before the send, so it holds 14 after, with the new one
		// last.
		assertEquals(14, stored.size());
		JsonObject sent = stored.get(13).getAsJsonObject();
		assertEquals("打印机已经连上了，谢谢", sent.get("interactionContent").getAsString());
		assertEquals("M", sent.get("senderType").getAsString());
		assertEquals(2001, sent.get("userId").getAsLong());
	}

	@Test
	public void emptyMessageIsNotSent() {
		TestSupport.type(chat, R.id.input_message, "  ");
		TestSupport.click(chat.findViewById(R.id.send_message));
		assertEquals("请输入内容", TestSupport.toast());
		assertEquals(10, chat.records.size());
		// Thirteen messages stay stored, even though only ten are shown, so nothing was sent.
		assertEquals(13, messages().size());
	}

	@Test
	public void nextMessageWaitsForThePreviousOne() {
		TestSupport.type(chat, R.id.input_message, "在吗？");
		View send = chat.findViewById(R.id.send_message);
		// The two taps are made back to back without waiting, so the second lands while the first
		// message is still in flight and is refused.
		send.performClick();
		send.performClick();
		assertEquals("前面一条消息正在发送，请稍候", TestSupport.toast());
		TestSupport.waitUntil(() -> "发送成功".equals(row(10, R.id.sendStatusText)));
		// Only the first tap's message is added: 10 + 1 records and 13 + 1 stored.
		assertEquals(11, chat.records.size());
		assertEquals(14, messages().size());
	}

	/** A view's text in the row the adapter makes for the record at the position. */
	private String row(int position, int id) {
		// A null convertView makes the adapter build a new row, so the text is read from a row
		// that reflects the record as it is now.
		View row = chat.adapter.getView(position, null, chat.listView);
		TextView text = (TextView) row.findViewById(id);
		// Returns null when the view is hidden, so waits comparing against a status text stay
		// false until it shows.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	private static JsonArray messages() {
		return StandInServer.data().area("chat").getAsJsonArray("messages");
	}
}
