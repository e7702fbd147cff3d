/*
 * Checks the splash, exit-dialog, timed and QR-prompt ads from end to end through BrowserActivity;
 * AppTestBase restores every Constants switch these tests change.
 */
package com.BelmeRia.QGFawGlK;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** Ads through the ad SDK's stand-in, whose ads are placeholder views with the word 广告. */
public class AdTest extends AppTestBase {

    /**
     * A full-screen ad on show is expected to be the last child of the decor view. Any other view
     * there, or a different text, gives null.
     */
    private static View fullScreenAd(BrowserActivity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof TextView && "广告".contentEquals(((TextView) last).getText()) ? last : null;
    }

    @Test
    public void splashAdShowsInItsBoxAndItsEndHidesWelcome() {
        Constants.IS_SHOW_AD = true;
        Constants.IS_SHOW_WELCOME = true;
        // Terms are switched off so that only the splash ad decides when the welcome closes.
        Constants.IS_SHOW_REGLAWS = false;
        BrowserActivity a = start();
        ViewGroup box = a.findViewById(R.id.rl_add);
        assertEquals("广告", ((TextView) box.getChildAt(0)).getText().toString());
        // About 2 s after start the welcome is still up. By about 3.5 s the end of the ad has
        // hidden it through SplashModel.
        idle(2000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.divWelcome).getVisibility());
        idle(1500);
        assertEquals(View.GONE, a.findViewById(R.id.divWelcome).getVisibility());
    }

    @Test
    public void exitDialogShowsInfoFlowAd() {
        Constants.IS_SHOW_AD = true;
        BrowserActivity a = start();
        a.findViewById(R.id.btnExit1).performClick();
        AlertDialog d = dialog();
        assertTrue(d instanceof ExitDialog);
        assertEquals("广告", find(d.findViewById(android.R.id.custom), TextView.class).getText().toString());
        // In this ad dialog it is the positive button that finishes the activity.
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void timedFullScreenAdCountsDownAndRestartsWhenClosed() {
        // With these values the label reads a number in the fifties 2 s after start, and by about
        // 60 s the ad is the decor's last child.
        Constants.POPVEDIOAD_SPAN = "1";
        Constants.IS_SHOWADTIME = true;
        BrowserActivity a = start();
        TextView info = a.findViewById(R.id.txtAdInfo);
        idle(2000);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(info.getText().toString().matches("5\\d秒后休息一下"));
        assertNull(fullScreenAd(a));
        idle(58000);
        View ad = fullScreenAd(a);
        assertNotNull(ad);
        // A click closes the ad here. The close sends ShowRepeatAd, and 2 s later the countdown is
        // back in the fifties.
        ad.performClick();
        assertNull(fullScreenAd(a));
        idle(2000);
        assertTrue(info.getText().toString().matches("5\\d秒后休息一下"));
    }

    @Test
    public void qrPromptShowsFullScreenAd() {
        Constants.IS_SHOW_AD = true;
        BrowserActivity a = start();
        a.findViewById(R.id.QR_code_icon).performClick();
        assertEquals("请观看广告后使用本功能", message(dialog()));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(fullScreenAd(a));
    }
}
