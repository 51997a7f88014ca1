/*
 * A Drawable2 subclass with no fields or drawing of its own.
 */
package app.widget;

import app.render.Drawable2;
import com.game.core.GameBean;

public class PlaceholderSprite extends Drawable2 {
    public PlaceholderSprite(GameBean bean) {
        super(bean);
    }
}
