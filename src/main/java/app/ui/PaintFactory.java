/*
 * Creates ColorPaint objects on first request for ids 1 to 7, sets their alignment and stroke
 * where needed, and caches them in a SparseArray by id.
 */
package app.ui;

import android.graphics.Paint;
import android.util.SparseArray;

import com.game.core.GameBean;

import app.render.ColorPaint;

public class PaintFactory {

	public SparseArray<ColorPaint> paints;

	public PaintFactory(GameBean bean) {
		paints = new SparseArray<ColorPaint>();
	}

	public ColorPaint getPaint(int variant) {
		ColorPaint paint = paints.get(variant);
		if (paint == null) {
			switch (variant) {
			case 1:
				paint = new ColorPaint(255, 0, 0, 0);
				break;
			case 2:
				paint = new ColorPaint(255, 0, 0, 0, 40);
				paint.setTextAlign(Paint.Align.RIGHT);
				break;
			case 3:
				paint = new ColorPaint(255, 0, 0, 0);
				break;
			case 4:
				paint = new ColorPaint(255, 0, 210, 255, 80);
				paint.setTextAlign(Paint.Align.LEFT);
				break;
			case 5:
				paint = new ColorPaint(255, 255, 255, 255, 80);
				paint.setTextAlign(Paint.Align.LEFT);
				// setARGB replaces the colour given to the constructor, so this paint ends as
				// opaque black drawn as a 10-pixel stroke; case 7 instead stays white.
				paint.setARGB(255, 0, 0, 0);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(10);
				break;
			case 6:
				paint = new ColorPaint(255, 0, 0, 0, 100);
				paint.setTextAlign(Paint.Align.CENTER);
				break;
			case 7:
				paint = new ColorPaint(255, 255, 255, 255, 100);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setARGB(255, 255, 255, 255);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(10);
				break;
			}
			// Ids outside 1 to 7 match no case, so null is stored and returned, and the next call
			// finds null again and repeats the switch.
			paints.put(variant, paint);
		}
		return paint;
	}
}
