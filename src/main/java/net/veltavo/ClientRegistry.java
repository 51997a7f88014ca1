/*
 * Queues a reply for the client stored under id 1 in sessions, the map PacketSender reads as its
 * queue.
 */
package net.veltavo;

import android.util.SparseArray;

import java.util.concurrent.locks.ReentrantLock;

public class ClientRegistry {
    public PacketSender sender;
    public SparseArray<ClientSession> clients = new SparseArray<>();
    public SparseArray<PendingSend> sessions = new SparseArray<>();

    public void register(final Message2 reply) {
        int clientId = 1;
        reply.clientId = clientId;

        ReentrantLock lock = sender.lock;
        // Holding the sender's lock keeps this insert out of a running sendPending pass, so sender
        // must already be set.
        lock.lock();
        try {
            int index = reply.clientId;
            ClientSession player = clients.get(index);
            if (player != null) {
                PendingSend pending = new PendingSend(player, reply);
                sessions.put(index, pending);
            }
        } finally {
            lock.unlock();
        }
    }
}
