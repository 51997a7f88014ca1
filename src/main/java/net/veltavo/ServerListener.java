/*
 * Runs a TCP server on port 9911 that reads one length-prefixed packet per connection and hands it
 * to listener with the sending host's session id. findOrAddClient maps each peer IP to a
 * ClientSession in clients, creating one on first contact, and readPacket decodes the frame with
 * the help of readBytes. running must be set true before run starts, and onPacket is called on the
 * server thread.
 */
package net.veltavo;

import android.util.Log;
import android.util.SparseArray;

import app.util.DrawUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerListener implements Runnable {
    public Thread thread;
    public boolean running;
    public SparseArray<PlayerInfo> requests = new SparseArray<>();
    public SparseArray<ClientSession> clients = new SparseArray<>();
    public ServerSocket serverSocket;
    public PacketListener listener;

    /**
     * Clients are matched by IP string only, so two connections from one host share a session.
     */
    public final ClientSession findOrAddClient(Socket socket) {
        String ipAddress = socket.getInetAddress().getHostAddress();
        ClientSession session;
        for (int i = 0; i < clients.size(); i++) {
            session = clients.valueAt(i);
            if (session.address.equals(ipAddress)) {
                return session;
            }
        }
        session = new ClientSession();
        session.address = ipAddress;
        // new clients get the first free id from 2 upwards
        int clientId = 2;
        // With ids 2 and 3 taken, a new client gets 4. The clientId >= 0 test ends the search if
        // the id wraps past Integer.MAX_VALUE.
        while (clientId >= 0 && clients.get(clientId) != null) {
            clientId++;
        }
        session.id = clientId;
        clients.put(clientId, session);
        return session;
    }

    public final Message2 readPacket(BufferedInputStream stream) throws IOException {
        Message2 packet = new Message2();
        // Unlike Message2.fromBytes, the body buffer here excludes the length prefix, so parsing
        // starts at command.
        byte[] buf = readBytes(stream, 4);
        int size = DrawUtils.readInt(buf, 0);
        // A size of zero or less reads no body and yields a packet with command 0 and the other
        // fields at their defaults.
        if (size > 0) {
            buf = readBytes(stream, size);
            int p = 0;
            packet.command = DrawUtils.readInt(buf, p);
            p += 4;
            packet.clientId = DrawUtils.readInt(buf, p);
            p += 4;
            packet.type = DrawUtils.readInt(buf, p);
            p += 4;
            if (packet.type == 1) {
                int size2 = DrawUtils.readInt(buf, p);
                p += 4;

                packet.playerName = new String(buf, p, size2);
                p += size2;

                packet.color = DrawUtils.readInt(buf, p);
            } else if (packet.type == 2) {
                int size2 = DrawUtils.readInt(buf, p);
                p += 4;
                packet.text = new String(buf, p, size2);
            }
        } else {
            packet.command = 0;
        }
        return packet;
    }

    /**
     * Reads exactly size bytes, since one read may return fewer, and reaching the end of the
     * stream first throws EOFException. Each read is capped at 8192 bytes, so a size of 20000
     * takes at least three reads.
     */
    private static byte[] readBytes(BufferedInputStream stream, int size) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
        int remaining = size;
        while (remaining > 0) {
            int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void run() {
        serverSocket = null;
        try {
            serverSocket = new ServerSocket(9911);
        } catch (IOException e) {
            Log.v("TEST", "serverSocket e:" + e.toString());
            // If the port can't be opened, onError(0) is reported and the loop below never runs,
            // because serverSocket stays null.
            listener.onError(0);
        }
        // running is checked only between connections, so clearing it takes effect after the next
        // accept returns.
        while (running && serverSocket != null) {
            Socket clientSocket = null;
            BufferedInputStream inFromClient = null;
            DataOutputStream outToClient = null;
            try {
                clientSocket = serverSocket.accept();
                inFromClient = new BufferedInputStream(clientSocket.getInputStream());
                outToClient = new DataOutputStream(clientSocket.getOutputStream());

                ClientSession session = findOrAddClient(clientSocket);

                Message2 packet = readPacket(inFromClient);
                listener.onPacket(packet, session.id);
            } catch (IOException | IndexOutOfBoundsException e) {
                // a frame shorter than its fields is dropped, and the server goes on
                e.printStackTrace();
                Log.v("TEST", "run e:" + e.toString());
            } finally {
                try {
                    if (inFromClient != null)
                        inFromClient.close();
                    if (outToClient != null)
                        outToClient.close();
                    if (clientSocket != null)
                        clientSocket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
