/*
 * A Handler bound to one FirstSubscriptionsFragment; its switch on the message code has no cases,
 * so every message is dropped.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Handler;
import android.os.Message;

class FirstSubscriptionsHandler extends Handler
{
    final FirstSubscriptionsFragment fragment;

    FirstSubscriptionsHandler(FirstSubscriptionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what){
        }
    }
}
