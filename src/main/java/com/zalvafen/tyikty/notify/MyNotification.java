/*
 * Reports a notification-click event through QAS.onEvent, with a fixed event code and this class's
 * tag.
 */
package com.zalvafen.tyikty.notify;

import com.zalvafen.tyikty.utils.QAS;

public class MyNotification{

    public static final String TAG = MyNotification.class.getSimpleName();

    public static void logNotificationClick(){
        QAS.onEvent("0000020002", "用户点击通知栏" + "消息", null, TAG);
    }
}
