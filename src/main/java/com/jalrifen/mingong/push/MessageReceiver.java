/*
 * Handles push SDK callbacks in two groups: shown notifications and pass-through text messages
 * hand their content to MinGongConfig and then send a broadcast that carries no extras, so
 * listeners must read the content back from MinGongConfig rather than from the intent. Register,
 * unregister and tag results are written to the log and passed to show. Each content callback
 * fetches the config again from the context it is given, so the config field holds the instance
 * from the most recent such callback.
 */
package com.jalrifen.mingong.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.jalrifen.mingong.util.MinGongConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push SDK callbacks. Shown notifications and pass-through messages are saved as the
 * latest news through MinGongConfig, then announced with a broadcast on
 * "com.jalrifen.mingong.receiver".
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    /**
     * Reassigned in each content callback rather than set once, since the receiver gets its
     * context only through the callbacks.
     */
    private MinGongConfig config;

    private Intent intent = new Intent(
            "com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    // 提示信息（当前不显示）
    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // The content is stored before the broadcast is sent, so a listener that reads
        // MinGongConfig when the broadcast arrives finds the new value.
        config = MinGongConfig.getInstance(context);
        // An action-only intent; the content itself is not attached.
        Intent in = new Intent();
        in.setAction(MinGongConfig.RECEIVERTAG);
        config.setNews(notifiShowedRlt.getContent());
        context.sendBroadcast(in);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // A null context ends the callback before anything is logged.
        if (context == null) {
            return;
        }
        String text = "";
        // Zero means success; any other code is appended to the failure text, so code 2 gives that
        // text followed by 2.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is wrapped in quotes in both outcomes, and the error code is added only on
        // failure.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // Returns early when either argument is null.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The action type is compared with the long values 0 and 2; any other value leaves text
        // empty.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            String customContent = message.getCustomContent();
            if (customContent != null) {
                customContent.length();
            }
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 is the only case in which the token is read from the result.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // JSON is parsed only for non-null, non-empty custom content. Malformed JSON is caught and
        // printed, so the content is still saved and broadcast below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both for a missing key and for an explicit JSON null, so
                // getString runs only when key has a real value; {"key":"a"} logs "get custom
                // value:a".
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        show(context, text);


        // Same store-then-broadcast order as for shown notifications, so both paths reach
        // listeners in the same way.
        config = MinGongConfig.getInstance(context);
        Intent in = new Intent();
        in.setAction(MinGongConfig.RECEIVERTAG);
        config.setNews(message.getContent());
        System.out.println("=======msgregeiver======" + message.getContent());
        context.sendBroadcast(in);
    }

}
