package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramSocket;
import java.net.InetAddress;

import app.game.ui.ColorPickerDialog;
import app.game.ui.GameScene;
import net.veltavo.PlayerInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FindATvTest extends TvDriver {
    static final int[] SEARCH = {215, 590}, BOOK = {1065, 590}, NAME = {445, 85}, COLOUR = {175, 85};
    static final int[] QUESTION = {1200, 85}, FIRST_ROW = {640, 380};

    GameScene scene;

    @Test
    public void searchListsTheTvAndPickingItOpensTheRemote() throws Exception {
        KeyboardService service = startTv(); // the TV binds 19911 first, the phone second
        start();
        waitScene(2);
        settle();
        tap(600, 600);
        waitScene(3);
        scene = (GameScene) bean.getCurrentScene();
        scene.udpClient.broadcastAddress = InetAddress.getByName("127.255.255.255");
        waitFor(() -> scene.udpClient.handler != null, 2000);
        settle();
        press(SEARCH);
        waitFor(() -> scene.playerPanel.players.size() == 1, 3000);
        PlayerInfo tv = scene.playerPanel.players.valueAt(0);
        assertEquals("127.0.0.1", tv.address);
        assertEquals(service.gameBean.nickname, tv.name);
        assertEquals(service.gameBean.color, tv.color);
        PlayerInfo found = bean.clients.valueAt(0);
        scene.udpClient.handler.sendEmptyMessage(1); // a second answer from the same TV
        waitFor(() -> bean.clients.valueAt(0) != found, 3000);
        assertEquals(1, bean.clients.size());
        assertEquals(1, scene.playerPanel.players.size());
        assertSame(tv, scene.playerPanel.players.valueAt(0));

        press(BOOK);
        assertSame(bean.clients, scene.playerPanel.players);
        assertTrue(scene.locked);
        press(SEARCH);
        assertFalse(scene.locked);
        assertNotSame(bean.clients, scene.playerPanel.players);
        waitFor(() -> scene.playerPanel.players.size() == 1, 3000);

        press(NAME);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.username_edit)).setText("Den");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Den", scene.statusBar.text);
        press(COLOUR);
        ((ColorPickerDialog) ShadowDialog.getLatestDialog()).listener.onColorPicked(0xFF0000FF);
        assertEquals(0xFF0000FF, scene.paint.getColor());
        press(QUESTION);
        assertEquals(activity.getString(R.string.dialog_connect),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        press(FIRST_ROW);
        waitScene(4);
        assertEquals("127.0.0.1", bean.targetAddress);
        waitFor(() -> service.tcpServer.requests.size() == 2, 3000); // the remote said hello
        assertEquals("Den", service.tcpServer.requests.get(2).name);
    }

    @Test
    public void aTakenDiscoveryPortShowsTheErrorAndTakesNoInput() throws Exception {
        try (DatagramSocket taken = new DatagramSocket(19911)) {
            start();
            enter(3);
            assertEquals(activity.getString(R.string.dialog_error), shadowOf(dialog()).getTitle().toString());
            scene = (GameScene) bean.getCurrentScene();
            assertEquals(2, scene.counter);
            assertFalse(scene.udpClient.running);
        }
    }
}
