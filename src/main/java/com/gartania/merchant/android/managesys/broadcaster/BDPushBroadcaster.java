/*
 * Turns push messages into system notifications for the logged-in merchant. The push library calls
 * onMessage, which stores the context and hands the XML payload to parseXml. parseXml fills a
 * BDPushMessageInfo and passes it to showNotification, which builds an order or withdrawal Intent
 * through buildOrderIntent or buildWithdrawIntent and posts the notification. onBind records the
 * binding result through MerchantUtils. Every helper reads appContext, so onBind or onMessage must
 * have set it before they run.
 */
package com.gartania.merchant.android.managesys.broadcaster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.BDPushMessageInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.ui.account.TakeNotesDetailsActivity;
import com.gartania.merchant.android.managesys.ui.order.OrderNotifiDetailsActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;


public class BDPushBroadcaster extends FrontiaPushMessageReceiver {

    /**
     * Set in onBind and onMessage; the helpers use it to reach system services, send broadcasts
     * and build Intents.
     */
    private Context appContext;

    /**
     * Looked up on the first notification shown and kept for later ones.
     */
    private NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    private void showNotification(BDPushMessageInfo msgInfo) {
        // A notification needs both a title and a message; without either, the method returns
        // before touching the notification service.
        if (msgInfo == null || msgInfo.getTitle() == null || msgInfo.getMessage() == null) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        final Notification notification = new Notification(R.drawable.ic_launcher, msgInfo.getMessage(),
                java.lang.System.currentTimeMillis());
        // Adds the default sound to the defaults; the flags line after it replaces any flags with
        // auto-cancel only, so a tap dismisses the notification.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent in = null;

        // Serves as both the PendingIntent request code and the notification id. A second push for
        // the same order id, e.g. order_id 1024, therefore replaces the earlier notification, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        int notificationId = 0;

        // A non-numeric or absent id makes Integer.valueOf throw. The catch carries on with
        // notificationId still 0, and an Intent built just before it stays set.
        try {
            // Any other msg_type leaves the Intent null, so no notification is posted.
            if ("ORDER".equals(msgInfo.getMessageType())) {
                in = buildOrderIntent(msgInfo);
                notificationId = Integer.valueOf(msgInfo.getOrderId());
            } else if ("WITHDRAW".equals(msgInfo.getMessageType())) {
                in = buildWithdrawIntent(msgInfo);
                notificationId = Integer.valueOf(msgInfo.getWithdrawId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != in) {
            final PendingIntent pIntent = PendingIntent.getActivity(this.appContext, notificationId, in,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this.appContext, msgInfo.getTitle(), msgInfo.getMessage(), pIntent);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Walks the pull-parser events once, copying the text of each known element into one
     * BDPushMessageInfo and passing over unknown elements. The result goes to showNotification
     * only after END_DOCUMENT is reached.
     */
    private void parseXml(String pushMsg) {
        BDPushMessageInfo msgInfo = new BDPushMessageInfo();
        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser;
            parser = factory.newPullParser();
            parser.setInput(new StringReader(pushMsg));
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                try {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if ("user_id".equals(name)) {
                                // nextText reads the element's text and leaves the parser on its
                                // END_TAG, so the next() call below moves past the whole element.
                                String userId = parser.nextText();
                                // Ignore messages addressed to another user
                                if (userId == null || !userId.equals(MerchantUtils.getLoginUserId())) {
                                    // Returning here drops the whole message: fields read so far
                                    // are discarded and no notification is shown.
                                    return;
                                }
                                msgInfo.setUserId(userId);
                            } else if ("title".equals(name)) {
                                msgInfo.setTitle(parser.nextText());
                            } else if ("message".equals(name)) {
                                msgInfo.setMessage(parser.nextText());
                            } else if ("order_type".equals(name)) {
                                msgInfo.setOrderType(parser.nextText());
                            } else if ("order_id".equals(name)) {
                                msgInfo.setOrderId(parser.nextText());
                            } else if ("user_nbr".equals(name)) {
                                msgInfo.setUserNbr(parser.nextText());
                            } else if ("order_state".equals(name)) {
                                msgInfo.setOrderState(parser.nextText());
                            } else if ("msg_type".equals(name)) {
                                msgInfo.setMessageType(parser.nextText());
                            } else if ("withdraw_id".equals(name)) {
                                msgInfo.setWithdrawId(parser.nextText());
                            }
                            break;
                    }
                    type = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs once per message, after all elements have been read.
            showNotification(msgInfo);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Chooses the screen by order state and type. The five listed states open a detail screen for
     * REPAST, TAKEAWAY or ROOM orders, and any other type gives null. Every other state opens
     * OrderNotifiDetailsActivity with the message, title and type as extras. Both branches add
     * orderId and CLEAR_TOP, and every non-null result first triggers sendOrderTypeBroadcast.
     */
    private Intent buildOrderIntent(BDPushMessageInfo msgInfo) {
        if (msgInfo == null || msgInfo.getOrderId() == null || msgInfo.getOrderState() == null
                || msgInfo.getOrderState() == null) {
            return null;
        }
        Intent in = null;
        String orderId = msgInfo.getOrderId();
        String displayState = msgInfo.getOrderState();
        String orderTypeVal = msgInfo.getOrderType();
        in = new Intent();
        if ("WP".equals(displayState) || "P".equals(displayState) || "MD".equals(displayState)
                || "MDP".equals(displayState) || "SC".equals(displayState)) {
            if ("REPAST".equals(orderTypeVal)) {
                in.setClass(appContext, com.gartania.merchant.android.managesys.ui.order.OrderDetailsActivity.class);
            } else if ("TAKEAWAY".equals(orderTypeVal)) {
                in.setClass(appContext, com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderDetailsActivity.class);
            } else if ("ROOM".equals(orderTypeVal)) {
                in.setClass(appContext, com.gartania.merchant.android.managesys.ui.room.RoomOrderDetailActivity.class);
            } else {
                // Returning here also skips the order-type broadcast below.
                return null;
            }
        } else {
            in.putExtra("message", msgInfo.getMessage());
            in.putExtra("title", msgInfo.getTitle());
            in.putExtra("type", msgInfo.getOrderType());

            in.setClass(appContext, OrderNotifiDetailsActivity.class);
        }
        in.putExtra("orderId", orderId);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished and it receives this Intent.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sendOrderTypeBroadcast(orderTypeVal);
        return in;
    }

    /**
     * Sends a broadcast under a fixed action with the order type as the orderType extra, which is
     * null when the push had no order_type element.
     */
    private void sendOrderTypeBroadcast(String orderTypeVal) {
        Intent intent = new Intent();
        intent.putExtra("orderType", orderTypeVal);
        intent.setAction("com.gartania.merchant.neworder.broadcast");
        appContext.sendBroadcast(intent);
    }

    /**
     * Returns null when the withdrawId is absent or not a valid long; otherwise the screen gets it
     * as a Long extra. showNotification separately parses the same id as an int to use as the
     * notification id.
     */
    private Intent buildWithdrawIntent(BDPushMessageInfo msgInfo) {

        Intent in = null;
        if (msgInfo == null || msgInfo.getWithdrawId() == null) {
            return null;
        }
        try {
            in = new Intent(appContext, TakeNotesDetailsActivity.class);
            in.putExtra("withdrawId", Long.valueOf(msgInfo.getWithdrawId()));
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            e.printStackTrace();
            in = null;
        }
        return in;

    }

    /**
     * errCode 0 marks success: the push user and channel ids are saved and the bound flag is set.
     * Any other code only clears the flag and logs.
     */
    @Override
    public void onBind(Context context, int errCode, String appId, String userId, String channelId, String requestId) {
        this.appContext = context;
        if (errCode == 0) {
            MerchantUtils.logDebug(getClass(), "bind server success  userId = " + userId);
            MerchantUtils.setPushUserId(userId);
            MerchantUtils.setPushChannelId(channelId);
            MerchantUtils.setBound(true);
        } else {
            MerchantUtils.setBound(false);
            MerchantUtils.logDebug(getClass(), "bind server failed  userId = " + userId);
        }
    }

    /**
     * This and the other empty callbacks below satisfy the receiver base class and take no action.
     */
    @Override
    public void onDelTags(Context context, int errCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errCode, List<String> tags, String requestId) {
    }

    /**
     * Entry point for each pushed message; the custom content string is not used.
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        this.appContext = context;
        MerchantUtils.logDebug(getClass(), "push message" + message);
        parseXml(message);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
    }

    @Override
    public void onSetTags(Context context, int errCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errCode, String requestId) {
    }

}
