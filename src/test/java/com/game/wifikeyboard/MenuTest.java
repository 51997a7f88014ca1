package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.ui.MenuPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuTest extends AppDriver {

    String nextUrl() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void buttonsEnterTheirScenesAndOpenTheirPages() throws Exception {
        start();
        waitScene(2);
        settle();
        tap(600, 600); // find a TV
        waitScene(3);
        settle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitScene(2);
        settle();
        tap(600, 410); // guide
        waitScene(5);
        settle();
        tap(640, 690); // the guide's back button
        waitScene(2);
        settle();
        tap(1090, 670); // logo: the splash again, then the menu
        waitScene(1);
        waitScene(2);
        settle();
        tap(200, 500);
        assertTrue(nextUrl().contains("play.google.com"));
        tap(1000, 550);
        assertTrue(nextUrl().contains("facebook.com"));
        tap(1000, 410);
        assertTrue(nextUrl().contains("youtube.com"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitFor(activity::isFinishing, 3000);
    }

    @Test
    public void dpadMovesTheFocusFrameAndCentreActs() throws Exception {
        start();
        enter(2);
        MenuPanel menu = (MenuPanel) bean.getCurrentScene();
        int[][] moves = {
                {KeyEvent.KEYCODE_DPAD_RIGHT, 2}, {KeyEvent.KEYCODE_DPAD_RIGHT, 3}, {KeyEvent.KEYCODE_DPAD_RIGHT, 4},
                {KeyEvent.KEYCODE_DPAD_LEFT, 6}, {KeyEvent.KEYCODE_DPAD_LEFT, 1}, {KeyEvent.KEYCODE_DPAD_RIGHT, 6},
                {KeyEvent.KEYCODE_DPAD_UP, 3}, {KeyEvent.KEYCODE_DPAD_DOWN, 6}, {KeyEvent.KEYCODE_DPAD_RIGHT, 4},
                {KeyEvent.KEYCODE_DPAD_LEFT, 6}, {KeyEvent.KEYCODE_DPAD_LEFT, 1}, {KeyEvent.KEYCODE_DPAD_UP, 2},
                {KeyEvent.KEYCODE_DPAD_LEFT, 4}, {KeyEvent.KEYCODE_DPAD_RIGHT, 2}, {KeyEvent.KEYCODE_DPAD_DOWN, 1}};
        for (int[] move : moves) {
            key(move[0]);
            assertEquals(move[1], menu.flowController.state);
        }
        settle();
        key(KeyEvent.KEYCODE_DPAD_CENTER); // on focus 1, the guide
        waitScene(5);
    }

    @Test
    public void dpadCentreOnTheStripOpensMoreApps() throws Exception {
        start();
        enter(2);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(nextUrl().contains("play.google.com"));
    }

    @Test
    public void onATvOnlyTheGuideAndLogoShowAndAct() throws Exception {
        startOnATv();
        enter(2);
        MenuPanel menu = (MenuPanel) bean.getCurrentScene();
        assertEquals(0, menu.startButton.state);
        assertTrue(menu.countdownBar.enabled);
        settle();
        tap(600, 600); // where find a TV stands on a phone
        tap(200, 500);
        settle();
        assertEquals(2, bean.sceneIndex);
        assertFalse(menu.startButton.highlighted);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(5, menu.flowController.state);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitScene(5);
    }
}
