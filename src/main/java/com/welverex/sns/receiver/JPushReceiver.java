/*
 * Receives push SDK broadcasts and tells them apart by action string; registration, custom
 * messages, received and opened notifications, rich-push callbacks and connection changes are each
 * logged. Opened notifications are the path that starts an activity: handleNotificationOpened
 * parses the JSON extra into a PushMessage and, by its type, opens the friend chat with the
 * sender's uid and nickname or the system-message screen. When the app is not in the foreground
 * the launch is marked with isStartByPush. Exceptions in these paths are caught and printed rather
 * than passed on.
 */
package com.welverex.sns.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.bean.PushMessage;
import com.welverex.sns.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.List;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // intent.getExtras() can return null; a NullPointerException from reading the bundle ends
        // up in the catch below and is only printed.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.debug("JPushReceiver", "[JPushReceiver] 接收Registration Id : " + regId);


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的通知, id为： " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                handleNotificationReceived(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.debug("JPushReceiver", "[MyReceiver] 用户点击打开了通知");
                handleNotificationOpened(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.debug("JPushReceiver", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing CONNECTION_CHANGE extra is read as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.info("JPushReceiver", "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.debug("JPushReceiver", "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCustomMessage(Context context, Bundle bundle) {

    }

    private void handleNotificationReceived(Context context, Bundle bundle) {

    }


    /**
     * Expects the EXTRA string to be PushMessage JSON with pushData.type set; if the extra is
     * null, the type is null or a nested getter returns null, the resulting exception is caught
     * and printed and no activity starts.
     */
    private void handleNotificationOpened(Context context, Bundle bundle) {
        try {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Type type = new TypeToken<PushMessage>() {
            }.getType();
            PushMessage pushMessage = new Gson().fromJson(extra, type);
            String notificationType = pushMessage.getPushData().getType();
            Intent intent = new Intent();
            // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity; CLEAR_TOP closes activities above an existing instance of the target
            // in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only a launch while the app is not in the foreground gets isStartByPush set to true;
            // otherwise the extra is absent.
            if (!isAppInForeground(context)) {
                intent.putExtra("isStartByPush", true);
            }
            switch (notificationType) {
                // For this type the chat partner is the push's fromUser, passed on as toUid and
                // to_nickname.
                case "message.send":
//     私信信息
                    String toUid = pushMessage.getPushData().getData().getFromUser().getUid();
                    String toNickName = pushMessage.getPushData().getData().getFromUser().getNickname();

                    intent.setClass(context, FriendChatActivity.class);
                    intent.putExtra("toUid", toUid);
                    intent.putExtra("to_nickname", toNickName);
                    break;
                case "system.msg":
                    intent.setClass(context, SystemMessageActivity.class);

                    break;
                default:
                    break;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans up to 100 tasks from getRunningTasks and returns true on the first whose top and base
     * activities both belong to this package; a task where only one of them matches does not
     * count.
     */
    private boolean isAppInForeground(Context context) {
        final String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(packageName)
                    && task.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

}
