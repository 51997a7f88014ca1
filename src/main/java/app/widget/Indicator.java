/*
 * A full-screen fade overlay driven by state. State 1 starts a fade-in, 4 raises alpha, 2 holds it
 * opaque, 3 starts a fade-out, and 5 lowers alpha until it ends in state 0. drawOverlay fills the
 * screen with paint 3 at the current alpha in states 1 to 5.
 */
package app.widget;

import android.graphics.Canvas;

import app.layout.Layout;
import app.render.ColorPaint;
import app.render.Drawable2;
import com.game.core.GameBean;

public class Indicator extends Drawable2 {
    public int alpha;

    public Indicator(GameBean bean) {
        super(bean);
    }

    public void updateFade(long elapsedTime) {
        int s = state;

        if (s == 1) {
            alpha = 0;
            s = 4;
        } else if (s == 4) {
            // Alpha rises by half the elapsed time, so an elapsed 16 adds 8, and it is clamped at
            // 255.
            alpha += (int) (elapsedTime / 2);
            if (alpha > 255) {
                alpha = 255;
                s = 2;
            }
        } else if (s == 3) {
            alpha = 255;
            s = 5;
        } else if (s == 5) {
            // An elapsed time above 255 subtracts a fixed 25 instead of half the time.
            if (elapsedTime > 255) {
                alpha -= 25;
            } else {
                alpha -= (int) (elapsedTime / 2);
            }

            if (alpha < 0) {
                alpha = 0;
                s = 0;
            }
        } else if (s == 2) {
            alpha = 255;
        }

        state = s;
    }

    public void drawOverlay(Canvas canvas) {
        if (state != 1 && state != 4 && state != 3 && state != 5 && state != 2) {
            return;
        }

        ColorPaint paint = getPaint(3);
        paint.setAlpha(alpha);

        canvas.save();
        canvas.drawRect(0, 0, Layout.screenWidth, Layout.screenHeight, paint);
        canvas.restore();
    }
}
