/*
 * Draws one image at the offset, chosen by state: state 0 draws image 1, state 6 draws image 2 and
 * state 1 draws image 5. Any other state draws nothing.
 */
package app.widget;

import android.graphics.Canvas;

import app.render.Drawable2;
import com.game.core.GameBean;

public class Background extends Drawable2 {
    public Background(GameBean bean) {
        super(bean);
    }

    public void drawIcon(Canvas canvas) {
        switch (state) {
            case 0: {
                drawImage(canvas, 1, offsetX, offsetY);
                break;
            }
            case 6: {
                drawImage(canvas, 2, offsetX, offsetY);
                break;
            }
            case 1: {
                drawImage(canvas, 5, offsetX, offsetY);
                break;
            }
        }
    }
}
