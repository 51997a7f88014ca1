package net.veltavo;

public class PendingSend {
    public ClientSession session;
    public Message2 message;
    /** 0 waiting, 1 failed (retried on the next pass), 2 sent. */
    public int sendState;

    public PendingSend(ClientSession session, Message2 message) {
        this.session = session;
        this.message = message;
    }
}
