package com.game.wifikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android does on a landscape 1280x720 screen, runs it for
 * -Dseconds (default 8) and writes what the screen and the keyboard's input view show to
 * target/screen/*.png. Not a test: run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static void save(View view, int width, int height, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 6; frame++) {
            // buttons fade in over their first five frames
            view.draw(new Canvas(bitmap));
        }
        File file = new File("target/screen/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }

    @Test
    public void run() throws Exception {
        ServiceController<KeyboardService> service = Robolectric.buildService(KeyboardService.class).create();
        service.get().onInitializeInterface();
        View input = service.get().onCreateInputView();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 8);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        service.get().updateInputViewShown();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.get().getWindow().getDecorView(), 1280, 720, "main");
        save(input, 1280, 200, "keyboard");
        activity.pause().stop().destroy();
        service.destroy();
    }
}
