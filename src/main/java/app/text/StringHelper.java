/*
 * Static helpers that join strings and numbers, either into a new StringBuilder or into one the
 * caller passes in. Two other helpers sit beside them: one turns a Parcel's strong binder into an
 * interface object and recycles the parcel, and one builds a RemoteException. Methods that take a
 * builder change the caller's builder. Those that return a String return the builder's whole
 * contents, not only the parts just added.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    /**
     * Plain int addition, so a sum past the int range wraps: sum4(Integer.MAX_VALUE, 1, 0, 0)
     * gives Integer.MIN_VALUE.
     */
    public static int sum4(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * The message and cause are passed only to the D3 call; the returned exception is created
     * without either of them.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        d.c.b.a.a.u.a.D3(message, cause);
        return new RemoteException();
    }

    /**
     * Earlier content stays in front: with builder holding "a", appendThree(builder, "x", "y",
     * "z") returns "axyz" and leaves the builder holding it too. A null part appends the text
     * "null".
     */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Capacity only sizes the first buffer, and the builder grows past it; newBuilderWithParts(16,
     * "w=", 3, "h=", 4) yields a builder holding "w=3h=4".
     */
    public static StringBuilder newBuilderWithParts(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static void appendLong(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * The binder is read before recycle() returns the parcel to the pool, and the caller must not
     * use the parcel after this call.
     */
    public static d.c.b.a.c.a readBinderInterface(Parcel parcel) {
        d.c.b.a.c.a result = d.c.b.a.c.a.a_2.l1(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static String buildString(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildStringWithParts(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String buildStringWithLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    /**
     * Appends view.toString() to the builder and returns the builder's full contents.
     */
    public static String appendViewValue(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    /**
     * String concatenation turns a null argument into "null", so concat(null, "x") gives "nullx".
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
 }
