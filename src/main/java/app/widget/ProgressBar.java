/*
 * Draws text at the offset by state. State 1 uses text with paint 2. State 2 draws text twice,
 * paint 5 first and paint 4 over it. State 3 does the same with LayoutConstants.guideSetupText and
 * paints 7 then 6.
 */
package app.widget;

import android.graphics.Canvas;

import app.layout.LayoutConstants;
import app.render.Drawable2;
import com.game.core.GameBean;

public class ProgressBar extends Drawable2 {
    public ProgressBar(GameBean bean) {
        super(bean);
    }

    public String text = "";

    public void drawLabel(Canvas canvas) {
        if (state == 1) {
            drawText(canvas, text, offsetX, offsetY, getPaint(2));
        } else if (state == 2) {
            drawText(canvas, text, offsetX, offsetY, getPaint(5));
            drawText(canvas, text, offsetX, offsetY, getPaint(4));
        }else if (state == 3){
            drawText(canvas, LayoutConstants.guideSetupText, offsetX, offsetY, getPaint(7));
            drawText(canvas, LayoutConstants.guideSetupText, offsetX, offsetY, getPaint(6));
        }
    }
}
