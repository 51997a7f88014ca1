/*
 * Runs the main menu: load() builds the buttons, labels, backgrounds and a scrolling mode strip,
 * and in TV mode hides or disables most of them. A guide, start or settings press, by touch or
 * D-pad, does not act at once. It sets that button highlighted and starts the timedSprite fade,
 * and reset() turns the highlight into a new bean.stateIndex once the fade reaches state 2. Rank,
 * the strip and share post handler messages at once instead. flowController.state holds the key
 * focus, and update() advances both the fade and the strip scroll.
 */
package app.game.ui;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;

import app.text.StringHelper;
import app.layout.LayoutConstants;
import app.render.BaseScene;
import app.widget.Background;
import app.widget.Button;
import app.widget.StateSprite;
import app.widget.Indicator;
import app.widget.Label;
import app.widget.Overlay;
import app.widget.ProgressBar;

/**
 * 菜单场景板
 */
public class MenuPanel extends BaseScene {
    @Override
    public void draw(Canvas canvas) {
        // Widgets paint back to front, so timedSprite, drawn last, covers everything else.
        backgroundLayer.drawIcon(canvas);
        flowController.drawNumber(canvas);
        guideButton.drawState(canvas);
        startButton.drawState(canvas);
        StateSprite widget = this.countdownBar;
        // enabled true hides the mode strip. load() sets it only in TV mode.
        if (!widget.enabled) {
            widget.drawImage(canvas, 25, widget.offsetX, widget.offsetY);
            // clip to the strip area; the icons below scroll horizontally by extraX
            widget.clipRect(
                    canvas,
                    widget.offsetX + LayoutConstants.modeStripClip[0],
                    widget.offsetY + LayoutConstants.modeStripClip[1],
                    LayoutConstants.modeStripClip[2],
                    LayoutConstants.modeStripClip[3]
            );
            for (int idx = 0; idx < LayoutConstants.cameraModeIds.length; ++idx) {
                // Each icon sits one modeStripLayout[2] step to the right of the one before,
                // shifted left by extraX. With a step of 40 and extraX at 40, icon 1 is drawn
                // where icon 0 starts.
                widget.drawImage(
                        canvas, LayoutConstants.cameraModeIds[idx],
                        widget.offsetX + LayoutConstants.modeStripLayout[0] + LayoutConstants.modeStripLayout[2] * idx - widget.extraX,
                        widget.offsetY + LayoutConstants.modeStripLayout[1]
                );
            }
            // Ends the strip clip, so the widgets drawn after it are not cut to the strip area.
            canvas.restore();
        }
        settingsButton.drawState(canvas);
        rankButton.drawBadge(canvas);
        shareButton.drawBadge(canvas);
        overlayLayer.drawIcon(canvas);
        versionLabel.drawLabel(canvas);
        timedSprite.drawOverlay(canvas);
    }

    @Override
    public void load() {
        // Each widget takes its offset and hit area from LayoutConstants, and setState gives it a
        // starting state. TV mode overrides some of these states further down.
        this.guideButton = new Button(bean);
        this.guideButton.setOffset(LayoutConstants.menuGuideOffset);
        this.guideButton.setHitArea(LayoutConstants.menuGuideHitArea);
        this.guideButton.setState(2);
        this.startButton = new Button(bean);
        this.startButton.setOffset(LayoutConstants.menuStartOffset);
        this.startButton.setHitArea(LayoutConstants.menuStartHitArea);
        this.startButton.setState(3);
        this.countdownBar = new StateSprite(bean);
        this.countdownBar.setOffset(LayoutConstants.menuCountdownOffset);
        this.countdownBar.setHitArea(LayoutConstants.menuCountdownHitArea);
        this.countdownBar.setState(1);
        // extraY is the scroll limit, n-1 steps, which brings the last icon to where the first one
        // started. For 4 icons and a step of 40 it is 120.
        this.countdownBar.extraY = (LayoutConstants.cameraModeIds.length - 1) * LayoutConstants.modeStripLayout[2];
        this.settingsButton = new Button(bean);
        this.settingsButton.setOffset(LayoutConstants.menuSettingsOffset);
        this.settingsButton.setHitArea(LayoutConstants.menuSettingsHitArea);
        this.settingsButton.setState(1);
        this.rankButton = new Label(bean);
        this.rankButton.setOffset(LayoutConstants.menuRankOffset);
        this.rankButton.setHitArea(LayoutConstants.menuRankHitArea);
        this.rankButton.setState(1);
        this.shareButton = new Label(bean);
        this.shareButton.setOffset(LayoutConstants.menuShareOffset);
        this.shareButton.setHitArea(LayoutConstants.menuShareHitArea);
        this.shareButton.setState(2);
        this.backgroundLayer = new Background(bean);
        this.backgroundLayer.setState(0);
        this.versionLabel = new ProgressBar(bean);
        // The label reads "v" followed by the package's versionName, or "vnull" when the package
        // lookup throws.
        StringBuilder builder = StringHelper.newBuilder("v");
        String versionName;
        try {
            versionName = bean.getPackageManager().getPackageInfo(bean.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "null";
        }
        this.versionLabel.text = builder.append(versionName).toString();
        this.versionLabel.setOffset(LayoutConstants.versionLabelOffset);
        this.versionLabel.setState(1);
        this.overlayLayer = new Background(bean);
        this.overlayLayer.setOffset(LayoutConstants.menuOverlayOffset);
        this.overlayLayer.setState(1);
        this.timedSprite = new Indicator(bean);
        this.timedSprite.setState(3);
        this.flowController = new Overlay(bean);
        // In TV mode the strip is hidden, share, rank and start go to 0, and guide moves to its
        // alternative position. Only guide and settings then respond to touch.
        if (bean.tvMode) {
            this.countdownBar.enabled = true;
            this.shareButton.setState(0);
            this.rankButton.setState(0);
            this.startButton.setState(0);
            this.guideButton.setOffset(LayoutConstants.menuGuideAltOffset);
        }
    }

    @Override
    public void onKey(int key) {
        // TV mode has a single focus, 5, for guide. Any D-pad key selects it, and centre on 5
        // presses guide.
        if (bean.tvMode) {
            // Unlike onTouch, these keys are not gated on counter or timedSprite.state.
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Only focus 0 moves, so once focus is on 5 further D-pad keys leave it there.
                    if (flowController.state == 0) {
                        flowController.setState(5);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (flowController.state == 0) {
                        flowController.setState(5);
                    } else if (flowController.state == 5) {
                        timedSprite.setState(1);
                        guideButton.setHighlighted(true);
                    }
                    break;
            }
        } else {
            // Phone focus states are 1 guide, 2 start, 3 rank, 4 mode strip and 6 share. Focus 0
            // means none, and every key first selects start. Up and down act alike, swapping 1 with
            // 2 and 3 with 6.
            switch (key) {
                // Down from 0 goes to 2, then 1, then back to 2. Focus 3 and 6 swap, and focus 4
                // does not move.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    switch (flowController.state) {
                        case 0:
                        case 1:
                            flowController.setState(2);
                            break;
                        case 2:
                            flowController.setState(1);
                            break;
                        case 3:
                            flowController.setState(6);
                            break;
                        case 6:
                            flowController.setState(3);
                            break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    switch (flowController.state) {
                        case 0:
                        case 1:
                            flowController.setState(2);
                            break;
                        case 2:
                            flowController.setState(1);
                            break;
                        case 3:
                            flowController.setState(6);
                            break;
                        case 6:
                            flowController.setState(3);
                            break;
                    }
                    break;
                // Right walks 2 to 3 to 4 and back to 2, and walks 1 to 6 to 4. From 0 it starts
                // on 2.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    switch (flowController.state) {
                        case 0:
                        case 4:
                            flowController.setState(2);
                            break;
                        case 1:
                            flowController.setState(6);
                            break;
                        case 2:
                            flowController.setState(3);
                            break;
                        case 3:
                        case 6:
                            flowController.setState(4);
                            break;
                    }
                    break;
                // Left walks 2 to 4 to 6 to 1 and back to 4, and 3 goes to 2.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switch (flowController.state) {
                        case 0:
                        case 3:
                            flowController.setState(2);
                            break;
                        case 1:
                        case 2:
                            flowController.setState(4);
                            break;
                        case 4:
                            flowController.setState(6);
                            break;
                        case 6:
                            flowController.setState(1);
                            break;
                    }
                    break;
                // Centre on focus 0 only selects start and presses nothing. No focus value reaches
                // settings, so settings responds only to touch.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Guide and start go through the timedSprite fade and are finished in reset().
                    // Rank, strip and share post messages 2, 1 and 3 at once, the same codes touch
                    // uses.
                    switch (flowController.state) {
                        case 0:
                            flowController.setState(2);
                            break;
                        case 1:
                            timedSprite.setState(1);
                            guideButton.setHighlighted(true);
                            break;
                        case 2:
                            timedSprite.setState(1);
                            startButton.setHighlighted(true);
                            break;
                        case 3:
                            bean.handler.sendEmptyMessage(2);
                            break;
                        case 4:
                            bean.handler.sendEmptyMessage(1);
                            break;
                        case 6:
                            bean.handler.sendEmptyMessage(3);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        // Coordinates are truncated to whole pixels for the hit tests.
        int pointX = (int) x;
        int pointY = (int) y;
        // A touch counts only when a finger goes down, after reset() has moved counter to 1, and
        // while timedSprite sits at 0. A second tap during a fade is therefore ignored.
        if (counter == 1 && event.getAction() == MotionEvent.ACTION_DOWN && timedSprite.state == 0) {
            // The first matching hit area wins, so overlapping areas resolve in the order tested
            // here.
            if (guideButton.contains(pointX, pointY)) {
                timedSprite.setState(1);
                guideButton.setHighlighted(true);
            } else if (settingsButton.contains(pointX, pointY)) {
                timedSprite.setState(1);
                settingsButton.setHighlighted(true);
            } else if (!bean.tvMode) {
                if (startButton.contains(pointX, pointY)) {
                    timedSprite.setState(1);
                    startButton.setHighlighted(true);
                } else if (countdownBar.contains(pointX, pointY)) {
                    bean.handler.sendEmptyMessage(1);
                } else if (rankButton.contains(pointX, pointY)) {
                    bean.handler.sendEmptyMessage(2);
                } else if (shareButton.contains(pointX, pointY)) {
                    bean.handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Counter 0 posts message 5 once and enters the main page. Later calls wait for timedSprite 2,
     * turn the highlighted button into a stateIndex (start 3, guide 5, settings 1), and park
     * timedSprite at 3.
     */
    @Override
    public void reset() {
        if (counter == 0) {
            bean.handler.sendEmptyMessage(5);
            counter = 1;
        } else if (counter == 1 && timedSprite.state == 2) {
            if (startButton.highlighted) {
                bean.stateIndex = 3;
                startButton.setHighlighted(false);
            } else if (guideButton.highlighted) {
                bean.stateIndex = 5;
                guideButton.setHighlighted(false);
            } else if (settingsButton.highlighted) {
                bean.stateIndex = 1;
                settingsButton.setHighlighted(false);
            }
            // Moving timedSprite off 2 keeps this branch from running again for the same fade.
            timedSprite.setState(3);
        }
    }

    public MenuPanel(GameBean bean) {
        super(bean);
    }

    @Override
    public void pause() {
        // Pausing sets stateIndex to -2 whatever counter or the fade is doing.
        bean.stateIndex = -2;
    }

    @Override
    public void update(long delay) {
        // The fade advances on every call, whatever counter or the strip is doing.
        timedSprite.updateFade(delay);
        // the mode strip holds, scrolls forward to extraY, holds, then scrolls back to 0
        switch (countdownBar.state) {
            case 1:
                // The hold counts update calls, not elapsed time: it lasts modeStripLayout[3]
                // calls, so its real length depends on how often update runs.
                if (countdownBar.frame < LayoutConstants.modeStripLayout[3]) {
                    countdownBar.frame += 1;
                } else {
                    countdownBar.state = 2;
                }
                break;
            case 2:
                // The strip scrolls one unit per call. Starting from 0 with extraY 120, the 121st
                // call overshoots, is clamped back to 120 and starts the second hold.
                countdownBar.extraX += 1;
                if (countdownBar.extraX > countdownBar.extraY) {
                    countdownBar.extraX = countdownBar.extraY;
                    countdownBar.frame = 0;
                    countdownBar.state = 3;
                }
                break;
            case 3:
                if (countdownBar.frame < LayoutConstants.modeStripLayout[3]) {
                    countdownBar.frame += 1;
                } else {
                    countdownBar.state = 4;
                }
                break;
            case 4:
                // This mirrors state 2: dropping below 0 clamps extraX at 0 and starts the first
                // hold again, so the strip cycles through states 1 to 4 indefinitely. It keeps
                // cycling in TV mode too, where draw() does not show it.
                countdownBar.extraX -= 1;
                if (countdownBar.extraX < 0) {
                    countdownBar.extraX = 0;
                    countdownBar.frame = 0;
                    countdownBar.state = 1;
                }
                break;
        }
    }

    public Button guideButton;
    public Button startButton;
    /**
     * Drawn as the mode strip. Its frame field counts hold calls and extraX is the current scroll,
     * from 0 up to extraY.
     */
    public StateSprite countdownBar;
    public Button settingsButton;
    public Label rankButton;
    public Label shareButton;
    /**
     * Fade shared by guide, start and settings presses. State 0 lets onTouch accept a press, 1 is
     * set by a press, reset() waits for 2, and reset() sets 3 after it acts.
     */
    public Indicator timedSprite;
    /**
     * Its state is the D-pad focus used by onKey, with 0 meaning nothing is focused.
     */
    public Overlay flowController;
    //版本号
    public ProgressBar versionLabel;
    //底层背景
    public Background backgroundLayer;
    //顶层背景
    public Background overlayLayer;
}
