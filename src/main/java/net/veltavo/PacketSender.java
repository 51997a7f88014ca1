/*
 * Delivers queued PendingSend messages over TCP. run repeats sendPending every 200 ms while
 * holding lock, the same lock ClientRegistry.register takes to add entries to this shared queue.
 * Each pass tries every entry once; delivered entries leave the queue, and failed ones stay for
 * the next pass.
 */
package net.veltavo;

import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class PacketSender implements Runnable {
    public boolean isRunning = false;
    public SparseArray<PendingSend> queue;
    public ClientRegistry manager;
    public Vector<Integer> remove;
    public ReentrantLock lock;

    public PacketSender(ClientRegistry manager) {
        this.manager = manager;
        queue = manager.sessions;
        lock = new ReentrantLock();
        remove = new Vector<>();
    }

    public void sendPending() {
        remove.clear();
        for (int i = 0; i < queue.size(); i++) {
            PendingSend pend = queue.valueAt(i);

            // The message always carries the id of the session it goes to, whatever clientId it
            // was queued with.
            pend.message.clientId = pend.session.id;

            String addr = pend.session.address;
            BufferedInputStream inFromServer = null;
            DataOutputStream outToServer = null;
            Socket clientSocket = null;
            try {
                clientSocket = new Socket();
                // bind(null) picks a free local port and address. The 200 ms connect timeout
                // bounds each connect, but the lock is held for the whole pass, so three
                // unreachable clients can keep register waiting through up to about 600 ms of
                // connect waits.
                clientSocket.bind(null);
                clientSocket.connect(new InetSocketAddress(addr, 9911), 200);

                inFromServer = new BufferedInputStream(clientSocket.getInputStream());
                outToServer = new DataOutputStream(clientSocket.getOutputStream());

                outToServer.write(pend.message.toBytes());
                outToServer.flush();
                // sent
                pend.sendState = 2;
            } catch (ConnectException x) {
                // failed
                pend.sendState = 1;
            } catch (IOException e) {
                pend.sendState = 1;
            } finally {
                try {
                    if (inFromServer != null)
                        inFromServer.close();
                    if (outToServer != null)
                        outToServer.close();
                    if (clientSocket != null)
                        clientSocket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Removal is deferred to a second loop because removing from the SparseArray while
            // walking it by index would shift entries and skip some.
            remove.add(pend.session.id);
        }
        for (int i = 0; i < remove.size(); i++) {
            int key = remove.get(i);
            // Entries are looked up by session id, so a delivered entry is removed only if it is
            // keyed by its session's id.
            PendingSend pend = queue.get(key);
            if (pend != null) {
                if (pend.sendState == 2) {
                    queue.remove(key);
                } else if (pend.sendState == 1) {
                    // retry on the next pass
                    pend.sendState = 0;
                }
            }
        }
    }

    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            lock.lock();
            try {
                sendPending();
            } finally {
                lock.unlock();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
