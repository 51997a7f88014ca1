/*
 * Input method that lets phones on the network type into and steer this device. A TCP
 * ServerListener and a UDP MulticastServer are taken from GameBean when present, otherwise created
 * and stored there, and started in onInitializeInterface, which must run before the other methods
 * because it creates the handler and both servers. Packets reach onPacket, which applies text
 * edits straight to the InputConnection and turns the other commands into Handler messages.
 * handleMessage then converts those into key events, an editor action, a YouTube search or the
 * home screen. tcpServer.requests records registered senders and feeds the on-screen list through
 * syncKeys.
 */
package com.game.wifikeyboard;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.core.GameBean;

import net.veltavo.Message2;
import net.veltavo.MulticastReceiver;
import net.veltavo.MulticastServer;
import net.veltavo.PacketListener;
import net.veltavo.PlayerInfo;
import net.veltavo.ServerListener;
import app.game.ui.PlayerListAdapter;
import app.text.StringHelper;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.SocketException;

public class KeyboardService extends InputMethodService implements PacketListener, Handler.Callback {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Built in onInitializeInterface on that thread's looper with this service as callback, so
     * every message posted by onPacket or the search button is processed by handleMessage.
     */
    public Handler handler;
    public ImageButton keyboardButton;

    public PlayerListAdapter keyAdapter;
    public RelativeLayout keyboardView;

    public MulticastServer udpServer;
    public ServerListener tcpServer;

    public ImageButton searchButton;
    public GameBean gameBean;

    @Override
    public void onPacket(Message2 message, int sender) {
        int what;
        int type = message.command;
        // Fetched once up front; it can be null when no editor is bound, hence the null checks in
        // the text branches.
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (type == 1) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.color = message.color;
            playerInfo.name = message.playerName;
            // A sender that says hello again replaces its entry, and syncKeys then reports the
            // changed name or color.
            this.tcpServer.requests.put(sender, playerInfo);
            what = 1;
        } else {
            if (this.tcpServer.requests.get(sender) == null) {
                // only a phone that said hello (type 1) may type or press keys
                return;
            } else if (type == 3) {
                if (currentInputConnection != null) {
                    // A newCursorPosition of 1 leaves the cursor just after the inserted text.
                    currentInputConnection.commitText(message.text, 1);
                }
                return;
            } else if (type == 11) {
                // The search text is carried as the message object; the Handler's what 9 case
                // starts the search activity.
                Message searchMessage = new Message();
                searchMessage.what = 9;
                searchMessage.obj = message.text;
                this.handler.sendMessage(searchMessage);
                return;
            } else if (type == 4) {
                if (currentInputConnection != null) {
                    // Deletes one character before the cursor and none after, acting as backspace.
                    currentInputConnection.deleteSurroundingText(1, 0);
                }
                return;
            } else if (type == 5) {
                // Posts 6, the same message the on-screen search button sends, which triggers the
                // editor's default action.
                this.handler.sendEmptyMessage(6);
                return;
            } else if (type == 6) {
                this.handler.sendEmptyMessage(2);
                return;
            } else if (type == 7) {
                this.handler.sendEmptyMessage(3);
                return;
            } else if (type == 9) {
                this.handler.sendEmptyMessage(5);
                return;
            } else if (type == 8) {
                this.handler.sendEmptyMessage(4);
                return;
            } else if (type == 10) {
                this.handler.sendEmptyMessage(7);
                return;
            } else if (type == 12) {
                this.handler.sendEmptyMessage(8);
                return;
            } else if (type == 17) {
                this.handler.sendEmptyMessage(10);
                return;
            } else if (type == 18) {
                this.handler.sendEmptyMessage(11);
                return;
            } else if (type != 19) {
                return;
            } else {
                what = 12;
            }
        }
        this.handler.sendEmptyMessage(what);
    }

    /**
     * Posts 16 to GameBean's handler and drops the event when no handler is registered; the code
     * argument is not used.
     */
    @Override
    public void onError(int code) {
        // the error is shown by the phone's screen, when it runs
        if (this.gameBean.handler != null) {
            this.gameBean.handler.sendEmptyMessage(16);
        }
    }

    // Pushes new or changed entries into the adapter.
    public final void syncKeys() {
        SparseArray<PlayerInfo> keys = this.tcpServer.requests;
        PlayerListAdapter adapter = this.keyAdapter;
        // The adapter exists only after onCreateInputView has run, so before that this method does
        // nothing.
        if (adapter != null) {
            // Walks requests in key order and passes the loop index as the adapter position;
            // entries whose name and color already match send no notification, and no entry is
            // ever removed here.
            for (int i = 0; i < keys.size(); i++) {
                int key = keys.keyAt(i);
                PlayerInfo current = keys.valueAt(i);
                PlayerInfo shown = adapter.players.get(key);
                if (shown == null) {
                    adapter.players.put(key, current);
                    adapter.notifyItemRangeInserted(i, 1);
                } else if (!shown.name.equals(current.name) || shown.color != current.color) {
                    adapter.players.put(key, current);
                    adapter.notifyItemRangeChanged(i, 1);
                }
            }
        }
    }

    @Override
    public View onCreateInputView() {
        this.keyboardView = (RelativeLayout) getLayoutInflater().inflate(R.layout.keyboardview, null);

        this.searchButton = this.keyboardView.findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardService.this.handler.sendEmptyMessage(6);
            }
        });

        this.keyboardButton = this.keyboardView.findViewById(R.id.keyboard_button);
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) KeyboardService.this.getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });

        RecyclerView recyclerView = this.keyboardView.findViewById(R.id.recyclerView);

        this.keyAdapter = new PlayerListAdapter(this.tcpServer.requests);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.keyAdapter);

        return this.keyboardView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerListener tcpServer = this.tcpServer;
        if (tcpServer.running) {
            tcpServer.running = false;
            try {
                ServerSocket serverSocket = tcpServer.serverSocket;
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.v("TEST", "stop e:" + e);
            }
        }
        tcpServer.requests.clear();
        MulticastServer udpServer = this.udpServer;
        if (udpServer.running) {
            udpServer.running = false;
            udpServer.socket.close();
        }
        // Quits the looper behind the multicast server's handler; when that handler was never
        // created, this only logs.
        Handler handler = udpServer.handler;
        if (handler != null) {
            handler.getLooper().quit();
        } else {
            Log.v("TEST", "MulticastServer handler==null");
        }
    }

    @Override
    public void onInitializeInterface() {
        // GameBean is set up only while nickname is null, meaning restoreState has not run yet.
        // context is assigned first because resetState reads resources through it.
        this.gameBean = (GameBean) getApplicationContext();

        if (this.gameBean.nickname == null) {
            this.gameBean.context = this;
            this.gameBean.resetState();
            this.gameBean.restoreState();
        }

        this.handler = new Handler(Looper.myLooper(), this);

        this.tcpServer = this.gameBean.serverListener;
        if (this.tcpServer == null) {
            this.tcpServer = new ServerListener();
            this.gameBean.serverListener = this.tcpServer;
        }
        ServerListener tcpServer = this.tcpServer;

        // This device's own entry is stored under key 1 with the current nickname and color before
        // the server thread starts; updateInputViewShown rewrites it later.
        if (!tcpServer.running) {
            tcpServer.listener = this;
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.color = gameBean.color;
            playerInfo.name = gameBean.nickname;
            tcpServer.requests.put(1, playerInfo);
            tcpServer.running = true;
            tcpServer.thread = new Thread(tcpServer);
            tcpServer.thread.start();
        }

        this.udpServer = this.gameBean.multicastServer;

        if (this.udpServer == null) {
            gameBean.multicastServer = new MulticastServer(gameBean);

            this.udpServer = gameBean.multicastServer;
        }

        MulticastServer udpServer = this.udpServer;
        if (!udpServer.running) {
            try {
                // Binds port 19911 with address reuse and broadcast enabled. On any socket error,
                // onError(0) is called and the method returns before either thread starts.
                udpServer.socket = new MulticastSocket(19911);
                udpServer.socket.setReuseAddress(true);
                udpServer.socket.setBroadcast(true);
                udpServer.initBroadcast();
            } catch (SocketException e) {
                Log.v("TEST", StringHelper.newBuilder("Server initUdpSocket SocketException:").append(e.toString()).toString());
                e.printStackTrace();
                onError(0);
                return;
            } catch (IOException e) {
                Log.v("TEST", StringHelper.newBuilder("Server initUdpSocket IOException:").append(e.toString()).toString());
                e.printStackTrace();
                onError(0);
                return;
            }

            // Starts two threads: the server itself, and a MulticastReceiver given the server in
            // both constructor arguments.
            new Thread(udpServer).start();
            new Thread(new MulticastReceiver(udpServer, udpServer)).start();
        }
    }

    @Override
    public void updateInputViewShown() {
        SparseArray<PlayerInfo> requests = this.tcpServer.requests;
        PlayerInfo playerInfo = new PlayerInfo();

        playerInfo.color = gameBean.color;
        playerInfo.name = gameBean.nickname;
        requests.put(1, playerInfo);
        syncKeys();
        super.updateInputViewShown();
    }

    @Override
    public boolean handleMessage(Message message) {
        int keyCode;

        switch (message.what) {
            case 1:
                syncKeys();
                return true;

            case 2:
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case 3:
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;

            case 4:
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case 5:
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;

            case 6:
                sendDefaultEditorAction(true);
                return true;

            case 7:
                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case 8:
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            case 9:
                // Tries the YouTube app's search first. If it is not installed,
                // ActivityNotFoundException opens the web results page instead, with the query
                // encoded by Uri.encode, so "cat videos" becomes "cat%20videos".
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEARCH);
                    intent.setPackage("com.google.android.youtube");
                    intent.putExtra(SearchManager.QUERY, message.obj.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(StringHelper.newBuilder("https://www.youtube.com/results?search_query=").append(Uri.encode(message.obj.toString())).toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return true;

            case 10:
                keyCode = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case 11:
                keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case 12:
                // Opens the launcher, which sends the device to its home screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            default:
                return true;
        }

        sendDownUpKeyEvents(keyCode);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        ImageButton requestFocus;
        if (!isInputViewShown()) {
            return super.onKeyDown(keyCode, keyEvent);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.keyboardButton.isFocused()) {
                    requestFocus = this.searchButton;
                } else {
                    requestFocus = this.keyboardButton;
                }
                requestFocus.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                ImageButton callOnClick;
                if (this.keyboardButton.isFocused()) {
                    callOnClick = this.keyboardButton;
                } else {
                    callOnClick = this.searchButton;
                }
                callOnClick.callOnClick();
                return true;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }
}
