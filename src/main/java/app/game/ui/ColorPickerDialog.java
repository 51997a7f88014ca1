/*
 * Shows a dialog with a hue ring drawn around a filled center circle. A press or drag outside the
 * circle sets the circle's color from the touch angle, and releasing a press that began and ended
 * inside the circle reports that color. onCreate wraps the caller's listener so that a pick is
 * forwarded and the dialog then closes. onMeasure sets the center, radii and stroke widths that
 * onDraw and onTouchEvent both depend on. The static colorAt returns the color that the sweep
 * gradient shows at a given fraction of a turn.
 */
package app.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color picker dialog:
 * <ul>
 * <li>dragging around the ring changes the color;</li>
 * <li>tapping the center circle selects the color.</li>
 * </ul>
 * 
 */
public class ColorPickerDialog extends Dialog {

	/**
	 * Callback interface.
	 */
	public interface OnColorPickedListener {

		/**
		 * Defines callback method.
		 * 
		 * @param color selected color
		 */
		void onColorPicked(int color);
	}

	/**
	 * Color stops shared by the ring's sweep gradient and by colorAt, so editing this list changes
	 * the drawn ring and the picked colors together. The first and last entries are equal, so both
	 * ends of a turn give the same color and the ring shows no seam.
	 */
	public static final int[] HUE_COLORS = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
		0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
	
	public OnColorPickedListener listener;
	public int initialColor;

	/**
	 * Constructor.
	 * 
	 * @param context parent context
	 * @param listener callback after selection
	 * @param initialColor initial color
	 */
	public ColorPickerDialog(Context context, OnColorPickedListener listener,
			int initialColor) {
		super(context);
		this.listener = listener;
		this.initialColor = initialColor;
	}

	/**
	 * Blends two channel values and rounds to the nearest integer. For example, a=0, b=255 and
	 * t=0.5 give round(127.5)+0 = 128. For t in 0..1 the result stays between a and b.
	 */
	public static int lerp(int a, int b, float t) {
		return Math.round(t * (b - a)) + a;
	}

	/**
	 * Blends the two stops on either side of the given fraction of a turn, one channel at a time.
	 * Input at or below 0 returns the first stop and input at or above 1 returns the last, so
	 * nextInt+1 stays inside the array.
	 */
	public static int colorAt(float unit) {
		if (unit <= 0f) {
			return HUE_COLORS[0];
		}
		if (unit >= 1f) {
			return HUE_COLORS[HUE_COLORS.length - 1];
		}
		// With seven stops, unit 0.25 gives next 1.5, so nextInt is 1 and ramp is 0.5, which is a
		// half-way blend of stops 1 and 2.
		float next = unit * (HUE_COLORS.length - 1);
		int nextInt = (int) next;
		float ramp = next - nextInt;
		int color0 = HUE_COLORS[nextInt];
		int color1 = HUE_COLORS[nextInt + 1];
		return Color.argb(lerp(Color.alpha(color0), Color.alpha(color1), ramp),
				lerp(Color.red(color0), Color.red(color1), ramp),
				lerp(Color.green(color0), Color.green(color1), ramp),
				lerp(Color.blue(color0), Color.blue(color1), ramp));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inner listener forwards the pick to the caller and then dismisses, so the view needs
		// no reference to the dialog.
		View wheel = new ColorWheelView(getContext(), new OnColorPickedListener() {

			@Override
			public void onColorPicked(int selectedColor) {
				listener.onColorPicked(selectedColor);
				dismiss();
			}
		}, initialColor);
		setContentView(wheel);
		setTitle("Pick a Color");
	}

	public static class ColorWheelView extends View {

		public Paint huePaint;
		public Paint colorPaint;
		public RectF bounds;
		public float radius;
		public float centerX, centerY;
		public boolean tracking;
		public boolean pressedInside;
		public OnColorPickedListener listener;

		public ColorWheelView(Context context, OnColorPickedListener listener, int initialColor) {
			super(context);
			this.listener = listener;
			// The gradient is centered on the origin because onDraw first translates the canvas to
			// the view's center.
			SweepGradient shader = new SweepGradient(0, 0, HUE_COLORS, null);
			huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			huePaint.setShader(shader);
			huePaint.setStyle(Paint.Style.STROKE);
			colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			colorPaint.setColor(initialColor);
		}

		@Override
		public void onDraw(Canvas canvas) {
			// The translation makes (0,0) the view center, which matches bounds, the circle and
			// the gradient.
			canvas.translate(centerX, centerY);
			canvas.drawOval(bounds, huePaint);
	        canvas.drawCircle(0, 0, radius, colorPaint);
	        // While a press that began in the circle is held, an outline ring is drawn around the
	        // circle. It is opaque while the finger stays inside and half transparent once the
	        // finger slides out.
	        if (tracking) {
	        	// The color is saved because setAlpha changes the paint's color. Restoring it
	        	// together with FILL keeps the circle at the chosen color on the next frame.
	        	int color = colorPaint.getColor();
	        	colorPaint.setStyle(Paint.Style.STROKE);
	        	colorPaint.setAlpha(pressedInside ? 0xff : 0x80);
	        	canvas.drawCircle(0, 0, radius + colorPaint.getStrokeWidth(), colorPaint);
	        	colorPaint.setStyle(Paint.Style.FILL);
	        	colorPaint.setColor(color);
	        }
	    }

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// Example: a 600 by 900 view gives smallest 600, ring stroke 100, outline stroke 20,
			// radius 100 and d 250, so the ring's outer edge lies at 300, half the smaller side.
			// Integer division truncates all of these values before they are stored as floats.
			centerX = w / 2;
			centerY = h / 2;
	        int smallest = w > h ? h : w;
	        huePaint.setStrokeWidth(smallest / 6);
	        colorPaint.setStrokeWidth(smallest / 30);
	        radius = smallest / 6;
	        float d = 0.5f * (smallest - huePaint.getStrokeWidth());
	        bounds = new RectF(-d, -d, d, d);
	        setMeasuredDimension(w, h);
	    }

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float dx = event.getX() - centerX;
			float dy = event.getY() - centerY;
			// Distance from the view center decides whether the touch is on the center circle.
			// Points anywhere else, on the ring or beyond it, count as outside.
			boolean insideCircle = Math.sqrt(dy * dy + dx * dx) <= radius;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the circle has no break, so it falls through to ACTION_MOVE with
				// tracking false and sets the color at once.
				tracking = insideCircle;
				if (insideCircle) {
					pressedInside = true;
					invalidate();
					break;
				}
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					// While tracking, a redraw is needed only when the finger crosses the circle's
					// edge; otherwise the event is dropped.
					if (pressedInside != insideCircle) {
						pressedInside = insideCircle;
					} else {
						break;
					}
				} else {
					// With screen y pointing down, atan2 grows clockwise from the positive x axis,
					// as the sweep gradient does. Dividing by 2π gives -0.5..0.5, and adding 1 to
					// negatives maps it to 0..1. For example, straight up (dx 0, dy -1) gives
					// -0.25, which becomes 0.75.
					float angle = (float) Math.atan2(dy, dx) / 6.283185F;
					if (angle < 0) {
						angle++;
					}
		        	colorPaint.setColor(colorAt(angle));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// The pick is reported only when the press both started and ended inside the
				// circle; releasing outside the circle just ends tracking.
				if (tracking) {
					if (insideCircle) {
						listener.onColorPicked(colorPaint.getColor());
					}
					tracking = false;
					invalidate();
				}
			default:
			}
			// Returning true for every event keeps the rest of the gesture coming to this view.
			return true;
		}
	}
}
