/*
 * Runs a four-page screen whose page is held in counter, 1 to 4; counter is 0 only until the first
 * reset() call, which opens page 1. Touch and D-pad input never switch pages directly. They set a
 * button's highlighted flag, and reset() reads the flags on its next call to do one of three
 * things. It can change page by setting widget states and counter, post a handler message, or, for
 * start, wait for timedSprite to reach 2 and then set bean.stateIndex to 2. Play moves forward one
 * page and rate moves back one. onMessage refreshes the shared paint colour and the score board
 * text from bean.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;

import app.layout.LayoutConstants;
import app.render.BaseScene;
import app.render.ColorPaint;
import app.widget.Background;
import app.widget.Button;
import app.widget.Indicator;
import app.widget.Overlay;
import app.widget.PlaceholderSprite;
import app.widget.ProgressBar;

import java.util.Random;

public class WebcamPanel extends BaseScene {
    @Override
    public void draw(Canvas paint) {
        backgroundLayer.drawIcon(paint);
        overlay.drawLabel(paint);
        // The logo image follows the page: state 1 on page 1, 2 on page 2 and 3 on page 3. Page 4
        // sets 0, which draws nothing.
        switch (logoSprite.state) {
            case 0:
                break;
            case 1:
                logoSprite.drawImage(paint, 46, logoSprite.offsetX, logoSprite.offsetY);
                break;
            case 2:
                logoSprite.drawImage(paint, 47, logoSprite.offsetX, logoSprite.offsetY);
                break;
            case 3:
                logoSprite.drawImage(paint, 48, logoSprite.offsetX, logoSprite.offsetY);
                break;
            default:
                break;
        }
        // timedSprite is painted last, so its fade lies over every other widget.
        flowController.drawNumber(paint);
        startButton.drawState(paint);
        optionButton.drawState(paint);
        playButton.drawState(paint);
        rateButton.drawState(paint);
        shareButton.drawState(paint);
        helpButton.drawState(paint);
        scoreBoard.drawLabel(paint);
        timedSprite.drawOverlay(paint);
    }

    @Override
    public void load() {
        backgroundLayer = new Background(bean);
        backgroundLayer.setState(0);

        logoSprite = new PlaceholderSprite(bean);
        logoSprite.setOffset(LayoutConstants.webcamLogoOffset);

        startButton = new Button(bean);
        startButton.setOffset(LayoutConstants.webcamStartOffset);
        startButton.setHitArea(LayoutConstants.webcamStartHitArea);
        // Only start and option get states here. Play and rate get theirs when the first reset()
        // call runs enterIdleState, and the page-4 widgets keep their initial states until a page
        // sets them.
        startButton.setState(19);

        optionButton = new Button(bean);
        optionButton.setOffset(LayoutConstants.webcamOptionOffset);
        optionButton.setHitArea(LayoutConstants.webcamOptionHitArea);
        // reset() checks for state 18 before it posts message 10 for an option press.
        optionButton.setState(18);

        playButton = new Button(bean);
        playButton.setOffset(LayoutConstants.webcamPlayOffset);
        playButton.setHitArea(LayoutConstants.webcamPlayHitArea);

        rateButton = new Button(bean);
        rateButton.setOffset(LayoutConstants.webcamRateOffset);
        rateButton.setHitArea(LayoutConstants.webcamRateHitArea);

        scoreBoard = new ProgressBar(bean);
        // The nickname is copied here, not bound. A changed one appears only after
        // message 14 recopies it.
        scoreBoard.text = bean.nickname;
        scoreBoard.setOffset(LayoutConstants.webcamScoreOffset);

        shareButton = new Button(bean);
        // One ColorPaint object is stored both in the field and on shareButton, so a later
        // paint.setColor changes the share button without going through shareButton.
        paint = new ColorPaint(bean.color);
        shareButton.paint = paint;
        shareButton.setOffset(LayoutConstants.webcamShareOffset);
        shareButton.setHitArea(LayoutConstants.webcamShareHitArea);

        helpButton = new Button(bean);
        helpButton.setOffset(LayoutConstants.webcamHelpOffset);
        helpButton.setHitArea(LayoutConstants.webcamHelpHitArea);

        // overlay and scoreBoard get their states per page: both 0 on page 3, and 3 and 2
        // respectively on page 4.
        overlay = new ProgressBar(bean);
        overlay.setOffset(LayoutConstants.webcamOverlayOffset);

        timedSprite = new Indicator(bean);
        timedSprite.setState(3);

        flowController = new Overlay(bean);
    }

    // D-pad navigation moves the focus state between the buttons of the current page
    @Override
    public void onKey(int key) {
        // Focus states are 7 option, 8 start, 9 play, 10 rate, 11 help and 12 share. Focus 0
        // means none; any key first moves it to the page default (9, or 10 on page 4) without
        // pressing anything. Counter 0 ignores keys.
        switch (counter) {
            case 1:
                // Page 1 offers option, start and play. Up and down send start or play to option
                // and send option to play. Left and right swap start and play.
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 7:
                                flowController.setState(9);
                                break;
                            case 8:
                            case 9:
                                flowController.setState(7);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 8:
                                flowController.setState(9);
                                break;
                            case 9:
                                flowController.setState(8);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Centre only sets highlights for reset() to act on. Start also starts the
                        // fade, and only while timedSprite is at 0, which is the same gate touch
                        // uses. Option here is not gated on the fade.
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 7:
                                optionButton.setHighlighted(true);
                                break;
                            case 8:
                                if (timedSprite.state == 0) {
                                    timedSprite.setState(1);
                                    startButton.setHighlighted(true);
                                }
                                break;
                            case 9:
                                playButton.setHighlighted(true);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Pages 2 and 3 add rate at focus 10. Left cycles 9 to 8 to 10 and back to 9, right
            // runs the other way, and up or down from 8, 9 or 10 goes to option.
            case 2:
            case 3:
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 7:
                                flowController.setState(9);
                                break;
                            case 8:
                            case 9:
                            case 10:
                                flowController.setState(7);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 8:
                                flowController.setState(10);
                                break;
                            case 9:
                                flowController.setState(8);
                                break;
                            case 10:
                                flowController.setState(9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 8:
                                flowController.setState(9);
                                break;
                            case 9:
                                flowController.setState(10);
                                break;
                            case 10:
                                flowController.setState(8);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Rate sets its flag for reset(), which sends page 2 back to page 1 and page 3
                    // back to page 2.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(9);
                                break;
                            case 7:
                                optionButton.setHighlighted(true);
                                break;
                            case 8:
                                if (timedSprite.state == 0) {
                                    timedSprite.setState(1);
                                    startButton.setHighlighted(true);
                                }
                                break;
                            case 9:
                                playButton.setHighlighted(true);
                                break;
                            case 10:
                                rateButton.setHighlighted(true);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Page 4 has start, rate, help and share. Up goes from 8 or 10 to 11, then 12, then 8.
            // Down goes from 8 or 10 to 12, then 11, then 8. Left and right swap 8 and 10.
            case 4:
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(10);
                                break;
                            case 8:
                            case 10:
                                flowController.setState(11);
                                break;
                            case 11:
                                flowController.setState(12);
                                break;
                            case 12:
                                flowController.setState(8);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(10);
                                break;
                            case 8:
                            case 10:
                                flowController.setState(12);
                                break;
                            case 11:
                                flowController.setState(8);
                                break;
                            case 12:
                                flowController.setState(11);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(10);
                                break;
                            case 8:
                                flowController.setState(10);
                                break;
                            case 10:
                                flowController.setState(8);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Help and share only set flags here. The next reset() call posts message 14
                    // or applies a colour.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        switch (flowController.state) {
                            case 0:
                                flowController.setState(10);
                                break;
                            case 8:
                                if (timedSprite.state == 0) {
                                    timedSprite.setState(1);
                                    startButton.setHighlighted(true);
                                }
                                break;
                            case 10:
                                rateButton.setHighlighted(true);
                                break;
                            case 11:
                                helpButton.setHighlighted(true);
                                break;
                            case 12:
                                shareButton.setHighlighted(true);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        // Coordinates are truncated to whole pixels for the hit tests.
        int pointX = (int) x;
        int pointY = (int) y;
        // Page buttons react only when a finger goes down and are not gated on the fade. Counter 0
        // matches no case, so before the first reset() only start and option below respond.
        switch (counter) {
            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN && playButton.contains(pointX, pointY)) {
                    playButton.setHighlighted(true);
                }
                break;
            case 2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (playButton.contains(pointX, pointY)) {
                        playButton.setHighlighted(true);
                    } else if (rateButton.contains(pointX, pointY)) {
                        rateButton.setHighlighted(true);
                    }
                }
                break;
            case 3:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (playButton.contains(pointX, pointY)) {
                        playButton.setHighlighted(true);
                    } else if (rateButton.contains(pointX, pointY)) {
                        rateButton.setHighlighted(true);
                    }
                }
                break;
            case 4:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (helpButton.contains(pointX, pointY)) {
                        helpButton.setHighlighted(true);
                    } else if (shareButton.contains(pointX, pointY)) {
                        shareButton.setHighlighted(true);
                    } else if (rateButton.contains(pointX, pointY)) {
                        rateButton.setHighlighted(true);
                    }
                }
                break;
        }
        // This block runs after the page switch on every page, so one touch can set two flags
        // where hit areas overlap. Start and option here wait for timedSprite to be at 0.
        if (event.getAction() == MotionEvent.ACTION_DOWN && timedSprite.state == 0) {
            if (startButton.contains(pointX, pointY)) {
                timedSprite.setState(1);
                startButton.setHighlighted(true);
            } else if (optionButton.contains(pointX, pointY)) {
                optionButton.setHighlighted(true);
            }
        }
    }

    /**
     * Message 13 reapplies bean.color to the shared paint, recolouring shareButton. Message
     * 14 recopies bean.nickname into scoreBoard. Other values are ignored.
     */
    @Override
    public void onMessage(int what) {
        switch (what) {
            case 13:
                paint.setColor(bean.color);
                break;
            case 14:
                scoreBoard.text = bean.nickname;
                break;
        }
    }

    @Override
    public void reset() {
        // Each branch changes page first and then clears the flag it used, so the next reset()
        // call does not act on the same press again.
        switch (counter) {
            case 0:
                enterIdleState();
                break;
            case 1:
                if (playButton.highlighted) {
                    enterSelectState();
                    playButton.setHighlighted(false);
                }
                break;
            // Play is tested before rate, so if both flags are set only play acts on this call and
            // rate waits for the next.
            case 2:
                if (playButton.highlighted) {
                    enterPlayState();
                    playButton.setHighlighted(false);
                } else if (rateButton.highlighted) {
                    enterIdleState();
                    rateButton.setHighlighted(false);
                }
                break;
            case 3:
                if (playButton.highlighted) {
                    // Page 4 has no focus 7 or 9. A focus left on option or play is cleared to 0, so
                    // the next key restarts it at 10.
                    if (flowController.state == 7 || flowController.state == 9) {
                        flowController.setState(0);
                    }
                    // Page 4 sets logo, play and option to 0 and gives rate, score board, share,
                    // help and overlay the states that enterPlayState later puts back.
                    logoSprite.setState(0);
                    rateButton.setState(12);
                    playButton.setState(0);
                    optionButton.setState(0);
                    scoreBoard.setState(2);
                    shareButton.setState(5);
                    helpButton.setState(4);
                    overlay.setState(3);
                    counter = 4;
                    playButton.setHighlighted(false);
                } else if (rateButton.highlighted) {
                    enterSelectState();
                    rateButton.setHighlighted(false);
                }
                break;
            case 4:
                // Help is tested first, then share, then rate, and only one of them acts per call.
                if (helpButton.highlighted) {
                    // Help posts message 14, whose onMessage branch recopies the nickname.
                    bean.handler.sendEmptyMessage(14);
                    helpButton.setHighlighted(false);
                } else if (shareButton.highlighted) {
                    // In TV mode the colour is picked and applied here. Otherwise message
                    // 13 is posted instead, and onMessage(13) applies whatever bean.color
                    // then holds.
                    if (bean.tvMode) {
                        // nextFloat gives a value in [0, 1), and a new Random is built for each
                        // press.
                        bean.color = ColorPickerDialog.colorAt(new Random().nextFloat());
                        paint.setColor(bean.color);
                    } else {
                        bean.handler.sendEmptyMessage(13);
                    }
                    shareButton.setHighlighted(false);
                } else if (rateButton.highlighted) {
                    enterPlayState();
                    rateButton.setHighlighted(false);
                }
                break;
        }
        // Option is handled on every page after the page switch, but only while its state is 18;
        // page 4 sets it to 0.
        if (optionButton.highlighted) {
            switch (optionButton.state) {
                case 18:
                    bean.handler.sendEmptyMessage(10);
                    optionButton.setHighlighted(false);
                    break;
            }
        }
        // When timedSprite reaches 2 with start highlighted, stateIndex becomes 2. timedSprite
        // moves to 3 either way, so this branch runs once per fade.
        if (timedSprite.state == 2) {
            if (startButton.highlighted) {
                bean.stateIndex = 2;
                startButton.setHighlighted(false);
            }
            timedSprite.setState(3);
        }
    }

    public final void enterIdleState() {
        // Page 1 has no rate focus, so a focus left on 10 is cleared and the next key restarts it
        // at 9.
        if (flowController.state == 10) {
            flowController.setState(0);
        }
        // Only logo, rate and play change here, and every other widget keeps the state of the page
        // being left.
        logoSprite.setState(1);
        rateButton.setState(0);
        playButton.setState(14);
        counter = 1;
    }

    public WebcamPanel(GameBean bean) {
        super(bean);
    }

    @Override
    public void pause() {
        // Pausing starts the same fade as a start press, without checking timedSprite first. The
        // next reset() that sees state 2 then sets stateIndex to 2.
        timedSprite.setState(1);
        startButton.setHighlighted(true);
    }

    @Override
    public void update(long delay) {
        // Only the fade is driven by time here; page changes happen in reset().
        timedSprite.updateFade(delay);
    }

    public final void enterSelectState() {
        // Page 2 changes only logo, rate and play. Option's 18 and the page-4 widgets' 0 set on
        // page 3 therefore remain when rate comes back from page 3.
        logoSprite.setState(2);
        rateButton.setState(12);
        playButton.setState(14);
        counter = 2;
    }

    public final void enterPlayState() {
        // Page 3 sets the widgets that page 4 used back to 0 and option back to 18, undoing page
        // 4's states when rate returns from there.
        logoSprite.setState(3);
        rateButton.setState(12);
        playButton.setState(14);
        optionButton.setState(18);
        scoreBoard.setState(0);
        shareButton.setState(0);
        helpButton.setState(0);
        overlay.setState(0);
        counter = 3;
    }

    //背景层
    public Background backgroundLayer;
    /**
     * Its state, 0 to 3, chooses which logo image draw() shows, if any.
     */
    public PlaceholderSprite logoSprite;
    public Button startButton;
    public Button optionButton;
    public Button playButton;
    public Button rateButton;
    public ProgressBar scoreBoard;
    public ColorPaint paint;
    public Button shareButton;
    public Button helpButton;
    public ProgressBar overlay;
    /**
     * Fade started by start presses and by pause(). State 0 lets start and option accept touch,
     * reset() waits for 2, and reset() sets 3 after it acts.
     */
    public Indicator timedSprite;
    /**
     * Its state is the D-pad focus: 0 for none, or 7 to 12 for the buttons listed in onKey.
     */
    public Overlay flowController;
}
