/*
 * Discovery client over UDP. handleMessage with what=1 broadcasts a message built by
 * DrawUtils.newMessage(13) to port 19911. run receives the replies, decodes each with
 * Message2.fromBytes and passes it with the sender's address to listener.onMessage. socket and
 * handler must be set before use, and stop ends both the receive loop and the handler's looper.
 */
package net.veltavo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.game.ui.GameScene;
import app.util.DrawUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class UdpClient implements Runnable, Handler.Callback {
    public boolean running;
    public GameScene listener;
    public InetAddress broadcastAddress;
    public Handler handler;
    public MulticastSocket socket;

    @Override
    public boolean handleMessage(Message m) {
        switch (m.what) {
            case 1: {
                //type = DISCOVERY
                Message2 message = DrawUtils.newMessage(13);
                // Without a broadcast address, this call only looks one up and sends nothing, so
                // what=1 must be posted again to broadcast.
                if (broadcastAddress != null) {
                    byte[] bytes = message.toBytes();
                    try {
                        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, broadcastAddress, 19911);
                        socket.send(packet);
                    } catch (SocketException e) {
                        Log.v("TEST", "Client sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.v("TEST", "Client sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    initBroadcast();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Same lookup as MulticastServer.initBroadcast: the last interface with a broadcast address
     * wins, and on SocketException the old value stays.
     */
    public final void initBroadcast() {
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                List<InterfaceAddress> ifaces = networkInterface.getInterfaceAddresses();

                for (int i = 0; i < ifaces.size(); i++) {
                    InterfaceAddress ifas = ifaces.get(i);
                    InetAddress b = ifas.getBroadcast();
                    if (b != null) {
                        broadcastAddress = b;
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.v("TEST", "initBroadcast e:" + e.toString());
        }
    }

    public void stop() {
        if (running) {
            // Closing the socket makes a blocked receive throw, and run logs the exception, sees
            // running false and returns. If running is already false, the socket is not closed
            // here.
            running = false;
            socket.close();
        }
        if (handler != null) {
            handler.getLooper().quit();
        } else {
            Log.v("TEST", "MulticastClient handler==null");
        }
    }

    @Override
    public void run() {
        byte[] buf = new byte[10000];
        DatagramPacket packet = new DatagramPacket(buf, 10000);
        running = true;
        while (running) {
            try {
                socket.receive(packet);
                // A fresh Message2 is made for each datagram, so listener can keep it after the
                // buffer is reused.
                Message2 msg = new Message2();
                String addr = packet.getAddress().getHostAddress();
                // fromBytes starts at the length prefix, which matches the frames MulticastServer
                // builds with toBytes.
                msg.fromBytes(buf);
                listener.onMessage(msg, addr);
            } catch (IOException e) {
                Log.v("TEST", "Client error:" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
