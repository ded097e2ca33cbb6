/*
 * Checks in Robolectric that the About screen's terms and privacy rows each start an ACTION_VIEW
 * intent for the tos and pp string resources. It also checks that the close control finishes the
 * activity. Each test builds a fresh activity through the full setup.
 */
package com.weather.forecast.daily.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weather.report.qy.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void termsAndPrivacyRowsOpenTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.terms).performClick();
        // getNextStartedActivity removes the intent it returns, so reading it right after each
        // click pairs each intent with the row that started it.
        Intent terms = shadowOf(about).getNextStartedActivity();
        about.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(about.getString(R.string.tos), terms.getDataString());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(about.getString(R.string.pp), privacy.getDataString());
    }

    @Test
    public void closeFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.close).performClick();
        assertTrue(about.isFinishing());
    }
}
