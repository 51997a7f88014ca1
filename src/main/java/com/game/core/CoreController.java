package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.layout.Layout;
import app.render.BaseScene;

/**
 * The game view: a loop of about 30 frames a second that enters the scene bean.stateIndex names,
 * steps it and redraws it. Frame step, draw, touch and key run under one lock.
 */
public class CoreController extends View implements Runnable {
    public GameBean gameBean;
    public boolean running;
    public long startTime;
    public long lastTime;
    public Thread thread;

    public CoreController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gameBean = (GameBean) context.getApplicationContext();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public void run() {
        while (running) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (gameBean.stateIndex == -2) {
                    running = false;
                    post(((Activity) getContext())::finish);
                    return;
                }
                if (gameBean.stateIndex != 0) {
                    while (gameBean.stateIndex != gameBean.sceneIndex) {
                        gameBean.sceneIndex = gameBean.stateIndex;
                        BaseScene scene = gameBean.getCurrentScene();
                        scene.counter = 0;
                        scene.load();
                    }
                    BaseScene scene = gameBean.getCurrentScene();
                    scene.update(now - lastTime);
                    scene.reset();
                }
            }
            lastTime = now;
            postInvalidate();
            try {
                Thread.sleep(Math.max(1, 33 - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void pause() {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Sets the design grid's scale; stateIndex 0 (size not known yet) then starts the splash. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            boolean landscape = w >= h;
            Layout.scaleX = w / (landscape ? 1280f : 720f);
            Layout.scaleY = h / (landscape ? 720f : 1280f);
            Layout.screenWidth = w;
            Layout.screenHeight = h;
            Layout.cornerRadius = 20 * Layout.scaleX;
            if (gameBean.stateIndex == 0) {
                gameBean.stateIndex = 1;
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (gameBean.sceneIndex > 0) {
            gameBean.getCurrentScene().draw(canvas);
        }
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (gameBean.sceneIndex > 0) {
            gameBean.getCurrentScene().onTouch(event.getX() / Layout.scaleX, event.getY() / Layout.scaleY, event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        synchronized (this) {
            if (gameBean.sceneIndex > 0) {
                gameBean.getCurrentScene().onKey(keyCode);
            }
        }
        return true;
    }
}
