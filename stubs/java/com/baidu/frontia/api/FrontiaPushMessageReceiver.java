// Plain stand-in for the Baidu push receiver base. No push service runs; a push reaches the app
// as a broadcast to the receiver, which onReceive turns into the callbacks:
//   action ACTION_MESSAGE      extras EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT        -> onMessage
//   action ACTION_NOTIFICATION extras EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT
//                                                                                -> onNotificationClicked
//   action ACTION_METHOD       extra EXTRA_METHOD = "bind" | "unbind" | "set_tags" | "del_tags"
//                              | "list_tags", with EXTRA_ERROR_CODE (int), EXTRA_REQUEST_ID and
//                              for bind EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID; for tags
//                              EXTRA_SUCCESS_TAGS / EXTRA_FAIL_TAGS / EXTRA_TAGS (string array lists)
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * No Baidu push service feeds this receiver: callbacks come only from broadcasts with the actions
 * below, and an unknown action or an unknown method is dropped without a callback.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String ACTION_METHOD = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_DESCRIPTION = "notification_content";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_TAGS = "tags";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_METHOD.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            // The error code is read as an int from the extra named error_msg, and it reads 0 when
            // that extra is absent.
            int err = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            if ("bind".equals(method)) {
                onBind(context, err, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                        intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
            } else if ("unbind".equals(method)) {
                onUnbind(context, err, requestId);
            } else if ("set_tags".equals(method)) {
                onSetTags(context, err, tags(intent, EXTRA_SUCCESS_TAGS), tags(intent, EXTRA_FAIL_TAGS), requestId);
            } else if ("del_tags".equals(method)) {
                onDelTags(context, err, tags(intent, EXTRA_SUCCESS_TAGS), tags(intent, EXTRA_FAIL_TAGS), requestId);
            } else if ("list_tags".equals(method)) {
                onListTags(context, err, tags(intent, EXTRA_TAGS), requestId);
            }
        }
    }

    /**
     * A missing tag list arrives as a new empty list, so the tag callbacks never receive null
     * lists.
     */
    private static List<String> tags(Intent intent, String name) {
        List<String> list = intent.getStringArrayListExtra(name);
        return list == null ? new ArrayList<String>() : list;
    }

    public abstract void onBind(Context context, int errCode, String appId, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errCode, String requestId);

    public abstract void onSetTags(Context context, int errCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContent);
}
