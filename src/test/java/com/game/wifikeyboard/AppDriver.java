package com.game.wifikeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts MainActivity as Android does and drives it as a user would: touches, keys, Back. */
public abstract class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public GameBean bean;

    /** Runs the main looper while the game loop goes on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bean = activity.gameBean;
    }

    /** Starts as on a TV: UiModeManager reports television. */
    public void startOnATv() {
        UiModeManager modes = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(modes).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        start();
    }

    /** Waits until the scene is entered and its first step has run; read under the loop's lock. */
    public void waitScene(int scene) throws InterruptedException {
        waitFor(() -> {
            synchronized (activity.core) {
                return bean.sceneIndex == scene && bean.getCurrentScene().counter > 0;
            }
        }, 15000);
    }

    /** Skips ahead to a scene, as its button would. */
    public void enter(int scene) throws InterruptedException {
        synchronized (activity.core) {
            bean.stateIndex = scene;
        }
        waitScene(scene);
    }

    /** Lets fades run out (about half a second). */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end, 2000);
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.core.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press and release at screen pixels x, y. */
    public void tap(int x, int y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        Thread.sleep(100);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap on a button given as {x, y}, then its fade runs out. */
    public void press(int[] button) throws InterruptedException {
        tap(button[0], button[1]);
        settle();
    }

    /** Waits for a dialog and returns the latest one. */
    public AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @After
    public void stopApp() {
        if (controller != null) {
            controller.pause();
            bean.udpClient.stop();
        }
    }
}
