package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.game.ui.ColorPickerDialog;
import app.game.ui.WebcamPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ColorPickerTest extends AppDriver {
    ColorPickerDialog.ColorWheelView wheel;

    void drag(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ringChangesTheCentreAndTheCentrePicksIt() throws Exception {
        start();
        enter(5);
        WebcamPanel guide = (WebcamPanel) bean.getCurrentScene();
        settle();
        for (int page = 0; page < 3; page++) {
            tap(1190, 660);
            settle();
        }
        tap(460, 250); // the colour button
        settle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        wheel = (ColorPickerDialog.ColorWheelView)
                ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 600, 600);
        // the ring spans radius 200 to 300 around 300, 300; the centre circle has radius 100
        drag(MotionEvent.ACTION_DOWN, 550, 300);
        assertEquals(0xFFFF0000, wheel.colorPaint.getColor());
        drag(MotionEvent.ACTION_MOVE, 300, 550);
        drag(MotionEvent.ACTION_UP, 300, 550);
        int dragged = wheel.colorPaint.getColor();
        assertEquals(0xFF80, dragged >>> 16, 1); // a quarter turn: between magenta and blue
        drag(MotionEvent.ACTION_DOWN, 300, 300);
        drag(MotionEvent.ACTION_MOVE, 300, 450);
        drag(MotionEvent.ACTION_UP, 300, 450);
        assertTrue(dialog.isShowing());
        assertEquals(dragged, wheel.colorPaint.getColor());
        drag(MotionEvent.ACTION_DOWN, 310, 290);
        drag(MotionEvent.ACTION_UP, 320, 300);
        assertFalse(dialog.isShowing());
        assertEquals(dragged, bean.color);
        assertEquals(dragged, guide.paint.getColor());
    }

    @Test
    public void colorAtClampsAndBlendsNeighbouringHues() {
        assertEquals(0xFFFF0000, ColorPickerDialog.colorAt(-0.5f));
        assertEquals(0xFFFF0000, ColorPickerDialog.colorAt(0f));
        assertEquals(0xFFFF0000, ColorPickerDialog.colorAt(1f));
        assertEquals(0xFF8000FF, ColorPickerDialog.colorAt(0.25f));
        assertEquals(0xFF00FFFF, ColorPickerDialog.colorAt(0.5f));
        assertEquals(0xFF80FF00, ColorPickerDialog.colorAt(0.75f));
        assertEquals(0xFFFF0F00, ColorPickerDialog.colorAt(0.99f));
    }
}
