package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.ui.HomePanel;
import app.game.ui.MenuPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest extends AppDriver {

    @Test
    public void startsOnTheSplashAndEntersTheMenu() throws Exception {
        start();
        waitScene(1);
        assertTrue(bean.getCurrentScene() instanceof HomePanel);
        waitScene(2);
        MenuPanel menu = (MenuPanel) bean.getCurrentScene();
        assertEquals(2, menu.guideButton.state);
    }
}
