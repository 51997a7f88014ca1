/*
 * An anti-aliased Paint whose text size and stroke width are multiplied by Layout.scaleX, so
 * callers pass unscaled sizes. The text constructor also sets a bold typeface and stores a
 * baseline offset for centred text.
 */
package app.render;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.layout.Layout;

public class ColorPaint extends Paint {
    public ColorPaint(int color) {
        super();
        setColor(color);
        setAntiAlias(true);
    }
    
    public ColorPaint(int alpha, int r, int green, int blue) {
        super();
        setAntiAlias(true);
        setARGB(alpha, r, green, blue);
    }
    
    public ColorPaint(int alpha, int red, int green, int blue, int textSize) {
        super();
        float size = textSize * Layout.scaleX;

        setAntiAlias(true);
        setTypeface(Typeface.DEFAULT_BOLD);
        setARGB(alpha, red, green, blue);//alpha r g b
        setTextSize(size);
        // Half the scaled size minus the font descent; Drawable2.drawText adds this to y when the
        // paint is centre-aligned.
        baseline = (size - getFontMetrics().descent) / 2;
    }
    
    @Override
    public void setStrokeWidth(float width) {
        super.setStrokeWidth(width * Layout.scaleX);
    }

    public Rect bounds = new Rect();
    public RectF rect = new RectF();

    public float baseline;// 基准线
    public int style;
}
