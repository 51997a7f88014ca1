/*
 * Draws a badge image at the offset, chosen by state: 1 gives image 8, 2 gives 9, 3 gives 11 and 4
 * gives 15. Other states draw nothing.
 */
package app.widget;

import android.graphics.Canvas;

import app.render.Drawable2;
import com.game.core.GameBean;

public class Label extends Drawable2 {
    public Label(GameBean bean) {
        super(bean);
    }

    public void drawBadge(Canvas canvas) {
        int imageId;
        if (state == 1) {
            imageId = 8;
        } else if (state == 2) {
            imageId = 9;
        } else if (state == 3) {
            imageId = 11;
        } else if (state != 4) {
            return;
        } else {
            imageId = 15;
        }
        drawImage(canvas, imageId, offsetX, offsetY);
    }
}
