/*
 * Background loop that counts down from manager.countdown, posting a label for each second to the
 * manager's handler, then posts code 1 when done.
 */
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
        int secondsLeft = manager.countdown;
        // Stops early once countdownStopped is set; countdown 60 gives 61 labels, 60 down to 0,
        // about one second apart, and a negative value gives none.
        for(; secondsLeft >= 0 && !manager.countdownStopped; secondsLeft--)
        {
            android.os.Message message = new android.os.Message();
            message.what = 0;
            message.obj = (new StringBuilder(String.valueOf(secondsLeft))).append("\u79D2\u540E\u53EF\u83B7\u53D6").toString();
            manager.handler.sendMessage(message);
            try
            {
                Thread.sleep(1000L);
            }
            catch(Exception exception) { }
        }

        android.os.Message finishedMessage = new android.os.Message();
        finishedMessage.what = 1;
        manager.handler.sendMessage(finishedMessage);
    }
}
