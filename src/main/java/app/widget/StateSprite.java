/*
 * A Drawable2 widget that adds extraX, extraY and enabled fields but no drawing of its own.
 */
package app.widget;

import app.render.Drawable2;
import com.game.core.GameBean;

public class StateSprite extends Drawable2 {
    public StateSprite(GameBean bean) {
        super(bean);
    }

    public int extraX;
    public int extraY;

    public boolean enabled;
}
