/*
 * Checks SplashActivity's first-run consent dialog. Agreeing stores "agree" in the "cf"
 * preferences and starts MainActivity, while disagreeing finishes without starting anything. A
 * stored agreement skips the dialog, and the privacy link in the dialog text opens the pp address.
 * The dialog field is read straight from the activity and is null when no dialog was made.
 */
package com.weather.forecast.daily.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import app.listeners.PrivacyClickableSpan;

import com.weather.forecast.daily.tools.App;
import com.weather.report.qy.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean agreed(SplashActivity splash) {
        // Reads the same flag the activity writes on agreement; a missing flag counts as not
        // agreed.
        return splash.getSharedPreferences("cf", 0).getBoolean("agree", false);
    }

    @Test
    public void firstRunAsksAndAgreeingOpensMain() {
        SplashActivity splash = start();
        assertTrue(splash.dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.dialog.findViewById(R.id.agree).performClick();
        // Pending main-looper work from the click runs here, before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(splash.dialog.isShowing());
        assertTrue(agreed(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunGoesStraightOn() {
        // The flag is stored before the activity is built, so it is present when the activity is
        // created.
        App.Instance.getSharedPreferences("cf", 0).edit().putBoolean("agree", true).commit();
        SplashActivity splash = start();
        assertNull(splash.dialog);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingCloses() {
        SplashActivity splash = start();
        splash.dialog.findViewById(R.id.disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertFalse(agreed(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        SplashActivity splash = start();
        TextView content = splash.dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Takes the first PrivacyClickableSpan in the text; its range must cover exactly the
        // privacy_policy string.
        PrivacyClickableSpan link = text.getSpans(0, text.length(), PrivacyClickableSpan.class)[0];
        assertEquals(splash.getString(R.string.privacy_policy), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // onClick is called directly rather than routing a touch through the TextView.
        link.onClick(content);

        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(splash.getString(R.string.pp), view.getDataString());
    }
}
