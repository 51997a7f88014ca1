package app.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.layout.Layout;
import net.veltavo.Message2;

/**
 * Byte helpers of the wire format (big-endian ints), the message factory and the drawable helper.
 */
public class DrawUtils {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }

    /**
     * Command 1 (hello) and 14 (discovery reply) carry a name and colour, 3 (text) and 11 (search)
     * carry text, every other command nothing.
     */
    public static Message2 newMessage(int command) {
        int type = 0;
        if (command == 1 || command == 14) {
            type = 1;
        } else if (command == 3 || command == 11) {
            type = 2;
        }
        return new Message2(command, type);
    }

    /** x and y are layout units; the drawable is already scaled to w by h pixels. */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int x, int y, int w, int h) {
        int left = (int) (x * Layout.scaleX);
        int top = (int) (y * Layout.scaleY);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }
}
