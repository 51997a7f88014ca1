package app.widget;

import android.util.SparseArray;

import net.veltavo.PlayerInfo;
import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class PlayerPanel extends Drawable2 {
    public ColorPaint textPaint;

    public SparseArray<PlayerInfo> items;
    public int itemHeight;
    public int rowCount;
    public int scrollOffset;
    public int viewportHeight;
    public int maxScroll;
    public int selected = -1;//选中的行

    public ColorPaint borderPaint;
    public ColorPaint background;
    public ColorPaint dividerPaint;
    public ColorPaint selectedPaint;

    public int rowHeight;
    public int columnWidth;
    public int viewHeight;
    public int visibleRows;

    public int padding;
    public int marginY;

    public PlayerPanel(GameBean bean) {
        super(bean);
    }

    /**
     * Clamped to 0..maxScroll. Example: 300 - 50 + 100 = 350, which is cut to maxScroll if
     * maxScroll is smaller.
     */
    public int getScrollOffset() {
        int i = viewportHeight - visibleRows + scrollOffset;
        if (i > maxScroll) {
            i = maxScroll;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

    //按地址查找条目的键，找不到返回 -1
    public final int indexOfItem(String value) {
        int result = -1;

        for (int i = 0; i < items.size(); i++) {
            PlayerInfo pi = items.valueAt(i);

            // Every item needs a non-null address. Returns the SparseArray key, not the position.
            if (pi.address.equals(value)) {
                result = items.keyAt(i);
                break;
            }
        }
        return result;
    }

    public final void updateScrollRange() {
        // Content height beyond the view. Example: 10 items of 40 is 400, and with viewHeight 300
        // that gives 100. An empty list gives 0.
        int r = items.size() * itemHeight;//条目高
        if (viewHeight < r) {
            maxScroll = r - viewHeight;
        } else {
            maxScroll = 0;
        }
        // Recomputing the range always clears the selection.
        selected = -1;
    }
}
