/*
 * A scrollable list of PlayerInfo entries kept in a SparseArray, together with drag-scroll state
 * and paints. refresh recomputes maxScroll from the row count and clears the selection.
 * getCurrentScroll adds the current drag distance to the stored offset and clamps the result to
 * 0..maxScroll.
 */
package app.widget;

import android.util.SparseArray;

import net.veltavo.PlayerInfo;
import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class PlayerPanel extends Drawable2 {
    public ColorPaint textPaint;
    public ColorPaint textStrokePaint;

    public SparseArray<PlayerInfo> players;
    public int rowHeight;
    public int itemCount;
    public int scrollOffset;
    public int touchStartY;
    public int maxScroll;
    public int selectedIndex = -1;//选中的行

    public ColorPaint borderPaint;
    public ColorPaint backgroundPaint;
    public ColorPaint dividerPaint;

    public int width;
    public int height;
    public int halfWidth;
    public int halfHeight;
    public int centerX;
    public int centerY;
    public int touchLastY;

    public PlayerPanel(GameBean bean) {
        super(bean);
    }

    public int getCurrentScroll() {
        // Dragging up, where touchLastY is below touchStartY, increases the scroll. For example,
        // start 200, last 150 and offset 30 give 80, which becomes 60 if maxScroll is 60.
        int i = touchStartY - touchLastY + scrollOffset;
        if (i > maxScroll) {
            i = maxScroll;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

    //按地址查找条目的键，找不到返回 -1
    public final int indexOf(String value) {
        int result = -1;

        for (int i = 0; i < players.size(); i++) {
            PlayerInfo pi = players.valueAt(i);

            // Returns the key of the first match in index order, not its position. Every entry's
            // address must be non-null here.
            if (pi.address.equals(value)) {
                result = players.keyAt(i);
                break;
            }
        }
        return result;
    }

    public final void refresh() {
        // Content height beyond the view. Example: 10 players of 40 is 400, and with height 300
        // that gives 100. An empty list gives 0.
        int r = players.size() * rowHeight;//条目高
        if (height < r) {
            maxScroll = r - height;
        } else {
            maxScroll = 0;
        }
        selectedIndex = -1;
    }
}
