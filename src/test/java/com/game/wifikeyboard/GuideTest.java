package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.game.ui.ColorPickerDialog;
import app.game.ui.WebcamPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GuideTest extends AppDriver {
    static final int[] NEXT = {1190, 660}, PREVIOUS = {80, 660}, SETUP = {1190, 300}, BACK = {640, 690};
    static final int[] NAME = {460, 440}, COLOUR = {460, 250};

    WebcamPanel guide;

    void rename(String typed, int button) throws InterruptedException {
        press(NAME);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText(typed);
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void pagesSetupNameColourAndBack() throws Exception {
        start();
        waitScene(2);
        settle();
        tap(600, 410);
        waitScene(5);
        guide = (WebcamPanel) bean.getCurrentScene();
        settle();
        press(SETUP);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        press(NEXT);
        assertEquals(2, guide.counter);
        press(PREVIOUS);
        assertEquals(1, guide.counter);
        press(NEXT);
        press(NEXT);
        assertEquals(3, guide.logoSprite.state);
        press(NEXT);
        assertEquals(4, guide.counter);
        assertEquals(bean.nickname, guide.scoreBoard.text);
        rename("Living room", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Living room", guide.scoreBoard.text);
        rename("Kitchen", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Living room", bean.nickname);
        assertEquals("Living room", guide.scoreBoard.text);
        press(COLOUR);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        ((ColorPickerDialog) ShadowDialog.getLatestDialog()).listener.onColorPicked(0xFF00FF00);
        assertEquals(0xFF00FF00, guide.paint.getColor());
        press(BACK);
        waitScene(2);
    }

    @Test
    public void onATvTheColourButtonPicksARandomColour() throws Exception {
        startOnATv();
        enter(5);
        guide = (WebcamPanel) bean.getCurrentScene();
        settle();
        press(NEXT);
        press(NEXT);
        press(NEXT);
        int before = bean.color;
        for (int i = 0; i < 3 && bean.color == before; i++) {
            press(COLOUR);
        }
        assertNotEquals(before, bean.color);
        assertEquals(bean.color, guide.paint.getColor());
        assertNull(ShadowDialog.getLatestDialog());
    }

    void keys(int... codesAndFocus) {
        for (int i = 0; i < codesAndFocus.length; i += 2) {
            key(codesAndFocus[i]);
            assertEquals(codesAndFocus[i + 1], guide.flowController.state);
        }
    }

    @Test
    public void dpadFocusMapsAndPageChanges() throws Exception {
        final int up = KeyEvent.KEYCODE_DPAD_UP, down = KeyEvent.KEYCODE_DPAD_DOWN;
        final int left = KeyEvent.KEYCODE_DPAD_LEFT, right = KeyEvent.KEYCODE_DPAD_RIGHT;
        final int centre = KeyEvent.KEYCODE_DPAD_CENTER;
        start();
        enter(5);
        guide = (WebcamPanel) bean.getCurrentScene();
        settle();
        // page 1: option above start and play
        keys(left, 9, up, 7, down, 9, left, 8, right, 9, up, 7, left, 7, centre, 7);
        settle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        keys(down, 9, centre, 9);
        settle();
        assertEquals(2, guide.counter);
        // pages 2 and 3: start, play and rate cycle
        keys(left, 8, left, 10, left, 9, right, 10, right, 8, right, 9, up, 7, down, 9, right, 10, centre, 10);
        settle();
        assertEquals(1, guide.counter);
        assertEquals(0, guide.flowController.state);
        keys(up, 9, centre, 9);
        settle();
        keys(centre, 9);
        settle();
        assertEquals(3, guide.counter);
        keys(centre, 9);
        settle();
        // page 4: name, colour, start and rate
        assertEquals(4, guide.counter);
        assertEquals(0, guide.flowController.state);
        keys(down, 10, up, 11, up, 12, up, 8, up, 11, down, 8, down, 12, down, 11, up, 12, left, 12, down, 11);
        keys(centre, 11);
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        keys(up, 12, up, 8, left, 10, right, 8, left, 10, centre, 10);
        settle();
        assertEquals(3, guide.counter);
        keys(right, 8, centre, 8);
        waitScene(2);
    }
}
