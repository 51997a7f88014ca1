/*
 * Abstract base for a screen. It keeps the GameBean given at construction and requires subclasses
 * to implement load, draw, update and reset, while pause, touch, key and message hooks do nothing
 * unless overridden.
 */
package app.render;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

public abstract class BaseScene {
    public GameBean bean;
    public int counter;
    
    public BaseScene(GameBean bean) {
        this.bean = bean;
    }
    
    public abstract void load();
    
    public abstract void draw(Canvas canvas);
    
    public abstract void update(long elapsedTime);
    
    public void pause(){}
    
    public abstract void reset();
    
    public void onTouch(float x, float y, MotionEvent event) {
    }
    
    public void onKey(int keyCode){
    }
    
    public void onMessage(int message){
    }
}
