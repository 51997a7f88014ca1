/*
 * A scrollable board of titles kept in a SparseArray. layout derives the position, size, centre, a
 * full-size hit area and both centred text paints from one rectangle. getScrollOffset turns the
 * current drag into a clamped scroll position.
 */
package app.widget;

import android.graphics.Paint;
import android.util.SparseArray;

import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class ScoreBoard extends Drawable2 {
    public int textSize;

    public ColorPaint backgroundPaint;
    public ColorPaint shadowPaint;
    public ColorPaint textPaint;
    public ColorPaint textStrokePaint;
    public ColorPaint separatorPaint;
    public ColorPaint highlightPaint;

    public int height;
    public int width;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int touchLastY;

    public int touchStartY;
    public int maxScroll;
    public int scrollY;
    public SparseArray<String> titles;
    public int selected = -1;

    public ScoreBoard(GameBean bean) {
        super(bean);
    }

    public int getScrollOffset() {
        // Clamped to 0..maxScroll, in the same way as PlayerPanel.getCurrentScroll.
        int i = touchStartY - touchLastY + scrollY;
        if (i > maxScroll) {
            i = maxScroll;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

    /**
     * rect is x, y, width, height. The halves use integer division, so a width of 301 gives
     * frameWidth 150 and frameX offsetX + 150.
     */
    public void layout(int[] rect, int textSize) {
        offsetX = rect[0];
        offsetY = rect[1];
        width = rect[2];
        height = rect[3];
        this.textSize = textSize;
        frameWidth = width / 2;
        frameHeight = height / 2;
        frameX = offsetX + frameWidth;
        frameY = offsetY + frameHeight;

        // The hit area is relative to the offset, so contains accepts points strictly inside
        // offsetX..offsetX+width and offsetY..offsetY+height.
        int[] area = new int[]{0, 0, width, height};

        setHitArea(area);

        // Text is 30 smaller than textSize before ColorPaint scales it by Layout.scaleX, so 60
        // gives 30 times scaleX. Both paints are centred, so drawText positions them using their
        // stored baseline.
        textPaint = new ColorPaint(255, 0, 0, 0, textSize - 30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textStrokePaint = new ColorPaint(255, 0, 0, 0, textSize - 30);
        textStrokePaint.setTextAlign(Paint.Align.CENTER);
        // The stroke paint becomes white and outline-only, with a width of 15 that
        // ColorPaint.setStrokeWidth multiplies by Layout.scaleX.
        textStrokePaint.setARGB(255, 255, 255, 255);
        textStrokePaint.setStyle(Paint.Style.STROKE);
        textStrokePaint.setStrokeWidth(15);
    }
}
