package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Message;

final class CountdownRunnable
    implements Runnable
{
	final RegardManager manager;

    private CountdownRunnable(RegardManager regardmanager)
    {
        manager = regardmanager;
    }

    CountdownRunnable(RegardManager regardmanager, byte byte0)
    {
        this(regardmanager);
    }

    public final void run()
    {
        int i = manager.countdown;
        for(; i >= 0 && !manager.codeRequested; i--)
        {
            android.os.Message message = new android.os.Message();
            message.what = 0;
            message.obj = (new StringBuilder(String.valueOf(String.valueOf(i)))).append("\u79D2\u540E\u53EF\u83B7\u53D6").toString();
            manager.handler.sendMessage(message);
            try
            {
                Thread.sleep(1000L);
            }
            catch(Exception exception) { }
        }

        android.os.Message message1 = new android.os.Message();
        message1.what = 1;
        manager.handler.sendMessage(message1);
    }
}
