/*
 * Feeds push broadcasts into the app under Robolectric and follows where they lead. A bind
 * broadcast's ids reach the server record at login. An order or withdrawal message for the
 * logged-in user posts a notification whose id is the order or withdrawal id, and that
 * notification's saved intent is opened to check the screen it lands on. push wraps the XML that
 * order builds into a message broadcast; MerchantUtils.newTakeawayOrder is static state that the
 * message screen clears.
 */
package com.gartania.merchant.android.managesys.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.gartania.merchant.android.managesys.MainActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.SecondLevelActivity;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.account.TakeNotesDetailsActivity;
import com.gartania.merchant.android.managesys.ui.directbuy.DirectBuyOrderActivity;
import com.gartania.merchant.android.managesys.ui.order.OrderDetailsActivity;
import com.gartania.merchant.android.managesys.ui.order.OrderNotifiDetailsActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * N1 a push reaches BDPushBroadcaster through the push stand-in's broadcasts: bind ids go with
 * the login; an order or withdrawal message for the login user notifies and marks the order menu.
 * N2 the notification opens the order's screen, OrderNotifiDetailsActivity or the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationManager notifications;

	@Before
	public void setUp() {
		TestSupport.startServer();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void orderPushNotifiesAndMarksTheMenu() {
		// The bind arrives before login with error_msg 0; its ids reach the server record only
		// once the login below runs.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_METHOD).putExtra("method", "bind")
				.putExtra("error_msg", 0).putExtra("user_id", "push-user-7").putExtra("channel_id", "channel-3"));
		TestSupport.toast();
		TestSupport.login();
		JsonObject user = StandInServer.data().area("merchant").getAsJsonObject("user");
		assertEquals("push-user-7", user.get("pushUserId").getAsString());
		assertEquals("channel-3", user.get("pushClientId").getAsString());

		TestSupport.open(MainActivity.class, null);
		// SecondLevelActivity with flag 2 shows the order menu whose marks are checked after the
		// push.
		SecondLevelActivity orders = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "2"));
		push(order("2001", "REPAST", "880001", "WP"));
		// The notification id is the order id, 880001, so it is looked up directly.
		Notification shown = shadowOf(notifications).getNotification(880001);
		assertNotNull(shown);
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(OrderDetailsActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("880001", opens.getStringExtra("orderId"));
		// Index 2 of getCompoundDrawables is the end-side drawable: the REPAST entry gets the
		// mark, TAKEAWAY stays without one.
		assertNotNull(((TextView) orders.findViewById(R.id.repast_text)).getCompoundDrawables()[2]);
		assertNull(((TextView) orders.findViewById(R.id.takeaway_text)).getCompoundDrawables()[2]);
	}

	@Test
	public void pushForAnotherUserIsIgnored() {
		TestSupport.login();
		// 2999 is not the logged-in user, whose id 2001 the other order pushes carry, so nothing
		// is posted.
		push(order("2999", "REPAST", "880003", "WP"));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void otherOrderStateOpensTheMessageThenTheOrder() {
		TestSupport.login();
		// A PAY_BILL order with state S opens the message screen rather than OrderDetailsActivity;
		// order builds its title and text from the type, and the screen shows them on two lines.
		push(order("2001", "PAY_BILL", "880028", "S"));
		Intent opens = shadowOf(shadowOf(notifications).getNotification(880028).contentIntent).getSavedIntent();
		assertEquals(OrderNotifiDetailsActivity.class.getName(), opens.getComponent().getClassName());
		OrderNotifiDetailsActivity message = TestSupport.open(OrderNotifiDetailsActivity.class, opens);
		assertTrue(TestSupport.text(message).contains("买单成功\n顾客已买单 88.00元"));
		TestSupport.png(message, "push_message");

		TestSupport.click(message.findViewById(R.id.person_manage_user_change_pwd_button));
		Intent next = shadowOf(message).getNextStartedActivity();
		assertEquals(DirectBuyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("880028", next.getStringExtra("orderId"));
		// The button opens DirectBuyOrderActivity for the same order id and closes the message
		// screen.
		assertTrue(message.isFinishing());
	}

	@Test
	public void leavingTheMessageClearsItsOrderTypeMark() {
		// The static flag is set by hand; pausing a TAKEAWAY message screen must clear it, which
		// also leaves it false for later tests.
		MerchantUtils.newTakeawayOrder = true;
		Intent intent = new Intent(app, OrderNotifiDetailsActivity.class).putExtra("type", "TAKEAWAY")
				.putExtra("title", "外卖订单").putExtra("message", "已取消");
		Robolectric.buildActivity(OrderNotifiDetailsActivity.class, intent).setup().pause();
		assertEquals(false, MerchantUtils.newTakeawayOrder);
	}

	@Test
	public void withdrawalPushOpensTheWithdrawal() {
		TestSupport.login();
		push("<push><user_id>2001</user_id><title>提现通知</title><message>您的提现已受理</message>"
				+ "<msg_type>WITHDRAW</msg_type><withdraw_id>7005</withdraw_id></push>");
		// Withdrawals use withdraw_id 7005 as the notification id.
		Intent opens = shadowOf(shadowOf(notifications).getNotification(7005).contentIntent).getSavedIntent();
		assertEquals(TakeNotesDetailsActivity.class.getName(), opens.getComponent().getClassName());
		TakeNotesDetailsActivity detail = TestSupport.open(TakeNotesDetailsActivity.class, opens);
		// The status shows only after the detail screen loads, hence the wait.
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("提现状态：处理中"));
	}

	private void push(String xml) {
		// The XML travels as message_string of the message action; the returned toast is not
		// checked.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra("message_string", xml));
		TestSupport.toast();
	}

	private static String order(String userId, String type, String orderId, String state) {
		// Example: order("2001", "PAY_BILL", "880028", "S") gives title 买单成功 and text 顾客已买单
		// 88.00元; any other type gets 新订单 and 您有一个新订单, and user_nbr is the same in every message.
		String title = "PAY_BILL".equals(type) ? "买单成功" : "新订单";
		String text = "PAY_BILL".equals(type) ? "顾客已买单 88.00元" : "您有一个新订单";
		return "<push><user_id>" + userId + "</user_id><title>" + title + "</title><message>" + text
				+ "</message><msg_type>ORDER</msg_type><order_type>" + type + "</order_type><order_id>" + orderId
				+ "</order_id><order_state>" + state + "</order_state><user_nbr>13911112222</user_nbr></push>";
	}
}
