package app.widget;

import android.graphics.Paint;
import android.util.SparseArray;

import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class ScoreBoard extends Drawable2 {
    public int textSize;

    public ColorPaint valuePaint;
    public ColorPaint labelPaint;
    public ColorPaint scorePaint;
    public ColorPaint strokePaint;
    public ColorPaint titlePaint;
    public ColorPaint hintPaint;

    public int height;
    public int width;
    public int centerX;
    public int centerY;
    public int halfWidth;
    public int halfHeight;
    public int lineHeight;

    public int viewportHeight;
    public int maxScroll;
    public int scrollOffset;
    public SparseArray<String> titles;
    public int selected = -1;

    public ScoreBoard(GameBean bean) {
        super(bean);
    }

    public int getTextOffset() {
        // Clamped to 0..maxScroll, in the same way as PlayerPanel.getScrollOffset.
        int i = viewportHeight - lineHeight + scrollOffset;
        if (i > maxScroll) {
            i = maxScroll;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

    /**
     * rect is x, y, width, height. The halves use integer division, so a width of 301 gives
     * halfWidth 150 and centerX offsetX + 150.
     */
    public void layout(int[] rect, int textSize) {
        offsetX = rect[0];
        offsetY = rect[1];
        width = rect[2];
        height = rect[3];
        this.textSize = textSize;
        halfWidth = width / 2;
        halfHeight = height / 2;
        centerX = offsetX + halfWidth;
        centerY = offsetY + halfHeight;

        // Hit area is relative to the offset, since contains adds offsetX/offsetY.
        int[] area = new int[]{0, 0, width, height};

        setHitArea(area);

        // Text size is textSize - 30 before scaling, so textSize must exceed 30 for a positive
        // size. Both paints are rebuilt on every layout call.
        scorePaint = new ColorPaint(255, 0, 0, 0, textSize - 30);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint = new ColorPaint(255, 0, 0, 0, textSize - 30);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setARGB(255, 255, 255, 255);
        strokePaint.setStyle(Paint.Style.STROKE);
        // 15 is in layout units; ColorPaint scales it by Layout.scaleX.
        strokePaint.setStrokeWidth(15);
    }
}
