package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DialogsAndAdsTest extends AppDriver {

    AlertDialog sent(int message) throws InterruptedException {
        bean.handler.sendEmptyMessage(message);
        return dialog();
    }

    @Test
    public void helpDialogShows() throws Exception {
        start();
        AlertDialog help = sent(15);
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.dialog_connect), shadowOf(help).getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectionErrorShowsUntilCancelledThenFinishes() throws Exception {
        start();
        AlertDialog error = sent(16);
        assertEquals(activity.getString(R.string.dialog_error), shadowOf(error).getTitle().toString());
        assertTrue(error.isShowing());
        assertFalse(activity.isFinishing());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenusAdRequestAsksBothStandInsAndHoldsNone() throws Exception {
        start();
        waitScene(2); // the menu's first step sends 5, which queues 4 while no ad is loaded
        waitFor(() -> !ShadowLog.getLogsForTag("RewardedAd").isEmpty(), 2000);
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertFalse(activity.interstitialAd.isAdLoaded());
        assertNull(activity.rewardedAd);
    }

    @Test
    public void aHeldRewardedAdIsShownOnceAndDropped() throws Exception {
        start();
        activity.rewardedAd = new d.c.b.a.a.x.a();
        bean.handler.sendEmptyMessage(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.rewardedAd);
        assertTrue(ShadowLog.getLogsForTag("RewardedAd").isEmpty());
    }
}
