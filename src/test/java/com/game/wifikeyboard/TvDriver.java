package com.game.wifikeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs the TV side beside the phone: KeyboardService created as Android creates an input method. */
public abstract class TvDriver extends AppDriver {
    public ServiceController<KeyboardService> tv;
    public Editor editor;

    /** The TV's focused editor: keeps its text, records keys and editor actions. */
    public static class Editor extends BaseInputConnection {
        public final List<Integer> keys = new CopyOnWriteArrayList<>();
        public final List<Integer> actions = new CopyOnWriteArrayList<>();

        public Editor() {
            super(new View(RuntimeEnvironment.getApplication()), true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
            return true;
        }

        @Override
        public boolean performEditorAction(int action) {
            actions.add(action);
            return true;
        }

        public String text() {
            return getEditable().toString();
        }
    }

    /** Creates and initializes the input method (binding 9911/TCP and 19911/UDP) with an editor. */
    public KeyboardService startTv() {
        tv = Robolectric.buildService(KeyboardService.class).create();
        tv.get().onInitializeInterface();
        editor = new Editor();
        EditorInfo info = new EditorInfo();
        info.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        tv.get().onCreateInputMethodInterface().startInput(editor, info);
        return tv.get();
    }

    @After
    public void stopTv() {
        if (tv != null) {
            tv.destroy();
        }
    }
}
