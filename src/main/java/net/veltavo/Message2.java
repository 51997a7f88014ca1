/*
 * Encodes and decodes the game's network message as a length-prefixed frame. The frame holds a
 * 4-byte payload length, then command, clientId and type, then for type 1 a name with its length
 * and a color, or for type 2 a text with its length. toBytes builds the frame that fromBytes and
 * the receivers in this package parse.
 */
package net.veltavo;

import app.util.DrawUtils;

import java.util.Vector;

public class Message2 {
    public int type;
    public int command;
    public int clientId;
    public int color;
    public String text;
    public String playerName;

    public byte[] toBytes() {
        Vector<byte[]> list = new Vector<>();
        byte[] bytes1 = DrawUtils.intToBytes(command);
        list.add(bytes1);

        byte[] bytes2 = DrawUtils.intToBytes(clientId);
        list.add(bytes2);

        byte[] bytes3 = DrawUtils.intToBytes(type);
        list.add(bytes3);

        // The three header ints count as 4 bytes each, and size leaves out the length prefix
        // itself. For type 2 with a 2-byte text, size is 12 + 4 + 2 = 18 and the returned frame is
        // 22 bytes.
        int size = 12;
        if (type == 1) {
            // playerName must be non-null for type 1, and text for type 2; other types carry only
            // the header.
            byte[] bytes = playerName.getBytes();
            int newsize = bytes.length;
            byte[] bytes5 = DrawUtils.intToBytes(newsize);
            list.add(bytes5);
            list.add(bytes);

            byte[] bytes6 = DrawUtils.intToBytes(color);
            list.add(bytes6);
            size += 4 + newsize + 4;
        } else if (type == 2) {
            byte[] bytes = text.getBytes();
            int newsize = bytes.length;
            byte[] bytes5 = DrawUtils.intToBytes(newsize);
            list.add(bytes5);
            list.add(bytes);
            size += 4 + newsize;
        }

        // the payload is preceded by its length
        byte[] bytes = new byte[4 + size];
        byte[] newsize = DrawUtils.intToBytes(size);
        int p = 0;
        for (int i = 0; i < newsize.length; i++) {
            bytes[p] = newsize[i];
            p++;
        }

        for (int j = 0; j < list.size(); j++) {
            byte[] src = list.get(j);
            for (int d = 0; d < src.length; d++) {
                bytes[p] = src[d];
                p++;
            }
        }
        return bytes;
    }

    public void fromBytes(byte[] bytes) {
        int p = 0;
        // Skips the length prefix, so fromBytes expects a whole frame as toBytes writes it.
        DrawUtils.readInt(bytes, p);
        p += 4;

        command = DrawUtils.readInt(bytes, p);
        p += 4;

        clientId = DrawUtils.readInt(bytes, p);
        p += 4;

        type = DrawUtils.readInt(bytes, p);
        p += 4;
        if (type == 1) {
            int size1 = DrawUtils.readInt(bytes, p);
            p += 4;

            playerName = new String(bytes, p, size1);
            p += size1;

            color = DrawUtils.readInt(bytes, p);
        } else if (type == 2) {
            int size2 = DrawUtils.readInt(bytes, p);
            p += 4;
            text = new String(bytes, p, size2);
        }
    }

    public Message2() {
    }

    public Message2(int command, int type) {
        this.command = command;
        this.type = type;
    }
}
