/*
 * Fades one image in, holds it briefly, fades it out, then sets bean.stateIndex to 2. reset()
 * walks the inherited counter through stages 0 to 3 and starts each fade by setting fadeSprite's
 * state. update() moves fadeSprite.count, used as the alpha, by delay/8 per call and marks the end
 * of each fade with state 1 or 4. draw() paints image 3 with that alpha while the state is 1, 2 or
 * 3.
 */
package app.game.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.render.BaseScene;
import app.widget.CounterSprite;

public class HomePanel extends BaseScene {
    @Override
    public void draw(Canvas canvas) {
        switch (fadeSprite.state) {
            case 1:
            case 2:
            case 3:
                fadeSprite.drawImageAlpha(canvas, 3, fadeSprite.offsetX, fadeSprite.offsetY, fadeSprite.count);
                break;
        }
    }

    @Override
    public void reset() {
        switch (counter) {
            case 0:
                fadeSprite.setState(2);
                counter = 1;
                break;
            case 1:
                // Waits until update() marks the fade-in complete by setting state 1.
                if (fadeSprite.state == 1) {
                    fadeSprite.setState(1);
                    counter = 2;
                }
                break;
            case 2:
                // Counts reset calls once the image is fully shown, and the fifth call starts the
                // fade-out.
                frames += 1;
                if (frames == 5) {
                    fadeSprite.setState(3);
                    counter = 3;
                }
                break;
            case 3:
                if (fadeSprite.state == 4) {
                    bean.stateIndex = 2;
                }
                break;
        }
    }

    @Override
    public void update(long delay) {
        switch (fadeSprite.state) {
            case 2:
                // With delay 40 each call adds 5, so from 0 the count passes 255 on the 52nd call
                // and is clamped there.
                fadeSprite.count += (int) (delay / 8L);
                if (fadeSprite.count > 0xFF) {
                    fadeSprite.count = 0xFF;
                    fadeSprite.state = 1;
                }
                break;
            case 3:
                fadeSprite.count -= (int) (delay / 8L);
                if (fadeSprite.count < 0x0) {
                    fadeSprite.count = 0;
                    fadeSprite.state = 4;
                }
                break;
        }
    }

    public HomePanel(GameBean bean) {
        super(bean);
    }

    @Override
    public void load() {
        fadeSprite = new CounterSprite(bean);
        frames = 0;
    }

    //被渐现的精灵
    public CounterSprite fadeSprite;
    //帧数统计
    public int frames;
}
