/*
 * A button whose state picks an image id, or for state 5 a rounded rectangle, drawn at the offset.
 * After setHighlighted(true) resets frame2, the next five draws use alpha 125 and later draws are
 * opaque, which gives a short flash. frame2 is shared by all states.
 */
package app.widget;

import android.graphics.Canvas;

import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class Button extends Drawable2 {
    public Button(GameBean bean) {
        super(bean);
    }

    public final void paintState(Canvas canvas, int imageId) {
        // frame2 counts draws 0 to 4 at alpha 125, then stays at 5, so every draw from the sixth
        // call on is opaque until frame2 is reset.
        if (frame2 < 5) {
            frame2++;
            drawImageAlpha(canvas, imageId, offsetX, offsetY, 125);
        } else {
            drawImage(canvas, imageId, offsetX, offsetY);
        }
    }

    public void drawState(Canvas canvas) {
        int state = this.state;
        if (state == 1) {
            paintState(canvas, 4);
        } else if (state == 2) {
            paintState(canvas, 6);
        } else if (state == 3) {
            paintState(canvas, 7);
        } else if (state == 4) {
            paintState(canvas, 10);
        } else if (state == 5) {//高亮
            if (frame2 < 5) {//0-4
                frame2++;

                paint.setAlpha(125);
            } else {
                paint.setAlpha(255);
            }
            // paint must be set before this runs. The 230 by 100 size goes through drawRoundRect's
            // scaling, and paint.style decides whether the offset is the corner or the centre.
            drawRoundRect(canvas, offsetX, offsetY, 230, 100, paint);
        } else if (state == 6) {
            paintState(canvas, 12);
        } else if (state == 7) {
            paintState(canvas, 13);
        } else if (state == 8) {
            paintState(canvas, 14);
        } else if (state == 9) {
            paintState(canvas, 16);
        } else if (state == 10) {
            paintState(canvas, 17);
        } else if (state == 11) {
            paintState(canvas, 18);
        } else if (state == 12) {
            paintState(canvas, 19);
        } else if (state == 13) {
            paintState(canvas, 20);
        } else if (state == 14) {
            paintState(canvas, 21);
        } else if (state == 15) {
            paintState(canvas, 22);
        } else if (state == 16) {
            paintState(canvas, 23);
        } else if (state == 17) {
            paintState(canvas, 24);
        } else if (state == 19) {
            paintState(canvas, 44);
        } else if (state == 18) {
            paintState(canvas, 45);
        } else if (state == 20) {
            paintState(canvas, 54);
        } else if (state == 21) {
            paintState(canvas, 55);
        } else if (state == 22) {
            paintState(canvas, 56);
        }
    }

    public ColorPaint paint;
    public boolean highlighted;
    public int frame2;

    /**
     * Only turning the highlight on restarts the fade; turning it off leaves frame2 where it is.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (highlighted) frame2 = 0;
    }
}
