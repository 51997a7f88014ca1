/*
 * Application-wide state shared by the keyboard service: the network servers, client registry, UDP
 * client, UI factories, and the local player's nickname, color and saved client list. resetState
 * rebuilds the UI factories and networking objects and needs `context` set first, because it reads
 * resources from it. restoreState then loads nickname, color and clients from a private file and
 * falls back to initGameData defaults when the file is absent or unreadable. getCurrentScene
 * depends on resetState having created panelFactory.
 */
package com.game.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;

import com.game.wifikeyboard.R;

import net.veltavo.ClientRegistry;
import net.veltavo.MulticastServer;
import net.veltavo.PacketSender;
import net.veltavo.PlayerInfo;
import net.veltavo.ServerListener;
import net.veltavo.UdpClient;
import app.ui.DrawableCache;
import app.ui.PaintFactory;
import app.ui.PanelFactory;
import app.layout.LayoutConstants;
import app.render.BaseScene;
import app.game.ui.ColorPickerDialog;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

public class GameBean extends Application {

    public String targetAddress;
    public boolean autoSend;
    public Context context;
    public MulticastServer multicastServer;
    public EditText inputField;
    public boolean tvMode;
    public int color;
    public String nickname;
    public ServerListener serverListener;
    public ClientRegistry registry;
    public SparseArray<PlayerInfo> clients;
    public UdpClient udpClient;
    public boolean ready;
    public Handler handler;

    public PanelFactory panelFactory;
    public PaintFactory paintFactory;
    public DrawableCache drawableCache;
    public int stateIndex;

    /**
     * Starts at -1, and resetState sets it back to -1; getCurrentScene passes it unchanged to the
     * panel factory.
     */
    public int sceneIndex = -1;


    /**
     * Requires `context` to be non-null, since the drawable cache and layout constants are built
     * from it. Before the old registry and UDP client are replaced, the registry's sender gets
     * isRunning cleared, its client and session maps are emptied, and the UDP client is stopped;
     * `ready` always ends false.
     */
    public void resetState() {
        this.sceneIndex = -1;
        this.stateIndex = 0;
        this.panelFactory = new PanelFactory(this);
        this.drawableCache = new DrawableCache(this.context);
        this.paintFactory = new PaintFactory(this);
        new LayoutConstants(this.context.getResources());

        this.sceneIndex = -1;
        if (this.registry != null) {
            PacketSender packetSender = this.registry.sender;
            if (packetSender != null) {
                packetSender.isRunning = false;
            }
            this.registry.clients.clear();
            this.registry.sessions.clear();
        }
        this.registry = new ClientRegistry();
        if (this.udpClient != null) {
            this.udpClient.stop();
        }
        this.udpClient = new UdpClient();
        this.ready = false;
    }

    /**
     * Defaults used when nothing was saved: nickname from the game_name string, a color picked by
     * colorAt from a random float in [0, 1), and an empty client list.
     */
    public final void initGameData() {
        this.nickname = getString(R.string.game_name);
        this.color = ColorPickerDialog.colorAt(new Random().nextFloat());
        this.clients = new SparseArray();
    }

    /**
     * File layout read in order: UTF nickname, int color, int count, then per client an int color,
     * UTF name and UTF address. Clients get keys 0..count-1, so a count of 2 yields keys 0 and 1.
     */
    public void restoreState() {
        FileInputStream stream = null;
        try {
            stream = this.context.openFileInput("WIFI_KEYBOARD");
            DataInputStream dataInputStream = new DataInputStream(stream);
            this.nickname = dataInputStream.readUTF();
            this.color = dataInputStream.readInt();
            int readInt = dataInputStream.readInt();
            // The client list is replaced only after nickname and color are read; if a later read
            // fails, initGameData overwrites all three, so partly read data is discarded.
            this.clients = new SparseArray();

            int i = 0;
            while (i < readInt) {
                PlayerInfo player = new PlayerInfo();
                player.color = dataInputStream.readInt();
                player.name = dataInputStream.readUTF();
                player.address = dataInputStream.readUTF();
                this.clients.put(i, player);
                i++;
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            Log.v("TEST", "FileNotFoundException:" + e);
            initGameData();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.v("TEST", "restoreGameBean IOException:" + e);
            initGameData();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw t;
        }
    }

    /**
     * Throws NullPointerException if resetState has not run, because panelFactory is still null.
     */
    public BaseScene getCurrentScene() {
        return this.panelFactory.getPanel(this.sceneIndex);
    }
}
