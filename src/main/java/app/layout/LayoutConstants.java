/*
 * Holds fixed layout numbers as public static int arrays that other code reads directly, plus one
 * string loaded from resources. Two-value arrays act as points and four-value arrays as rects,
 * mostly paired as an offset followed by a hit area. Only guideSetupText depends on an instance:
 * it stays null until a LayoutConstants is constructed, and each construction overwrites it.
 */
package app.layout;

import android.content.res.Resources;

import com.game.wifikeyboard.R;

// Fixed screen layout coordinates: points hold two values, rects four.
public class LayoutConstants {

	/**
	 * Static but assigned in the constructor, so code that reads it before any LayoutConstants
	 * exists gets null, and the last constructed instance's Resources decide its value.
	 */
	public static String guideSetupText;

	/**
	 * The values appear to be on a fixed design grid; nearby code scales by Layout.scaleX and
	 * scaleY, so they are not raw device pixels. Points are {x, y}. Rects that start at 0,0 look
	 * like {left, top, right, bottom} sizes placed at a paired point.
	 */
	public static final int[] menuOverlayOffset = {21, 53};
	public static final int[] menuCountdownOffset = {50, 360};
	public static final int[] menuCountdownHitArea = {0, 0, 300, 300};
	public static final int[] modeStripLayout = {50, 75, 210, 10};
	public static final int[] modeStripClip = {5, 60, 290, 230};
	/**
	 * If a rect is a size placed at its point, the guide button spans x 390 to 880 and y 360 to
	 * 460. Start at y 550 and the alternate guide at y 450 use the same x and the same 490-wide
	 * area.
	 */
	public static final int[] menuGuideOffset = {390, 360};
	public static final int[] menuGuideHitArea = {0, 0, 490, 100};
	public static final int[] menuStartOffset = {390, 550};
	public static final int[] menuStartHitArea = {0, 0, 490, 100};
	public static final int[] menuGuideAltOffset = {390, 450};
	public static final int[] menuSettingsOffset = {1040, 620};
	public static final int[] menuSettingsHitArea = {0, 0, 100, 115};
	public static final int[] menuRankOffset = {915, 500};
	public static final int[] menuRankHitArea = {0, 0, 350, 100};
	public static final int[] menuShareOffset = {915, 360};
	public static final int[] menuShareHitArea = {0, 0, 350, 100};
	public static final int[] versionLabelOffset = {1270, 710};

	/**
	 * Despite the Bounds names these hold two values, so they are points; each button's size is in
	 * the matching Region array. For example, up spans x 60 to 290 and down starts at 330.
	 */
	public static final int[] upButtonBounds = {60, 35};
	public static final int[] downButtonBounds = {330, 35};
	public static final int[] statusBarBounds = {600, 50};
	public static final int[] upButtonRegion = {0, 0, 230, 100};
	public static final int[] downButtonRegion = {0, 0, 230, 100};
	public static final int[] leftButtonBounds = {1150, 35};
	public static final int[] leftButtonRegion = {0, 0, 100, 100};
	public static final int[] rightButtonBounds = {140, 515};
	public static final int[] rightButtonRegion = {0, 0, 150, 150};
	public static final int[] confirmButtonBounds = {990, 515};
	public static final int[] confirmButtonRegion = {0, 0, 150, 150};
	/**
	 * Holds the same point as confirmButtonBounds.
	 */
	public static final int[] statusLabelBounds = {990, 515};
	public static final int[] keyLabelBounds = {390, 240};
	public static final int[] playerPanelBounds = {100, 330, 1080, 360};
	/**
	 * Each value is one of the getDrawable cases 26 to 43 in DrawableCache, and all eighteen
	 * appear exactly once, so the array only fixes an order over those ids.
	 */
	public static final int[] cameraModeIds = {31, 32, 33, 26, 34, 35, 36, 37, 38, 39, 40, 28, 41, 29, 27, 30, 42, 43}; //DRAWABLE IDS

	/**
	 * Forms a three by three grid with x at 710 or 720, 910 and 1110 and y at 30, 250 and 470,
	 * each point followed by a 150 by 150 rect. Points 51, 53 and 55 add to the bottom row at x
	 * 60, 500 and 280, in that order.
	 */
	public static final int[] layoutPoint33 = {710, 30};
	public static final int[] layoutRect34 = {0, 0, 150, 150};
	public static final int[] layoutPoint35 = {910, 30};
	public static final int[] layoutRect36 = {0, 0, 150, 150};
	public static final int[] layoutPoint37 = {1110, 30};
	public static final int[] layoutRect38 = {0, 0, 150, 150};
	public static final int[] layoutPoint39 = {720, 250};
	public static final int[] layoutRect40 = {0, 0, 150, 150};
	public static final int[] layoutPoint41 = {910, 250};
	public static final int[] layoutRect42 = {0, 0, 150, 150};
	public static final int[] layoutPoint43 = {1110, 250};
	public static final int[] layoutRect44 = {0, 0, 150, 150};
	public static final int[] layoutPoint45 = {720, 470};
	public static final int[] layoutRect46 = {0, 0, 150, 150};
	public static final int[] layoutPoint47 = {910, 470};
	public static final int[] layoutRect48 = {0, 0, 150, 150};
	public static final int[] layoutPoint49 = {1110, 470};
	public static final int[] layoutRect50 = {0, 0, 150, 150};
	public static final int[] layoutPoint51 = {60, 470};
	public static final int[] layoutRect52 = {0, 0, 150, 150};
	public static final int[] layoutPoint53 = {500, 470};
	public static final int[] layoutRect54 = {0, 0, 150, 150};
	public static final int[] layoutPoint55 = {280, 470};
	public static final int[] layoutRect56 = {0, 0, 150, 150};
	public static final int[] layoutRect57 = {50, 25, 625, 420};
	/**
	 * Another grid: three columns 225 apart at x 75, 300 and 525, and rows 185 apart at y 650, 835
	 * and 1020. Points 67 to 69 form the row above at y 465, with the middle column listed last.
	 */
	public static final int[] layoutPoint58 = {75, 650};
	public static final int[] layoutPoint59 = {300, 650};
	public static final int[] layoutPoint60 = {525, 650};
	public static final int[] layoutPoint61 = {75, 835};
	public static final int[] layoutPoint62 = {300, 835};
	public static final int[] layoutPoint63 = {525, 835};
	public static final int[] layoutPoint64 = {75, 1020};
	public static final int[] layoutPoint65 = {300, 1020};
	public static final int[] layoutPoint66 = {525, 1020};
	public static final int[] layoutPoint67 = {75, 465};
	public static final int[] layoutPoint68 = {525, 465};
	public static final int[] layoutPoint69 = {300, 465};
	public static final int[] layoutRect70 = {26, 25, 700, 420};

	public static final int[] webcamLogoOffset = {20, 20};
	public static final int[] webcamOptionOffset = {1120, 230};
	public static final int[] webcamOptionHitArea = {0, 0, 150, 150};
	public static final int[] webcamPlayOffset = {1120, 590};
	public static final int[] webcamPlayHitArea = {0, 0, 150, 150};
	public static final int[] webcamRateOffset = {10, 590};
	public static final int[] webcamRateHitArea = {0, 0, 150, 150};
	public static final int[] webcamStartOffset = {525, 640};
	public static final int[] webcamStartHitArea = {0, 0, 230, 100};
	public static final int[] webcamOverlayOffset = {640, 95};
	public static final int[] webcamShareOffset = {350, 200};
	public static final int[] webcamHelpOffset = {350, 390};
	public static final int[] webcamScoreOffset = {620, 405};
	public static final int[] webcamShareHitArea = {0, 0, 230, 100};
	public static final int[] webcamHelpHitArea = {0, 0, 230, 100};
	public static final int[] layoutPoint86 = {380, 350};
	public static final int[] layoutPoint87 = {380, 540};
	public static final int[] layoutPoint88 = {380, 440};
	public static final int[] layoutPoint89 = {905, 350};
	public static final int[] layoutPoint90 = {905, 490};
	public static final int[] layoutPoint91 = {35, 345};
	/**
	 * Each of these sits 10 left of and 10 above a webcam counterpart: 92 against option {1120,
	 * 230}, 94 against play {1120, 590}, 95 against rate {10, 590} and 93 against start {525,
	 * 640}.
	 */
	public static final int[] layoutPoint92 = {1110, 220};
	public static final int[] layoutPoint93 = {515, 630};
	public static final int[] layoutPoint94 = {1110, 580};
	public static final int[] layoutPoint95 = {0, 580};
	public static final int[] layoutPoint96 = {340, 380};
	public static final int[] layoutPoint97 = {340, 190};

	public Resources resources;

	/**
	 * Needs a non-null Resources because getString is called on it at once; a missing guide_setup
	 * entry makes getString throw Resources.NotFoundException.
	 */
	public LayoutConstants(Resources resources) {
		this.resources = resources;

		guideSetupText = resources.getString(R.string.guide_setup);
	}
}
