/*
 * Base for widgets drawn on a Canvas, taking the image cache and paint factory from the GameBean.
 * Subclasses pick what to draw from state and place it at offsetX/offsetY, and setState resets
 * frame. The rectangle, text and clip helpers scale layout coordinates by Layout.scaleX/scaleY
 * before drawing. Hit testing uses hitArea shifted by the offset.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.layout.Layout;
import app.ui.DrawableCache;
import app.ui.PaintFactory;
import app.util.DrawUtils;
import com.game.core.GameBean;

public class Drawable2 {
    public int state;
    public int frame;
    public int offsetX;
    public int offsetY;
    public int[] hitArea = new int[0];

    public DrawableCache images;
    public PaintFactory paints;

    public Drawable2(GameBean bean){
        images = bean.drawableCache;
        paints = bean.paintFactory;
    }

    //绘制图像
    public void drawImage(Canvas canvas, int id, int x, int y) {
        Drawable d = images.getDrawable(id);
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();

        // Size comes from the drawable's intrinsic width and height, and x and y go to DrawUtils
        // as given, without the Layout scaling that the other helpers apply.
        DrawUtils.drawDrawable(canvas, d, x, y, width, height);
    }

    public void drawImageAlpha(Canvas canvas, int id, int x, int y, int alpha) {
        Drawable d = images.getDrawable(id);
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();

        //set alpha
        d.setAlpha(alpha);
        DrawUtils.drawDrawable(canvas, d, x, y, width, height);
        // Puts full opacity back on the same Drawable object, so a later plain draw of this image
        // is not left at the given alpha.
        d.setAlpha(255);//reset
    }

    //绘制矩形
    //RECT
    public void drawRect(Canvas canvas, float x, float y, float w, float h, ColorPaint paint) {
        float paintW = w * Layout.scaleX;
        float paintH = h * Layout.scaleY;
        x *= Layout.scaleX;
        y *= Layout.scaleY;

        int style = paint.style;

        canvas.save();
        // Style 1 treats x, y as the centre and w, h as half-extents: at scale 1, x=10 and w=5
        // span 5 to 15. Any other style draws from the top-left corner.
        if (style == 1) {
            canvas.drawRect(x - paintW, y - paintH, x + paintW, y + paintH, paint);
        } else {
            canvas.drawRect(x, y, x + paintW, y + paintH, paint);
        }

        canvas.restore();
    }

    //绘制圆角矩形
    public void drawRoundRect(Canvas canvas, int x, int y, int w, int h, ColorPaint color) {
        float left = x * Layout.scaleX;
        float top = y * Layout.scaleY;
        float width = w * Layout.scaleX;
        float height = h * Layout.scaleY;

        RectF rect = color.rect;
        int style = color.style;

        if (style == 1) {
            rect.set(left - width, top - height, left + width, top + height);
        } else {
            rect.set(left, top, left + width, top + height);
        }

        float radius = Layout.cornerRadius;

        // The corner radius is capped at the smaller of the scaled width and height.
        if (width > height) {
            if (radius > height) radius = height;
        } else {
            if (radius > width) radius = width;
        }

        canvas.save();
        canvas.drawRoundRect(rect, radius, radius, color);
        canvas.restore();
    }

    //绘制文字
    public void drawText(Canvas canvas, String str, int x, int y, ColorPaint paint) {
        if (str == null) {
            Log.v("TEST", "drawText == null");
            return;
        }

        if (paint == null) {
            Log.v("TEST", "paint==null");
            return;
        }

        float px = x * Layout.scaleX;
        float py = y * Layout.scaleY;

        // Centred text moves down by the paint's precomputed baseline. Other alignments measure
        // the string and subtract the bounds' left and top, so (x, y) becomes the top-left of the
        // drawn text.
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            py += paint.baseline;
        } else {
            paint.getTextBounds(str, 0, str.length(), paint.bounds);
            px -= paint.bounds.left;
            py -= paint.bounds.top;
        }
        canvas.save();
        canvas.drawText(str, px, py, paint);
        canvas.restore();
    }

    public void setState(int s) {
        state = s;
        frame = 0;
    }

    //是否接触
    public boolean contains(int x, int y) {
        // hitArea holds left, top, right, bottom relative to the offset. The bounds are exclusive,
        // so a point on an edge is outside. setHitArea must have supplied at least four entries
        // first, because the initial array is empty.
        int x0 = hitArea[0];
        int y0 = hitArea[1];
        int x1 = hitArea[2] + offsetX;
        int y1 = hitArea[3] + offsetY;

        x0 += offsetX;
        y0 += offsetY;
        return x > x0 && x < x1 && y > y0 && y < y1;
    }

    public void setHitArea(int[] area) {
        // Copies the values into a new array, so later changes to the caller's array do not move
        // the hit area.
        hitArea = new int[area.length];
        for (int i = 0; i < area.length; i++) {
            hitArea[i] = area[i];
        }
    }

    //剪切（save 后不 restore，由调用方恢复）
    public void clipRect(Canvas canvas, int x, int y, int width, int height) {
        float left = x * Layout.scaleX;
        float top = y * Layout.scaleY;
        float clipWidth = width * Layout.scaleX;
        float clipHeight = height * Layout.scaleY;

        canvas.save();
        canvas.clipRect(left, top, left + clipWidth, top + clipHeight);
    }

    //获取笔
    public ColorPaint getPaint(int index) {
        return paints.getPaint(index);
    }

    public void setOffset(int[] o) {
        offsetX = o[0];
        offsetY = o[1];
    }
}
