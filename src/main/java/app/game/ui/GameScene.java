package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.layout.LayoutConstants;

import com.game.core.GameBean;

import app.game.base.BaseScene;
import app.game.base.ColorPaint;
import app.game.widget.Background;
import app.game.widget.Button;
import app.game.widget.Indicator;
import app.game.widget.Label;
import app.game.widget.Overlay;
import app.game.widget.PlayerPanel;
import app.game.widget.ProgressBar;
import app.game.net.Message2;
import app.game.net.PlayerInfo;
import app.game.net.UdpClient;
import app.game.net.UdpReceiver;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.SocketException;

/**
 * Scene state: 0 opens the UDP socket and threads, 1 handles input, 2 waits for the indicator and
 * then switches to scene 2, and 3 does the same for scene 4 with the chosen player.
 */
public class GameScene extends BaseScene {
    public Background background;
    public Button confirmButton;
    public Button downButton;
    public Indicator indicator;
    public Label keyLabel;
    public Button leftButton;
    public boolean locked;
    public Overlay overlay;
    public ColorPaint paint;
    public PlayerPanel playerPanel;
    public Button rightButton;
    public Label statusLabel;
    public ProgressBar statusBar;
    public Button upButton;
    public UdpClient udpClient;

    public GameScene(GameBean paramGameBean) {
        super(paramGameBean);
    }

    @Override
    public void onCreate() {
        this.statusBar = new ProgressBar(this.game);
        this.statusBar.level = this.game.level;
        this.statusBar.setBounds(LayoutConstants.statusBarBounds);
        this.statusBar.setState(2);
        this.upButton = new Button(this.game);
        this.paint = new ColorPaint(this.game.color);
        this.upButton.paint = this.paint;
        this.upButton.setBounds(LayoutConstants.upButtonBounds);
        this.upButton.setRegion(LayoutConstants.upButtonRegion);
        this.upButton.setState(5);
        this.downButton = new Button(this.game);
        this.downButton.setBounds(LayoutConstants.downButtonBounds);
        this.downButton.setRegion(LayoutConstants.downButtonRegion);
        this.downButton.setState(4);
        this.leftButton = new Button(this.game);
        this.leftButton.setBounds(LayoutConstants.leftButtonBounds);
        this.leftButton.setRegion(LayoutConstants.leftButtonRegion);
        this.leftButton.setState(6);
        this.rightButton = new Button(this.game);
        this.rightButton.setBounds(LayoutConstants.rightButtonBounds);
        this.rightButton.setRegion(LayoutConstants.rightButtonRegion);
        this.rightButton.setState(7);
        this.confirmButton = new Button(this.game);
        this.confirmButton.setBounds(LayoutConstants.confirmButtonBounds);
        this.confirmButton.setRegion(LayoutConstants.confirmButtonRegion);
        this.confirmButton.setState(8);
        this.keyLabel = new Label(this.game);
        this.keyLabel.setBounds(LayoutConstants.keyLabelBounds);
        this.keyLabel.setState(3);
        this.statusLabel = new Label(this.game);
        this.statusLabel.setBounds(LayoutConstants.statusLabelBounds);
        this.background = new Background(this.game);
        this.indicator = new Indicator(this.game);
        this.indicator.setState(3);
        PlayerPanel playerPanel = new PlayerPanel(this.game);
        this.playerPanel = playerPanel;
        // bounds are {left, top, width, height}
        int[] bounds = LayoutConstants.playerPanelBounds;
        // Example: bounds {100, 200, 600, 400} give halfWidth 300, halfHeight 200, centerX 400 and
        // centerY 400.
        playerPanel.left = bounds[0];
        playerPanel.top = bounds[1];
        playerPanel.width = bounds[2];
        playerPanel.height = bounds[3];
        // Row height for both drawing and touch hit-testing; the two must agree.
        playerPanel.rowHeight = 100;
        playerPanel.halfWidth = playerPanel.width / 2;
        playerPanel.halfHeight = playerPanel.height / 2;
        playerPanel.centerX = playerPanel.left + playerPanel.halfWidth;
        playerPanel.centerY = playerPanel.top + playerPanel.halfHeight;
        playerPanel.backgroundPaint = new ColorPaint(255, 255, 255, 255);
        playerPanel.backgroundPaint.drawMode = 1;
        playerPanel.borderPaint = new ColorPaint(255, 0, 0, 0, 0);
        playerPanel.borderPaint.drawMode = 1;
        playerPanel.dividerPaint = new ColorPaint(255, 0, 0, 0, 0);
        playerPanel.dividerPaint.drawMode = 1;
        playerPanel.players = new SparseArray<>();
        // The touch region is relative to the panel, so it starts at 0, 0.
        playerPanel.setRegion(new int[]{0, 0, playerPanel.width, playerPanel.height});
        playerPanel.textPaint = new ColorPaint(255, 0, 0, 0, 70);
        playerPanel.textPaint.setTextAlign(Paint.Align.CENTER);
        playerPanel.textStrokePaint = new ColorPaint(255, 0, 0, 0, 70);
        playerPanel.textStrokePaint.setTextAlign(Paint.Align.CENTER);
        // The stroke copy is turned white so the text gets an outline drawn under the fill.
        playerPanel.textStrokePaint.setARGB(255, 255, 255, 255);
        playerPanel.textStrokePaint.setStyle(Paint.Style.STROKE);
        playerPanel.textStrokePaint.setStrokeWidth(15);
        this.playerPanel.setState(1);
        this.udpClient = this.game.udpClient;
        this.overlay = new Overlay(this.game);
    }

    @Override
    public void onStart() {
        // Leaving through state 2 only starts when no indicator animation is running.
        if (this.indicator.state == 0) {
            this.indicator.setState(1);
            this.state = 2;
        }
    }

    @Override
    public void onDraw(Canvas paramCanvas){
        this.background.draw(paramCanvas);
        this.keyLabel.draw(paramCanvas);
        PlayerPanel playerPanel = this.playerPanel;
        if (playerPanel.state == 1) {
            // The border rectangle is 5 px larger on each side and is drawn before the clip, so it
            // stays visible around the panel.
            playerPanel.drawRect(paramCanvas, playerPanel.centerX, playerPanel.centerY, playerPanel.halfWidth + 5, playerPanel.halfHeight + 5, playerPanel.borderPaint);
            playerPanel.clipRect(paramCanvas, playerPanel.left, playerPanel.top, playerPanel.width, playerPanel.height);
            playerPanel.drawRect(paramCanvas, playerPanel.centerX, playerPanel.centerY, playerPanel.halfWidth, playerPanel.halfHeight, playerPanel.backgroundPaint);
            int x;
            for (int i = 0; i < playerPanel.players.size(); i++) {
                PlayerInfo playerInfo = playerPanel.players.valueAt(i);
                String str = playerInfo.name;
                if (playerInfo.paint == null) {
                    // A paint is created once per player on first draw and then kept on the
                    // PlayerInfo.
                    playerInfo.paint = new ColorPaint(playerInfo.color);
                    (playerInfo.paint).drawMode = 1;
                }
                x = playerPanel.centerX;
                // Row centre, for example top 200, rowHeight 100, i = 2 and scroll 0 give y = 450.
                int y = playerPanel.top + i * playerPanel.rowHeight + playerPanel.rowHeight / 2 - playerPanel.getCurrentScroll();
                (playerInfo.paint).setAlpha((playerPanel.selectedIndex == i) ? 125 : 255);
                playerPanel.drawRect(paramCanvas, x, y, playerPanel.halfWidth, (playerPanel.rowHeight / 2), playerInfo.paint);
                // Stroke first, then fill, so the outline sits behind the letters.
                playerPanel.drawText(paramCanvas, str, x, y, playerPanel.textStrokePaint);
                playerPanel.drawText(paramCanvas, str, x, y, playerPanel.textPaint);
                playerPanel.drawRect(paramCanvas, x, y + playerPanel.rowHeight / 2, playerPanel.halfWidth, 1, playerPanel.dividerPaint);
            }
            // Ends the panel clip so the widgets drawn after it are not limited to the panel area.
            paramCanvas.restore();
        }
        // Overlay and controls draw after the panel, so they stay on top of it.
        this.overlay.draw(paramCanvas);
        this.upButton.render(paramCanvas);
        this.downButton.render(paramCanvas);
        this.statusBar.draw(paramCanvas);
        this.leftButton.render(paramCanvas);
        this.rightButton.render(paramCanvas);
        this.confirmButton.render(paramCanvas);
        this.statusLabel.draw(paramCanvas);
        this.indicator.draw(paramCanvas);
    }

    @Override
    public void onTick(long time) { this.indicator.tick(time); }

    @Override
    public void onHandleMessage(int paramInt) {
        // 13 refreshes the button colour from game.color and 14 refreshes the bar level; these
        // match the messages sent from onUpdate.
        if (paramInt == 13) {
            this.paint.setColor(this.game.color);
        } else if (paramInt == 14) {
            this.statusBar.level = this.game.level;
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent paramMotionEvent) {
        int i = (int)x;
        int j = (int)y;
        // Input is only taken in state 1, after the socket has been set up.
        if (this.state == 1) {
            // only a press on the right button keeps the touch from the player list
            int k = 0;
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. A press is ignored
            // while the indicator runs, and the confirm button is ignored while locked.
            if (paramMotionEvent.getAction() == 0 && this.indicator.state == 0) {
                if (this.downButton.contains(i, j)) {
                    this.downButton.setPressed(true);
                } else if (this.upButton.contains(i, j)) {
                    this.upButton.setPressed(true);
                } else if (this.leftButton.contains(i, j)) {
                    this.leftButton.setPressed(true);
                } else if (this.rightButton.contains(i, j)) {
                    k = 1;
                    this.rightButton.setPressed(true);
                } else if (!this.locked && this.confirmButton.contains(i, j)) {
                    this.confirmButton.setPressed(true);
                }
            }
            if (k == 0) {
                PlayerPanel playerPanel = this.playerPanel;
                int action = paramMotionEvent.getAction();
                PlayerInfo playerInfo = null;
                if (action == 0) {
                    if (playerPanel.contains(i, j)) {
                        // A non-zero touchStartY marks a gesture in progress; it is reset to 0 on
                        // release.
                        playerPanel.touchStartY = j;
                        playerPanel.touchLastY = j;
                        // Example: rowHeight 100 and offset 250 select index 2. A touch below the
                        // last row leaves selectedIndex at -1.
                        int offset = j - playerPanel.top + playerPanel.scrollOffset;
                        playerPanel.selectedIndex = -1;
                        for (int index = 0; index < playerPanel.players.size(); index++) {
                            if (offset < playerPanel.rowHeight * (index + 1)) {
                                playerPanel.selectedIndex = index;
                                break;
                            }
                        }
                    }
                } else if (action == 2) {
                    if (playerPanel.touchStartY > 0) {
                        // a drag cancels the selection
                        if (playerPanel.getCurrentScroll() != 0 || Math.abs(playerPanel.touchStartY - playerPanel.touchLastY) > playerPanel.rowHeight / 2) {
                            playerPanel.selectedIndex = -1;
                        }
                        playerPanel.touchLastY = j;
                    }
                } else if (action == 1) {
                    if (playerPanel.touchStartY > 0) {
                        playerPanel.touchLastY = j;
                        // The scroll reached by the drag is stored so the next drag continues from
                        // it.
                        playerPanel.scrollOffset = playerPanel.getCurrentScroll();
                        playerPanel.touchStartY = 0;
                        playerPanel.touchLastY = 0;
                    }
                    if (playerPanel.selectedIndex != -1) {
                        playerInfo = playerPanel.players.valueAt(playerPanel.selectedIndex);
                    }
                }
                // Only a release on a selected row picks a target. Its address is stored, and the
                // scene leaves through state 3 once the indicator finishes.
                if (playerInfo != null) {
                    this.indicator.setState(1);
                    this.game.targetAddress = playerInfo.address;
                    this.state = 3;
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        int i = this.state;
        if (i == 0) {
            UdpClient udpClient = this.udpClient;
            udpClient.scene = this;
            try {
                // Port 19911 is shared with the UdpClient and UdpReceiver threads started below.
                udpClient.socket = new MulticastSocket(19911);
                udpClient.socket.setReuseAddress(true);
                udpClient.socket.setBroadcast(true);
                udpClient.prepare();
            } catch (SocketException e) {
                Log.v("TEST", "Client initUdpSocket SocketException:" + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.v("TEST", "Client initUdpSocket IOException:" + e.toString());
                e.printStackTrace();
            }
            // The threads start and the state moves to 1 even when the socket setup above threw.
            new Thread(udpClient).start();
            new Thread(new UdpReceiver(udpClient, udpClient)).start();
            this.state = 1;
        } else if (i == 1) {
            // Only one pressed button is handled per update, in this order, and it is cleared
            // after it is acted on.
            if (this.downButton.pressed) {
                this.game.handler.sendEmptyMessage(14);
                this.downButton.setPressed(false);
            } else if (this.upButton.pressed) {
                this.game.handler.sendEmptyMessage(13);
                this.upButton.setPressed(false);
            } else if (this.leftButton.pressed) {
                this.game.handler.sendEmptyMessage(15);
                this.leftButton.setPressed(false);
            } else if (this.rightButton.pressed) {
                if (this.locked) {
                    this.confirmButton.setState(8);
                    this.statusLabel.setState(0);
                    this.locked = false;
                }
                // A rescan unlocks the list, clears it and asks the UDP client to search again
                // with message 1.
                this.playerPanel.players = new SparseArray<>();
                this.playerPanel.itemCount = 0;
                this.udpClient.handler.sendEmptyMessage(1);
                this.rightButton.setPressed(false);
            } else if (this.confirmButton.pressed) {
                // The panel now shares game.players itself, so later changes to that array show
                // directly while locked.
                this.playerPanel.players = this.game.players;
                this.playerPanel.refresh();
                this.locked = true;
                this.confirmButton.setState(0);
                this.statusLabel.setState(4);
                this.confirmButton.setPressed(false);
            }
        } else if (i == 2) {
            if (this.indicator.state == 2) {
                // The socket is closed before the scene switch so the port is released.
                this.udpClient.close();
                this.game.sceneId = 2;
            }
        } else if (i == 3 && this.indicator.state == 2) {
            this.udpClient.close();
            this.game.sceneId = 4;
            this.game.handler.sendEmptyMessage(5);
        }
    }

    public void onMessage(Message2 paramMessage2, String paramString) {
        int i = paramMessage2.type;
        // Type 14 adds or updates a player announced from the sender address paramString.
        if (i == 14) {
            PlayerInfo playerInfo1 = new PlayerInfo();
            playerInfo1.address = paramString;
            playerInfo1.name = paramMessage2.name;
            playerInfo1.color = paramMessage2.color;
            // drop the saved entry with the same address
            for (int index = 0; index < this.game.players.size(); index++) {
                if (playerInfo1.address.equals(this.game.players.valueAt(index).address)) {
                    this.game.players.removeAt(index);
                    break;
                }
            }
            // first free key counting down from 0
            int key;
            for (key = 0; key <= 0 && this.game.players.get(key) != null; key--) {
            }
            this.game.players.put(key, playerInfo1);
            // While locked, the panel mirrors game.players; otherwise it keeps its own array and
            // is updated by address.
            if (this.locked) {
                this.playerPanel.players = this.game.players;
                this.playerPanel.refresh();
            } else {
                int j = this.playerPanel.indexOf(paramString);
                // The value from indexOf is used as a key in the panel array.
                PlayerInfo playerInfo = this.playerPanel.players.get(j);
                if (playerInfo == null) playerInfo = new PlayerInfo();
                playerInfo.color = paramMessage2.color;
                playerInfo.name = paramMessage2.name;
                playerInfo.address = paramString;
                if (j == -1) {
                    PlayerPanel playerPanel = this.playerPanel;
                    // A new address takes the lowest free key counting up from 0.
                    j = 0;
                    while (j >= 0 && playerPanel.players.get(j) != null)
                        j++;
                }
                this.playerPanel.players.put(j, playerInfo);
                this.playerPanel.refresh();
            }
        } else if (i == 16 && !this.locked) {
            int j = this.playerPanel.indexOf(paramString);
            if (j != -1)
                this.playerPanel.players.remove(j);
            this.playerPanel.refresh();
        }
    }
}
