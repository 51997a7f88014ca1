package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.core.GameBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.game.ui.HomePanel;
import app.game.ui.MenuPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest {
    ActivityController<MainActivity> controller;

    /** Runs the main looper while the game loop goes on, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause();
        }
    }

    @Test
    public void startsOnTheSplashAndEntersTheMenu() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameBean bean = controller.get().gameBean;
        waitFor(() -> bean.sceneIndex == 1, 2000);
        assertTrue(bean.getCurrentScene() instanceof HomePanel);
        waitFor(() -> bean.sceneIndex == 2 && bean.getCurrentScene().counter == 1, 15000);
        MenuPanel menu = (MenuPanel) bean.getCurrentScene();
        assertEquals(2, menu.startButton.state);
    }
}
