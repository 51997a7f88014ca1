/*
 * Answers LAN discovery over UDP. run receives datagrams on socket, and for each one whose command
 * is 13 it posts a what=2 message carrying the sender's address to handler. handleMessage then
 * sends that address a reply built by DrawUtils.newMessage(14) holding gameBean's nickname and
 * color, on port 19911, while what=1 broadcasts the same reply instead. socket and handler must be
 * assigned before run starts, and handleMessage runs on the handler's thread, so sends stay off
 * the receive loop.
 */
package net.veltavo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.DrawUtils;
import com.game.core.GameBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class MulticastServer implements Runnable, Handler.Callback {
    public MulticastSocket socket;
    public Handler handler;
    public boolean running;
    public InetAddress broadcastAddress;
    public GameBean gameBean;

    public MulticastServer(GameBean bean) {
        gameBean = bean;
    }

    @Override
    public void run() {
        // One buffer and packet are reused for every datagram, and the header is read from the
        // start of buf each time.
        byte[] buf = new byte[10000];
        DatagramPacket packet = new DatagramPacket(buf, 10000);
        running = true;
        while (running) {
            try {
                socket.receive(packet);

                String addr = packet.getAddress().getHostAddress();
                int index = 0;
                // The frame layout matches Message2.toBytes: length prefix, command, clientId,
                // type.
                int size = DrawUtils.readInt(buf, index);
                index += 4;

                int command = DrawUtils.readInt(buf, index);
                index += 4;

                int clientId = DrawUtils.readInt(buf, index);
                index += 4;

                int type = DrawUtils.readInt(buf, index);
                index += 4;

                if (type == 1) {
                    // player name
                    int size1 = DrawUtils.readInt(buf, index);
                    index += 4;

                    String playerName = new String(buf, index, size1);
                    index += size1;

                    int color = DrawUtils.readInt(buf, index);
                }
                // 13 is the command UdpClient passes to newMessage for its discovery broadcast.
                if (command == 13) {
                    Message xx = new Message();
                    xx.what = 2;
                    xx.obj = addr;
                    handler.sendMessage(xx);
                }
            } catch (IOException e) {
                // An IOException is only logged, and the loop keeps going until running is
                // cleared.
                Log.v("TEST", "error:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message m) {
        Message2 message;
        switch (m.what) {
            case 1: {
                //type = DISCOVERY_REPLY
                message = DrawUtils.newMessage(14);
                message.playerName = gameBean.nickname;
                message.color = gameBean.color;
                // With no broadcast address yet, this call only looks one up and sends nothing, so
                // the caller must post what=1 again to broadcast.
                if (broadcastAddress != null) {
                    byte[] bytes = message.toBytes();
                    try {
                        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, broadcastAddress, 19911);
                        socket.send(packet);
                    } catch (SocketException e) {
                        Log.v("TEST", "sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.v("TEST", "sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    initBroadcast();
                }
                break;
            }
            case 2: {
                String addr = (String) m.obj;
                message = DrawUtils.newMessage(14);
                message.playerName = gameBean.nickname;
                message.color = gameBean.color;
                byte[] bytes = message.toBytes();
                try {
                    // The reply goes to the discovering host's address at the fixed port 19911,
                    // not to the port the request came from.
                    DatagramPacket packet = new DatagramPacket(bytes, bytes.length, new InetSocketAddress(addr, 19911));
                    socket.send(packet);
                } catch (SocketException e) {
                    Log.v("TEST", "Server sendPacket Socket:" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.v("TEST", "Server sendPacket IO:" + e.toString());
                    e.printStackTrace();
                }
                break;
            }
        }
        // Returning true tells Handler the message was handled.
        return true;
    }

    /**
     * Takes a broadcast address from the interfaces. break leaves only the inner loop, so when
     * several interfaces have one, the last interface listed wins. On SocketException,
     * broadcastAddress keeps its old value.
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
}
