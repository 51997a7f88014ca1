/*
 * A Drawable2 widget with an extra count field and no drawing of its own.
 */
package app.widget;

import app.render.Drawable2;
import com.game.core.GameBean;

public class CounterSprite extends Drawable2 {
    public CounterSprite(GameBean bean) {
        super(bean);
    }

    public int count;
}
