/*
 * Finds other players over UDP, lists them in a scrollable panel and lets the user pick one as the
 * target. The inherited counter drives a small state machine: reset opens the socket and starts
 * the client and receiver threads (0), then handles highlighted buttons (1), and in 2 or 3 waits
 * for the indicator to reach state 2 before stopping the client. onTouch marks buttons as
 * highlighted or selects a panel row, and on release over a selected row it sets the target
 * address and moves to 3. Player announcements are stored in bean.clients and, depending on
 * locked, in the panel's own array or in bean.clients itself.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.layout.LayoutConstants;

import com.game.core.GameBean;

import app.render.BaseScene;
import app.render.ColorPaint;
import app.widget.Background;
import app.widget.Button;
import app.widget.Indicator;
import app.widget.Label;
import app.widget.Overlay;
import app.widget.PlayerPanel;
import app.widget.ProgressBar;
import net.veltavo.Message2;
import net.veltavo.PlayerInfo;
import net.veltavo.UdpClient;
import net.veltavo.MulticastReceiver;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.SocketException;

public class GameScene extends BaseScene {
    public Background background;
    public Button confirmButton;
    public Button downButton;
    public Indicator indicator;
    public Label keyLabel;
    public Button leftButton;
    /**
     * True after the confirm button is handled: the panel then shows bean.clients directly,
     * confirm presses are ignored and command 16 removals are skipped; the right button clears it.
     */
    public boolean locked;
    public Overlay overlay;
    /**
     * Shared paint given only to upButton, so the setColor done for message 13 recolours that
     * button on the next draw.
     */
    public ColorPaint paint;
    public PlayerPanel playerPanel;
    public Button rightButton;
    public Label statusLabel;
    public ProgressBar statusBar;
    public Button upButton;
    /**
     * Taken from the bean in load; reset makes this scene its listener before opening the socket.
     */
    public UdpClient udpClient;

    public GameScene(GameBean bean) {
        super(bean);
    }

    /**
     * Builds every widget once, each with its screen rectangle and touch region from
     * LayoutConstants; no socket is opened here, that happens on the first reset while counter is
     * 0.
     */
    @Override
    public void load() {
        this.statusBar = new ProgressBar(this.bean);
        this.statusBar.text = this.bean.nickname;
        this.statusBar.setOffset(LayoutConstants.statusBarBounds);
        this.statusBar.setState(2);
        this.upButton = new Button(this.bean);
        this.paint = new ColorPaint(this.bean.color);
        this.upButton.paint = this.paint;
        this.upButton.setOffset(LayoutConstants.upButtonBounds);
        this.upButton.setHitArea(LayoutConstants.upButtonRegion);
        this.upButton.setState(5);
        this.downButton = new Button(this.bean);
        this.downButton.setOffset(LayoutConstants.downButtonBounds);
        this.downButton.setHitArea(LayoutConstants.downButtonRegion);
        this.downButton.setState(4);
        this.leftButton = new Button(this.bean);
        this.leftButton.setOffset(LayoutConstants.leftButtonBounds);
        this.leftButton.setHitArea(LayoutConstants.leftButtonRegion);
        this.leftButton.setState(6);
        this.rightButton = new Button(this.bean);
        this.rightButton.setOffset(LayoutConstants.rightButtonBounds);
        this.rightButton.setHitArea(LayoutConstants.rightButtonRegion);
        this.rightButton.setState(7);
        this.confirmButton = new Button(this.bean);
        this.confirmButton.setOffset(LayoutConstants.confirmButtonBounds);
        this.confirmButton.setHitArea(LayoutConstants.confirmButtonRegion);
        this.confirmButton.setState(8);
        this.keyLabel = new Label(this.bean);
        this.keyLabel.setOffset(LayoutConstants.keyLabelBounds);
        this.keyLabel.setState(3);
        this.statusLabel = new Label(this.bean);
        this.statusLabel.setOffset(LayoutConstants.statusLabelBounds);
        this.background = new Background(this.bean);
        this.indicator = new Indicator(this.bean);
        this.indicator.setState(3);
        PlayerPanel playerPanel = new PlayerPanel(this.bean);
        this.playerPanel = playerPanel;
        // bounds are {left, top, width, height}
        int[] bounds = LayoutConstants.playerPanelBounds;
        playerPanel.offsetX = bounds[0];
        playerPanel.offsetY = bounds[1];
        playerPanel.width = bounds[2];
        playerPanel.height = bounds[3];
        // draw and onTouch both work in whole rows of this height, so a touch 150 below the panel
        // top with no scroll falls in row 1.
        playerPanel.rowHeight = 100;
        // Half sizes and the centre are cached because drawRect is called with a centre and half
        // extents rather than a corner and full size.
        playerPanel.halfWidth = playerPanel.width / 2;
        playerPanel.halfHeight = playerPanel.height / 2;
        playerPanel.centerX = playerPanel.offsetX + playerPanel.halfWidth;
        playerPanel.centerY = playerPanel.offsetY + playerPanel.halfHeight;
        playerPanel.backgroundPaint = new ColorPaint(255, 255, 255, 255);
        playerPanel.backgroundPaint.style = 1;
        playerPanel.borderPaint = new ColorPaint(255, 0, 0, 0, 0);
        playerPanel.borderPaint.style = 1;
        playerPanel.dividerPaint = new ColorPaint(255, 0, 0, 0, 0);
        playerPanel.dividerPaint.style = 1;
        // Starts with its own empty array; it is replaced by bean.clients only while locked.
        playerPanel.players = new SparseArray<>();
        playerPanel.setHitArea(new int[]{0, 0, playerPanel.width, playerPanel.height});
        playerPanel.textPaint = new ColorPaint(255, 0, 0, 0, 70);
        playerPanel.textPaint.setTextAlign(Paint.Align.CENTER);
        // Drawn before textPaint with the same string; its colour is overridden to opaque white
        // with a stroke of width 15, giving each name an outline behind the fill.
        playerPanel.textStrokePaint = new ColorPaint(255, 0, 0, 0, 70);
        playerPanel.textStrokePaint.setTextAlign(Paint.Align.CENTER);
        playerPanel.textStrokePaint.setARGB(255, 255, 255, 255);
        playerPanel.textStrokePaint.setStyle(Paint.Style.STROKE);
        playerPanel.textStrokePaint.setStrokeWidth(15);
        this.playerPanel.setState(1);
        this.udpClient = this.bean.udpClient;
        this.overlay = new Overlay(this.bean);
    }

    @Override
    public void pause() {
        if (this.indicator.state == 0) {
            this.indicator.setState(1);
            this.counter = 2;
        }
    }

    /**
     * Paints back to front: background and key label, then the player list, then buttons and
     * labels, with the indicator last so it sits on top.
     */
    @Override
    public void draw(Canvas canvas){
        this.background.drawIcon(canvas);
        this.keyLabel.drawBadge(canvas);
        PlayerPanel playerPanel = this.playerPanel;
        if (playerPanel.state == 1) {
            // The border is the panel rectangle grown by 5 on each side and is drawn before the
            // clip, so it shows around the panel's edge.
            playerPanel.drawRect(canvas, playerPanel.centerX, playerPanel.centerY, playerPanel.halfWidth + 5, playerPanel.halfHeight + 5, playerPanel.borderPaint);
            // Rows are clipped to the panel area; the canvas.restore after the loop ends this
            // before the buttons are drawn.
            playerPanel.clipRect(canvas, playerPanel.offsetX, playerPanel.offsetY, playerPanel.width, playerPanel.height);
            playerPanel.drawRect(canvas, playerPanel.centerX, playerPanel.centerY, playerPanel.halfWidth, playerPanel.halfHeight, playerPanel.backgroundPaint);
            int x;
            for (int i = 0; i < playerPanel.players.size(); i++) {
                PlayerInfo playerInfo = playerPanel.players.valueAt(i);
                String str = playerInfo.name;
                if (playerInfo.paint == null) {
                    // A player's paint is built lazily from its colour on first draw and reused
                    // afterwards.
                    playerInfo.paint = new ColorPaint(playerInfo.color);
                    (playerInfo.paint).style = 1;
                }
                x = playerPanel.centerX;
                // Row centre shifted up by the live scroll: with offsetY 200, rowHeight 100 and
                // scroll 30, row 2 is centred at 200 + 200 + 50 - 30 = 420.
                int y = playerPanel.offsetY + i * playerPanel.rowHeight + playerPanel.rowHeight / 2 - playerPanel.getCurrentScroll();
                (playerInfo.paint).setAlpha((playerPanel.selectedIndex == i) ? 125 : 255);
                playerPanel.drawRect(canvas, x, y, playerPanel.halfWidth, (playerPanel.rowHeight / 2), playerInfo.paint);
                playerPanel.drawText(canvas, str, x, y, playerPanel.textStrokePaint);
                playerPanel.drawText(canvas, str, x, y, playerPanel.textPaint);
                // A divider one unit in half-height along the row's bottom edge.
                playerPanel.drawRect(canvas, x, y + playerPanel.rowHeight / 2, playerPanel.halfWidth, 1, playerPanel.dividerPaint);
            }
            canvas.restore();
        }
        this.overlay.drawNumber(canvas);
        this.upButton.drawState(canvas);
        this.downButton.drawState(canvas);
        this.statusBar.drawLabel(canvas);
        this.leftButton.drawState(canvas);
        this.rightButton.drawState(canvas);
        this.confirmButton.drawState(canvas);
        this.statusLabel.drawBadge(canvas);
        this.indicator.drawOverlay(canvas);
    }

    @Override
    public void update(long time) { this.indicator.updateFade(time); }

    @Override
    public void onMessage(int message) {
        // 13 refreshes the button colour from bean.color and 14 refreshes the bar text; these
        // match the messages sent from reset.
        if (message == 13) {
            this.paint.setColor(this.bean.color);
        } else if (message == 14) {
            this.statusBar.text = this.bean.nickname;
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        int i = (int)x;
        int j = (int)y;
        if (this.counter == 1) {
            // only a press on the right button keeps the touch from the player list
            boolean rightPressed = false;
            // A press is ignored while the indicator runs, and the confirm button is ignored while
            // locked.
            if (event.getAction() == MotionEvent.ACTION_DOWN && this.indicator.state == 0) {
                if (this.downButton.contains(i, j)) {
                    this.downButton.setHighlighted(true);
                } else if (this.upButton.contains(i, j)) {
                    this.upButton.setHighlighted(true);
                } else if (this.leftButton.contains(i, j)) {
                    this.leftButton.setHighlighted(true);
                } else if (this.rightButton.contains(i, j)) {
                    rightPressed = true;
                    this.rightButton.setHighlighted(true);
                } else if (!this.locked && this.confirmButton.contains(i, j)) {
                    this.confirmButton.setHighlighted(true);
                }
            }
            if (!rightPressed) {
                PlayerPanel playerPanel = this.playerPanel;
                int action = event.getAction();
                PlayerInfo playerInfo = null;
                if (action == MotionEvent.ACTION_DOWN) {
                    if (playerPanel.contains(i, j)) {
                        playerPanel.touchStartY = j;
                        playerPanel.touchLastY = j;
                        // Distance from the list top including committed scroll; the first row
                        // whose bottom lies below it is selected. With offsetY 200, scrollOffset 0
                        // and a touch at 350, offset is 150 and row 1 is picked; a point past the
                        // last row leaves -1.
                        int offset = j - playerPanel.offsetY + playerPanel.scrollOffset;
                        playerPanel.selectedIndex = -1;
                        for (int index = 0; index < playerPanel.players.size(); index++) {
                            if (offset < playerPanel.rowHeight * (index + 1)) {
                                playerPanel.selectedIndex = index;
                                break;
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // touchStartY stays 0 when the press began outside the panel, so moves and
                    // releases of such a press skip the drag handling.
                    if (playerPanel.touchStartY > 0) {
                        // a drag cancels the selection
                        if (playerPanel.getCurrentScroll() != playerPanel.scrollOffset || Math.abs(playerPanel.touchStartY - playerPanel.touchLastY) > playerPanel.rowHeight / 2) {
                            playerPanel.selectedIndex = -1;
                        }
                        playerPanel.touchLastY = j;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    if (playerPanel.touchStartY > 0) {
                        playerPanel.touchLastY = j;
                        // Commits the scroll the drag produced, then clears the start so the next
                        // move is not taken as a continuing drag.
                        playerPanel.scrollOffset = playerPanel.getCurrentScroll();
                        playerPanel.touchStartY = 0;
                        playerPanel.touchLastY = 0;
                    }
                    if (playerPanel.selectedIndex != -1) {
                        playerInfo = playerPanel.players.valueAt(playerPanel.selectedIndex);
                    }
                }
                // Choosing a player starts the indicator and moves to counter 3, where reset stops
                // the client once the indicator reaches state 2.
                if (playerInfo != null) {
                    this.indicator.setState(1);
                    this.bean.targetAddress = playerInfo.address;
                    this.counter = 3;
                }
            }
        }
    }

    @Override
    public void reset() {
        // Called repeatedly; counter selects the step, and in state 1 this is where the buttons
        // highlighted by onTouch take effect.
        int i = this.counter;
        if (i == 0) {
            UdpClient udpClient = this.udpClient;
            udpClient.listener = this;
            try {
                // Port 19911 is shared with the UdpClient and MulticastReceiver threads started below.
                udpClient.socket = new MulticastSocket(19911);
                udpClient.socket.setReuseAddress(true);
                udpClient.socket.setBroadcast(true);
                udpClient.initBroadcast();
            } catch (SocketException e) {
                Log.v("TEST", "Client initUdpSocket SocketException:" + e.toString());
                e.printStackTrace();
                this.bean.handler.sendEmptyMessage(16);
                this.counter = 2;
                return;
            } catch (IOException e) {
                Log.v("TEST", "Client initUdpSocket IOException:" + e.toString());
                e.printStackTrace();
                this.bean.handler.sendEmptyMessage(16);
                this.counter = 2;
                return;
            }
            // Reached only with the socket set up; a failure above shows the error and takes no input.
            new Thread(udpClient).start();
            new Thread(new MulticastReceiver(udpClient, udpClient)).start();
            this.counter = 1;
        } else if (i == 1) {
            // Checked in this order, so if several buttons are highlighted only the first is
            // handled per call and the rest wait for later calls; down, up and left only post 14,
            // 13 and 15 to the bean's handler.
            if (this.downButton.highlighted) {
                this.bean.handler.sendEmptyMessage(14);
                this.downButton.setHighlighted(false);
            } else if (this.upButton.highlighted) {
                this.bean.handler.sendEmptyMessage(13);
                this.upButton.setHighlighted(false);
            } else if (this.leftButton.highlighted) {
                this.bean.handler.sendEmptyMessage(15);
                this.leftButton.setHighlighted(false);
            } else if (this.rightButton.highlighted) {
                // Right restarts the list: it unlocks first, gives the panel a fresh empty array
                // so it stops sharing bean.clients, and sends message 1 to the client's handler.
                if (this.locked) {
                    this.confirmButton.setState(8);
                    this.statusLabel.setState(0);
                    this.locked = false;
                }
                this.playerPanel.players = new SparseArray<>();
                this.playerPanel.itemCount = 0;
                this.udpClient.handler.sendEmptyMessage(1);
                this.rightButton.setHighlighted(false);
            } else if (this.confirmButton.highlighted) {
                // The panel now shares bean.clients itself, so later changes to that array show
                // directly while locked.
                this.playerPanel.players = this.bean.clients;
                this.playerPanel.refresh();
                this.locked = true;
                this.confirmButton.setState(0);
                this.statusLabel.setState(4);
                this.confirmButton.setHighlighted(false);
            }
        } else if (i == 2) {
            // Waits for the indicator to reach state 2, then stops the client and sets stateIndex
            // to 2.
            if (this.indicator.state == 2) {
                this.udpClient.stop();
                this.bean.stateIndex = 2;
            }
        } else if (i == 3 && this.indicator.state == 2) {
            this.udpClient.stop();
            this.bean.stateIndex = 4;
            this.bean.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Handles a parsed message with its sender's address: command 14 announces a player and
     * command 16 removes one from the panel.
     */
    public void onMessage(Message2 message, String address) {
        int command = message.command;
        // Type 14 adds or updates a player announced from the sender's address.
        if (command == 14) {
            PlayerInfo playerInfo1 = new PlayerInfo();
            playerInfo1.address = address;
            playerInfo1.name = message.playerName;
            playerInfo1.color = message.color;
            // drop the saved entry with the same address
            for (int index = 0; index < this.bean.clients.size(); index++) {
                // Only the first entry with this address is removed, so an address stays listed
                // once as long as entries arrive through here.
                if (playerInfo1.address.equals(this.bean.clients.valueAt(index).address)) {
                    this.bean.clients.removeAt(index);
                    break;
                }
            }
            // first free key counting down from 0
            int key;
            for (key = 0; key <= 0 && this.bean.clients.get(key) != null; key--) {
            }
            // With keys 0 and -1 taken the entry goes to -2; SparseArray orders by key, so it then
            // comes first in valueAt order and in the drawn list.
            this.bean.clients.put(key, playerInfo1);
            // While locked, the panel mirrors bean.clients; otherwise it keeps its own array and
            // is updated by address.
            if (this.locked) {
                this.playerPanel.players = this.bean.clients;
                this.playerPanel.refresh();
            } else {
                // The value indexOf returns is used directly as the key into players; -1 means the
                // address is not listed yet.
                int j = this.playerPanel.indexOf(address);
                PlayerInfo playerInfo = this.playerPanel.players.get(j);
                // When not listed, a new object is made, so this entry is separate from the one
                // just stored in bean.clients.
                if (playerInfo == null) playerInfo = new PlayerInfo();
                playerInfo.color = message.color;
                playerInfo.name = message.playerName;
                playerInfo.address = address;
                if (j == -1) {
                    PlayerPanel playerPanel = this.playerPanel;
                    // Unknown address: take the lowest free key from 0 upward, so with keys 0 and
                    // 1 in use it gets 2.
                    j = 0;
                    while (j >= 0 && playerPanel.players.get(j) != null)
                        j++;
                }
                this.playerPanel.players.put(j, playerInfo);
                this.playerPanel.refresh();
            }
        } else if (command == 16 && !this.locked) {
            int j = this.playerPanel.indexOf(address);
            if (j != -1)
                this.playerPanel.players.remove(j);
            this.playerPanel.refresh();
        }
    }
}
