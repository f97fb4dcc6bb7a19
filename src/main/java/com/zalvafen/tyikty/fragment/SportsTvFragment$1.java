package com.zalvafen.tyikty.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * A handler bound to the fragment. It has no cases, so every message is dropped.
 */
class SportsTvFragment$1 extends Handler
{
    
    final SportsTvFragment fragment;
    
    SportsTvFragment$1(SportsTvFragment sportstvfragment)
    {
        super();
        fragment = sportstvfragment;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
        }
    }
}
