/*
 * Runs a remote-control scene with twelve buttons, a scrollable list of sent texts and a fading
 * indicator drawn over a background. Button presses become numbered messages registered on the
 * client registry taken from the bean. The counter sets the call order: reset() at 0 opens a
 * session and sets 1, at 1 sends the highlighted button's message, and at 2, which pause() sets,
 * tears the connection down once the indicator reaches state 2. Texts from onMessage are added to
 * the list and sent, and tapping a row sends its text again.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.game.core.GameBean;

import app.layout.LayoutConstants;
import net.veltavo.ClientRegistry;
import net.veltavo.ClientSession;
import net.veltavo.Message2;
import net.veltavo.PacketListener;
import net.veltavo.PacketSender;
import app.render.BaseScene;
import app.render.ColorPaint;
import app.widget.Background;
import app.widget.Button;
import app.widget.Indicator;
import app.widget.ScoreBoard;
import app.util.DrawUtils;

/**
 * The remote: sends keys, text and volume to the chosen TV.
 * 
 */
public class HelpPanel extends BaseScene implements PacketListener {

	/**
	 * Taken from the bean in load(). reset() adds the session to it, starts and stops its sender,
	 * and registers every outgoing message through it.
	 */
	public ClientRegistry connection;
	
	public Background board;
	
	/**
	 * Each button's state number, set in load(), equals the suffix in its name. onTouch highlights
	 * at most one button per press, and the next reset() sends that button's message.
	 */
	public Button commandButton9;
	public Button commandButton10;
	public Button commandButton11;
	public Button commandButton12;
	public Button commandButton13;
	public Button commandButton14;
	public Button commandButton15;
	public Button commandButton16;
	public Button commandButton17;
	public Button commandButton20;
	public Button commandButton21;
	public Button commandButton22;
	
	/**
	 * Button presses are taken only while its state is 0. pause() sets it to 1, reset() ends the
	 * session when it reaches 2, and while connected reset() moves it from 2 to 3.
	 */
	public Indicator clock;
	
	/**
	 * Rows are the titles values in ascending key order, and selected is -1 when no row is chosen.
	 */
	public ScoreBoard moveList;
	
	/**
	 * Constructor.
	 * 
	 * @param bean game state
	 */
	public HelpPanel(GameBean bean) {
		super(bean);
	}

	@Override
	public void draw(Canvas canvas) {
		// The drawing order sets the layering: background first, then the buttons and the list,
		// with the indicator last, on top of everything.
		board.drawIcon(canvas);
		commandButton9.drawState(canvas);
		commandButton10.drawState(canvas);
		commandButton11.drawState(canvas);
		commandButton12.drawState(canvas);
		commandButton13.drawState(canvas);
		commandButton14.drawState(canvas);
		commandButton15.drawState(canvas);
		commandButton16.drawState(canvas);
		commandButton17.drawState(canvas);
		commandButton22.drawState(canvas);
		commandButton21.drawState(canvas);
		commandButton20.drawState(canvas);
		ScoreBoard list = moveList;
		if (list.state == 1) {
			list.drawRect(canvas, list.frameX, list.frameY, list.frameWidth + 5, list.frameHeight + 5,
					list.shadowPaint);
			// rows are clipped to the list area until canvas.restore()
			list.clipRect(canvas, list.offsetX, list.offsetY, list.width, list.height);
			list.drawRect(canvas, list.frameX, list.frameY, list.frameWidth, list.frameHeight,
					list.backgroundPaint);
			for (int row = 0; row < list.titles.size(); row++) {
				String title = list.titles.valueAt(row);
				int rowX = list.frameX;
				// Example: textSize 40, offsetY 100 and scroll offset 0 put row 2 at 20+80+100 =
				// 200. The separator then lies 20 below that.
				int rowY = list.textSize / 2 + (list.textSize * row + list.offsetY) - list.getScrollOffset();
				// The highlight is drawn before the text so that the title stays visible on top of
				// it.
				if (list.selected == row) {
					list.drawRect(canvas, rowX, rowY, list.frameWidth, list.textSize / 2, list.highlightPaint);
				}
				// The text is drawn twice at the same spot, first with the stroke paint and then
				// with the fill paint, which outlines each title.
				list.drawText(canvas, title, rowX, rowY, list.textStrokePaint);
				list.drawText(canvas, title, rowX, rowY, list.textPaint);
				list.drawRect(canvas, rowX, list.textSize / 2 + rowY, list.frameWidth, 1.0F,
						list.separatorPaint);
			}
			canvas.restore();
		}
		clock.drawOverlay(canvas);
	}

	@Override
	public void load() {
		// Must run before draw, onTouch or reset, because it creates every widget they use. The
		// positions set here are the same points reset() restores when ready is switched off.
		board = new Background(bean);
		board.setState(0);
		commandButton9 = new Button(bean);
		commandButton9.setOffset(LayoutConstants.layoutPoint33);
		commandButton9.setHitArea(LayoutConstants.layoutRect34);
		commandButton9.setState(9);
		commandButton10 = new Button(bean);
		commandButton10.setOffset(LayoutConstants.layoutPoint35);
		commandButton10.setHitArea(LayoutConstants.layoutRect36);
		commandButton10.setState(10);
		commandButton11 = new Button(bean);
		commandButton11.setOffset(LayoutConstants.layoutPoint37);
		commandButton11.setHitArea(LayoutConstants.layoutRect38);
		commandButton11.setState(11);
		commandButton12 = new Button(bean);
		commandButton12.setOffset(LayoutConstants.layoutPoint39);
		commandButton12.setHitArea(LayoutConstants.layoutRect40);
		commandButton12.setState(12);
		commandButton13 = new Button(bean);
		commandButton13.setOffset(LayoutConstants.layoutPoint41);
		commandButton13.setHitArea(LayoutConstants.layoutRect42);
		commandButton13.setState(13);
		commandButton14 = new Button(bean);
		commandButton14.setOffset(LayoutConstants.layoutPoint43);
		commandButton14.setHitArea(LayoutConstants.layoutRect44);
		commandButton14.setState(14);
		commandButton15 = new Button(bean);
		commandButton15.setOffset(LayoutConstants.layoutPoint45);
		commandButton15.setHitArea(LayoutConstants.layoutRect46);
		commandButton15.setState(15);
		commandButton16 = new Button(bean);
		commandButton16.setOffset(LayoutConstants.layoutPoint47);
		commandButton16.setHitArea(LayoutConstants.layoutRect48);
		commandButton16.setState(16);
		commandButton17 = new Button(bean);
		commandButton17.setOffset(LayoutConstants.layoutPoint49);
		commandButton17.setHitArea(LayoutConstants.layoutRect50);
		commandButton17.setState(17);
		commandButton20 = new Button(bean);
		commandButton20.setOffset(LayoutConstants.layoutPoint51);
		commandButton20.setHitArea(LayoutConstants.layoutRect52);
		commandButton20.setState(20);
		commandButton21 = new Button(bean);
		commandButton21.setOffset(LayoutConstants.layoutPoint53);
		commandButton21.setHitArea(LayoutConstants.layoutRect54);
		commandButton21.setState(21);
		commandButton22 = new Button(bean);
		commandButton22.setOffset(LayoutConstants.layoutPoint55);
		commandButton22.setHitArea(LayoutConstants.layoutRect56);
		commandButton22.setState(22);
		moveList = new ScoreBoard(bean);
		// Keys are assigned by onMessage, which counts down from 0.
		moveList.titles = new SparseArray<>();
		moveList.backgroundPaint = new ColorPaint(255, 255, 255, 255);
		moveList.backgroundPaint.style = 1;
		moveList.shadowPaint = new ColorPaint(255, 0, 0, 0, 0);
		moveList.shadowPaint.style = 1;
		moveList.separatorPaint = new ColorPaint(255, 0, 0, 0, 0);
		moveList.separatorPaint.style = 1;
		moveList.highlightPaint = new ColorPaint(125, 0, 0, 0);
		moveList.highlightPaint.style = 1;
		// This is the same list rectangle that reset() restores when ready goes off.
		moveList.layout(LayoutConstants.layoutRect57,
				100);
		moveList.setState(1);
		clock = new Indicator(bean);
		clock.setState(3);
		connection = bean.registry;
	}

	@Override
	public void onPacket(Message2 packet, int socket) {
	}

	@Override
	public void onError(int socket) {
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event) {
		int xi = (int) x;
		int yi = (int) y;
		// Touches are ignored until reset() has set up the connection (counter 1), and again after
		// pause() (counter 2).
		if (counter == 1) {
			String hint = null;
			int action = event.getAction();
			// Only the first button in this chain whose hit area holds the point is highlighted,
			// so this order decides between overlapping areas.
			if (action == MotionEvent.ACTION_DOWN && clock.state == 0) {
				if (commandButton9.contains(xi, yi)) {
					commandButton9.setHighlighted(true);
				} else if (commandButton10.contains(xi, yi)) {
					commandButton10.setHighlighted(true);
				} else if (commandButton11.contains(xi, yi)) {
					commandButton11.setHighlighted(true);
				} else if (commandButton12.contains(xi, yi)) {
					commandButton12.setHighlighted(true);
				} else if (commandButton13.contains(xi, yi)) {
					commandButton13.setHighlighted(true);
				} else if (commandButton14.contains(xi, yi)) {
					commandButton14.setHighlighted(true);
				} else if (commandButton15.contains(xi, yi)) {
					commandButton15.setHighlighted(true);
				} else if (commandButton16.contains(xi, yi)) {
					commandButton16.setHighlighted(true);
				} else if (commandButton17.contains(xi, yi)) {
					commandButton17.setHighlighted(true);
				} else if (commandButton21.contains(xi, yi)) {
					commandButton21.setHighlighted(true);
				} else if (commandButton20.contains(xi, yi)) {
					commandButton20.setHighlighted(true);
				} else if (commandButton22.contains(xi, yi)) {
					commandButton22.setHighlighted(true);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only button 15 is cleared on release. reset() clears the other buttons after
				// sending, but leaves button 15 highlighted, so its message is sent again on each
				// reset() until this release.
				commandButton15.setHighlighted(false);
			}
			ScoreBoard list = moveList;
			int listAction = event.getAction();
			if (listAction == MotionEvent.ACTION_DOWN) {
				if (list.contains(xi, yi)) {
					list.touchStartY = yi;
					list.touchLastY = yi;
					// Hit test example: textSize 40, offsetY 100, scrollY 0 and a touch at y 185
					// give offset 85, which is the first value below 120, so row 2 is chosen. Past
					// the last row, selected stays -1.
					int offset = yi - list.offsetY + list.scrollY;
					list.selected = -1;
					// find the row under the touch point
					for (int row = 0; row < list.titles.size(); row++) {
						if (offset < list.textSize * (row + 1)) {
							list.selected = row;
							break;
						}
					}
				}
			} else if (listAction == MotionEvent.ACTION_MOVE) {
				// A touchStartY above 0 marks a drag in progress. A scroll, or a move of more than
				// half a row height, drops the selection so that a drag does not send a row.
				if (list.touchStartY > 0) {
					if (list.getScrollOffset() != list.scrollY
							|| Math.abs(list.touchStartY - list.touchLastY) > list.textSize / 2) {
						list.selected = -1;
					}
					list.touchLastY = yi;
				}
			} else if (listAction == MotionEvent.ACTION_UP) {
				if (list.touchStartY > 0) {
					list.touchLastY = yi;
					// The scroll reached by the drag becomes the base for the next drag and for
					// row hit-testing.
					list.scrollY = list.getScrollOffset();
					list.touchStartY = 0;
					list.touchLastY = 0;
				}
				if (list.selected != -1) {
					hint = list.titles.valueAt(list.selected);
				}
			}
			// A row tapped without dragging is sent again, and the selection is then cleared so
			// the highlight goes away.
			if (hint != null) {
				sendMove(hint);
				moveList.selected = -1;
			}
		}
	}

	@Override
	public void onMessage(int messageType) {
		// Message 9 adds the input field's text to the list and sends it; empty text is ignored.
		if (messageType == 9) {
			String text = bean.inputField.getText().toString();
			if (text.length() > 0) {
				bean.handler.sendEmptyMessage(8);
				// SparseArray keeps keys in ascending order, so counting down from 0 to the first
				// free key puts each new text at index 0, the top row. For example, with keys 0
				// and -1 in use, base becomes -2.
				int base = 0;
				while (moveList.titles.get(base) != null) {
					base --;
				}
				moveList.titles.put(base, text);
				// Example: 10 rows of textSize 40 take 400; with height 300, maxScroll is 100. A
				// list that fits gets 0.
				int scrollLength = moveList.textSize * moveList.titles.size();
				if (moveList.height < scrollLength) {
					moveList.maxScroll = scrollLength - moveList.height;
				} else {
					moveList.maxScroll = 0;
				}
				moveList.selected = -1;
				sendMove(text);
			}
		}
	}

	@Override
	public void update(long elapsed) {
		// Advances the indicator's fade by the elapsed time on each frame.
		clock.updateFade(elapsed);
	}

	@Override
	public void reset() {
		switch (counter) {
		case 0:
			// Runs only once, because counter becomes 1 at the end of this case and later calls
			// take case 1. The session is stored under id 1, and the sender runs on its own
			// thread.
			ClientSession session = new ClientSession();
			session.address = bean.targetAddress;
			session.id = 1;
			connection.clients.put(1, session);
			connection.sender = new PacketSender(connection);
			new Thread(connection.sender).start();
			Message2 request = DrawUtils.newMessage(1);
			request.color = bean.color;
			request.playerName = bean.nickname;
			connection.register(request);
			bean.handler.sendEmptyMessage(6);
			counter = 1;
			break;
		case 1:
			// At most one button is handled per call: the first highlighted one in this chain.
			if (commandButton9.highlighted) {
				// Button 9 toggles bean.ready and sends handler message 11 when turning it on or
				// 12 when turning it off. It also swaps the background, the list rectangle and
				// every button position between the two layouts.
				boolean listening = !bean.ready;
				bean.handler.sendEmptyMessage(listening ? 11 : 12);
				bean.ready = listening;
				if (listening) {
					board.setState(6);
					moveList.layout(LayoutConstants.layoutRect70, 100);
					commandButton9.setOffset(LayoutConstants.layoutPoint58);
					commandButton10.setOffset(LayoutConstants.layoutPoint59);
					commandButton11.setOffset(LayoutConstants.layoutPoint60);
					commandButton12.setOffset(LayoutConstants.layoutPoint61);
					commandButton13.setOffset(LayoutConstants.layoutPoint62);
					commandButton14.setOffset(LayoutConstants.layoutPoint63);
					commandButton15.setOffset(LayoutConstants.layoutPoint64);
					commandButton16.setOffset(LayoutConstants.layoutPoint65);
					commandButton17.setOffset(LayoutConstants.layoutPoint66);
					commandButton21.setOffset(LayoutConstants.layoutPoint68);
					commandButton20.setOffset(LayoutConstants.layoutPoint67);
					commandButton22.setOffset(LayoutConstants.layoutPoint69);
				} else {
					board.setState(0);
					moveList.layout(LayoutConstants.layoutRect57,
							100);
					commandButton9.setOffset(LayoutConstants.layoutPoint33);
					commandButton10.setOffset(LayoutConstants.layoutPoint35);
					commandButton11.setOffset(LayoutConstants.layoutPoint37);
					commandButton12.setOffset(LayoutConstants.layoutPoint39);
					commandButton13.setOffset(LayoutConstants.layoutPoint41);
					commandButton14.setOffset(LayoutConstants.layoutPoint43);
					commandButton15.setOffset(LayoutConstants.layoutPoint45);
					commandButton16.setOffset(LayoutConstants.layoutPoint47);
					commandButton17.setOffset(LayoutConstants.layoutPoint49);
					commandButton21.setOffset(LayoutConstants.layoutPoint53);
					commandButton20.setOffset(LayoutConstants.layoutPoint51);
					commandButton22.setOffset(LayoutConstants.layoutPoint55);
				}
				commandButton9.setHighlighted(false);
			} else if (commandButton10.highlighted) {
				request = DrawUtils.newMessage(8);
				connection.register(request);
				commandButton10.setHighlighted(false);
			} else if (commandButton11.highlighted) {
				request = DrawUtils.newMessage(12);
				connection.register(request);
				commandButton11.setHighlighted(false);
			} else if (commandButton12.highlighted) {
				request = DrawUtils.newMessage(6);
				connection.register(request);
				commandButton12.setHighlighted(false);
			} else if (commandButton13.highlighted) {
				request = DrawUtils.newMessage(10);
				connection.register(request);
				commandButton13.setHighlighted(false);
			} else if (commandButton14.highlighted) {
				request = DrawUtils.newMessage(7);
				connection.register(request);
				commandButton14.setHighlighted(false);
			} else if (commandButton15.highlighted) {
				// Unlike the other buttons, this one is not cleared here, so it repeats on each
				// call until onTouch clears it on release.
				request = DrawUtils.newMessage(4);
				connection.register(request);
			} else if (commandButton16.highlighted) {
				request = DrawUtils.newMessage(9);
				connection.register(request);
				commandButton16.setHighlighted(false);
			} else if (commandButton17.highlighted) {
				request = DrawUtils.newMessage(5);
				connection.register(request);
				commandButton17.setHighlighted(false);
			} else if (commandButton21.highlighted) {
				request = DrawUtils.newMessage(17);
				connection.register(request);
				commandButton21.setHighlighted(false);
			} else if (commandButton20.highlighted) {
				request = DrawUtils.newMessage(18);
				connection.register(request);
				commandButton20.setHighlighted(false);
			} else if (commandButton22.highlighted) {
				request = DrawUtils.newMessage(19);
				connection.register(request);
				commandButton22.setHighlighted(false);
			}
			// While connected, an indicator that has reached state 2 is moved to 3.
			if (clock.state == 2) {
				clock.setState(3);
			}
			break;
		case 2:
			// Waits for the indicator, which pause() sets to 1, to reach state 2; until then each
			// call does nothing.
			if (clock.state == 2) {
				if (bean.ready) {
					// A ready state is switched off with handler message 12, the same one button 9
					// sends when turning it off.
					bean.ready = !bean.ready;
					bean.handler.sendEmptyMessage(12);
				}
				bean.handler.sendEmptyMessage(7);
				// stop the sender thread and drop all sessions
				PacketSender sender = connection.sender;
				if (sender != null) {
					sender.isRunning = false;
				}
				connection.clients.clear();
				connection.sessions.clear();
				// Setting stateIndex to 2 ends this scene's session; sender, clients and sessions
				// are already cleared above.
				bean.stateIndex = 2;
			}
			break;
		default:
		}
	}

	@Override
	public void pause() {
		// The indicator state and counter 2 together make the next reset() calls wait for the
		// indicator and then disconnect.
		clock.setState(1);
		counter = 2;
	}
	
	/**
	 * Sends a move message with the given text.
	 * 
	 * @param move move
	 */
	public final void sendMove(String move) {
		// Type 11 while bean.autoSend, otherwise type 3.
		Message2 response = DrawUtils.newMessage(bean.autoSend ? 11 : 3);
		// Used both for new texts from onMessage and for list rows tapped again in onTouch.
		response.text = move;
		connection.register(response);
	}
}
