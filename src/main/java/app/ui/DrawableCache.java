/*
 * Loads image resources once per integer id, scales them by Layout.scaleX and scaleY, and keeps
 * the resulting drawables in a SparseArray for the life of the cache. getDrawable maps each id to
 * a resource and to loadScaled or loadRotated. Both of those build a Matrix and hand the decoded
 * bitmap to transformBitmap, which wraps the transformed copy in a BitmapDrawable. Ids -1 to 56
 * have fixed images; every other id falls back to the mark image, decoded again for each id.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.game.wifikeyboard.R;

import app.layout.Layout;
import androidx.core.content.ContextCompat;

public class DrawableCache {

	public Context context;

	/**
	 * Keyed by the id passed to getDrawable; entries are never removed, so each loaded bitmap
	 * stays in memory while the cache is reachable.
	 */
	public SparseArray<Drawable> drawables;

	public BitmapFactory.Options decodeOptions;

	public DrawableCache(Context context) {
		decodeOptions = new BitmapFactory.Options();
		// Requests 16-bit RGB_565 pixels, half the memory of ARGB_8888 when the decoder honours
		// it; this one options object is reused for every decode.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;

		this.context = context;
		drawables = new SparseArray<Drawable>();
	}

	// Returns the drawable for the given id, decoding and scaling it on first use.
	public Drawable getDrawable(int variant) {
		// A null lookup means the id is not loaded yet. Once an entry is stored, later calls
		// return the same Drawable instance, so a change one caller makes to it is seen by all
		// callers.
		Drawable drawable = drawables.get(variant);
		if (drawable == null) {
			switch (variant) {
			case -1:
				// loaded unscaled
				drawable = ContextCompat.getDrawable(context, R.drawable.ground);
				break;
			// Ids -1 and 1 name the same resource but are cached apart, one unscaled and one
			// scaled.
			case 1:
				drawable = loadScaled(R.drawable.ground);
				break;
			case 2:
				drawable = loadScaled(R.drawable.ground_rotate);
				break;
			case 3:
				drawable = loadScaled(R.raw.logo);
				break;
			case 4:
				drawable = loadScaled(R.raw.icon_logo);
				break;
			case 5:
				drawable = loadScaled(R.raw.title);
				break;
			case 6:
				drawable = loadScaled(R.raw.guide);
				break;
			case 7:
				drawable = loadScaled(R.raw.start);
				break;
			case 8:
				drawable = loadScaled(R.raw.fb);
				break;
			case 9:
				drawable = loadScaled(R.raw.youtube);
				break;
			case 10:
				drawable = loadScaled(R.raw.name);
				break;
			case 11:
				drawable = loadScaled(R.raw.join);
				break;
			case 12:
				drawable = loadScaled(R.raw.question);
				break;
			case 13:
				drawable = loadScaled(R.raw.search);
				break;
			case 14:
				drawable = loadScaled(R.raw.book);
				break;
			case 15:
				drawable = loadScaled(R.raw.icon_book);
				break;
			case 16:
				drawable = loadScaled(R.raw.rotate);
				break;
			case 17:
				// Ids 17, 19, 21 and 23 all come from the next image, rotated 270, 180, 0 and 90
				// degrees, and each is cached under its own id.
				drawable = loadRotated(R.raw.next, 270);
				break;
			case 18:
				drawable = loadScaled(R.raw.back);
				break;
			case 19:
				drawable = loadRotated(R.raw.next, 180);
				break;
			case 20:
				drawable = loadScaled(R.raw.ok);
				break;
			case 21:
				drawable = loadScaled(R.raw.next);
				break;
			case 22:
				drawable = loadScaled(R.raw.delete);
				break;
			case 23:
				drawable = loadRotated(R.raw.next, 90);
				break;
			case 24:
				drawable = loadScaled(R.raw.done);
				break;
			case 25:
				drawable = loadScaled(R.raw.cm_bg);
				break;
			case 26:
				drawable = loadScaled(R.raw.cm_talkie);
				break;
			case 27:
				drawable = loadScaled(R.raw.cm_photo);
				break;
			case 28:
				drawable = loadScaled(R.raw.cm_keyboard);
				break;
			case 29:
				drawable = loadScaled(R.raw.cm_ipwebcam);
				break;
			case 30:
				drawable = loadScaled(R.raw.cm_mouse);
				break;
			case 31:
				drawable = loadScaled(R.raw.cm_bingo);
				break;
			case 32:
				drawable = loadScaled(R.raw.cm_chat);
				break;
			case 33:
				drawable = loadScaled(R.raw.cm_wifiwebcam);
				break;
			case 34:
				drawable = loadScaled(R.raw.cm_seven);
				break;
			case 35:
				drawable = loadScaled(R.raw.cm_red);
				break;
			case 36:
				drawable = loadScaled(R.raw.cm_ninety);
				break;
			case 37:
				drawable = loadScaled(R.raw.cm_bigtwo);
				break;
			case 38:
				drawable = loadScaled(R.raw.cm_deuces);
				break;
			case 39:
				drawable = loadScaled(R.raw.cm_avalon);
				break;
			case 40:
				drawable = loadScaled(R.raw.cm_mahjong);
				break;
			case 41:
				drawable = loadScaled(R.raw.cm_talkie2);
				break;
			case 42:
				drawable = loadScaled(R.raw.cm_black);
				break;
			case 43:
				drawable = loadScaled(R.raw.cm_screen);
				break;
			case 44:
				drawable = loadScaled(R.raw.icon_back);
				break;
			case 45:
				drawable = loadScaled(R.raw.setup);
				break;
			case 46:
				drawable = loadScaled(R.raw.guide01);
				break;
			case 47:
				drawable = loadScaled(R.raw.guide02);
				break;
			case 48:
				drawable = loadScaled(R.raw.guide03);
				break;
			case 49:
				drawable = loadScaled(R.raw.frame_lobby);
				break;
			case 50:
				drawable = loadScaled(R.raw.frame_cm);
				break;
			case 51:
				drawable = loadScaled(R.raw.frame_fb);
				break;
			case 52:
				drawable = loadScaled(R.raw.frame_setup);
				break;
			case 53:
				drawable = loadScaled(R.raw.frame_back);
				break;
			case 54:
				drawable = loadScaled(R.raw.volume_down);
				break;
			case 55:
				drawable = loadScaled(R.raw.volume_up);
				break;
			case 56:
				drawable = loadScaled(R.raw.home);
				break;

			default:
				// Any id without a case, including 0 and negatives other than -1, loads the mark
				// image and caches it under that id, so separate unknown ids hold separate copies.
				drawable = loadScaled(R.mipmap.mark);
				break;
			}
			drawables.put(variant, drawable);
		}
		return drawable;
	}

	/**
	 * The scale comes from Layout.scaleX and scaleY at the moment of first load; later changes to
	 * those fields do not affect drawables already cached.
	 */
	public final Drawable loadScaled(int id) {
		Matrix matrix = new Matrix();
		// Example: with scaleX and scaleY of 1.5, a 200 by 80 bitmap becomes 300 by 120.
		matrix.postScale(Layout.scaleX, Layout.scaleY);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id,
				decodeOptions);
		return transformBitmap(bitmap, matrix);
	}

	public final Drawable loadRotated(int id, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Rotation comes first, so the scale then acts on screen axes. A 100 by 40 image rotated
		// 90 degrees is 40 by 100, and scaleX 2 with scaleY 1 then gives 80 by 100.
		matrix.postScale(Layout.scaleX, Layout.scaleY);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id,
				decodeOptions);
		return transformBitmap(bitmap, matrix);
	}

	// Recycles the source bitmap when a new one was created.
	public final Drawable transformBitmap(Bitmap bitmap, Matrix matrix) {
		// Filtering is on, so scaled pixels are smoothed. If decodeResource returned null,
		// getWidth throws a NullPointerException and nothing is cached for that id.
		Bitmap b0 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), b0);
		// createBitmap can return the source itself when the matrix changes nothing, such as
		// scales of 1 with no rotation. Recycling it then would free the pixels the new drawable
		// draws, so only a different object is recycled.
		if (bitmap.hashCode() != b0.hashCode()) {
			bitmap.recycle();
		}
		return drawable;
	}
}
