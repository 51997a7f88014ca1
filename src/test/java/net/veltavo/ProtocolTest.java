package net.veltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.util.DrawUtils;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    static Message2 read(Message2 sent) throws Exception {
        byte[] bytes = sent.toBytes();
        assertEquals(bytes.length - 4, DrawUtils.readInt(bytes, 0));
        return new ServerListener().readPacket(new BufferedInputStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void eachPayloadKindSurvivesTheWire() throws Exception {
        Message2 hello = DrawUtils.newMessage(1);
        hello.clientId = 7;
        hello.playerName = "Sala de estar \u00e9";
        hello.color = 0xFF8000FF;
        Message2 back = read(hello);
        assertEquals(1, back.command);
        assertEquals(1, back.type);
        assertEquals(7, back.clientId);
        assertEquals(hello.playerName, back.playerName);
        assertEquals(0xFF8000FF, back.color);
        Message2 datagram = new Message2();
        datagram.fromBytes(hello.toBytes());
        assertEquals(hello.playerName, datagram.playerName);
        assertEquals(0xFF8000FF, datagram.color);

        Message2 search = DrawUtils.newMessage(11);
        search.text = "cats and dogs";
        back = read(search);
        assertEquals(11, back.command);
        assertEquals(2, back.type);
        assertEquals("cats and dogs", back.text);
        datagram = new Message2();
        datagram.fromBytes(search.toBytes());
        assertEquals(11, datagram.command);
        assertEquals(2, datagram.type);
        assertEquals("cats and dogs", datagram.text);

        back = read(DrawUtils.newMessage(13));
        assertEquals(13, back.command);
        assertEquals(0, back.type);
        assertNull(back.text);
        assertNull(back.playerName);
        datagram = new Message2();
        datagram.fromBytes(DrawUtils.newMessage(13).toBytes());
        assertEquals(13, datagram.command);
        assertEquals(0, datagram.type);
    }

    @Test
    public void newClientsGetTheFirstFreeIdFromTwoAndKeepIt() throws Exception {
        ServerListener server = new ServerListener();
        try (ServerSocket listening = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            Socket[] accepted = new Socket[3];
            String[] from = {"127.0.0.1", "127.0.0.2", "127.0.0.1"};
            for (int i = 0; i < 3; i++) {
                Socket client = new Socket();
                client.bind(new InetSocketAddress(from[i], 0));
                client.connect(listening.getLocalSocketAddress());
                accepted[i] = listening.accept();
                client.close();
            }
            ClientSession first = server.findOrAddClient(accepted[0]);
            ClientSession second = server.findOrAddClient(accepted[1]);
            assertEquals(2, first.id);
            assertEquals(3, second.id);
            assertSame(first, server.findOrAddClient(accepted[2]));
            server.clients.remove(2);
            assertEquals(2, server.findOrAddClient(accepted[0]).id);
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    @Test
    public void aSendThatCannotBeDeliveredIsKeptForTheNextPass() throws Exception {
        ClientRegistry phone = new ClientRegistry();
        ClientSession tv = new ClientSession();
        tv.id = 1;
        tv.address = "127.0.0.1";
        phone.clients.put(1, tv);
        phone.sender = new PacketSender(phone);
        Message2 text = DrawUtils.newMessage(3);
        text.text = "hi";
        phone.register(text);
        phone.sender.sendPending(); // nothing listens on 9911
        assertEquals(1, phone.sessions.size());
        assertEquals(0, phone.sessions.get(1).sendState);
        try (ServerSocket listening = new ServerSocket(9911)) {
            phone.sender.sendPending();
            assertEquals(0, phone.sessions.size());
            try (Socket accepted = listening.accept()) {
                Message2 got = new ServerListener().readPacket(new BufferedInputStream(accepted.getInputStream()));
                assertEquals("hi", got.text);
                assertEquals(1, got.clientId);
            }
        }
    }
}
