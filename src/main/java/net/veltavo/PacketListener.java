/*
 * Callback ServerListener uses for each decoded packet, with the sender's session id, and for
 * errors.
 */
package net.veltavo;

public interface PacketListener {
    void onPacket(Message2 packet, int id);

    void onError(int error);
}
