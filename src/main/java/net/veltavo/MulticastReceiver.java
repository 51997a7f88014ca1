package net.veltavo;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the looper on which a UDP owner's handler sends its packets; stopping the owner quits it.
 */
public class MulticastReceiver implements Runnable {
    public UdpClient client;
    public MulticastServer server;
    public Handler.Callback callback;

    public MulticastReceiver(UdpClient owner, Handler.Callback callback) {
        this.client = owner;
        this.callback = callback;
    }

    public MulticastReceiver(MulticastServer owner, Handler.Callback callback) {
        this.server = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        Looper.prepare();
        Handler handler = new Handler(Looper.myLooper(), callback);
        if (client != null) {
            client.handler = handler;
        } else {
            server.handler = handler;
        }
        Looper.loop();
    }
}
