/*
 * Switches the main screen's bottom navigation back to the weather tab. It puts icons and labels
 * into the weather-active look and shows pager page 0 without animation. It then pauses the video
 * fragment's playback and logs the click. The visual switch happens before the fragment is
 * checked, so the tab has already changed when that check throws.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.report.qy.tools.R;

import app.video.feed.VideoFeedFragment;
import kotlin.jvm.internal.Intrinsics;
import databinding.MainNavBinding;

public final class WeatherTabClickListener implements View.OnClickListener {
    public final MainNavBinding nav;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainNavBinding _nav = this.nav;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(_nav, "$this_with");
        // Both checks throw if the constructor was given nulls, before any view changes.
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        _nav.weatherIcon.setImageResource(R.drawable.ic_nav_weather_active);
        _nav.videoIcon.setImageResource(R.drawable.ic_nav_video);
        _nav.weatherLabel.setTextColor(mainActivity.getResources().getColor(R.color.nav_weather_active));
        _nav.videoLabel.setTextColor(mainActivity.getResources().getColor(R.color.nav_default));
        // Page 0 is the first entry of MainActivity's pages list; false skips the scroll
        // animation.
        _nav.viewPager.setCurrentItem(0, false);
        // Video playback is paused when leaving for weather. If videoFragment was never assigned,
        // nothing is passed to AppUtils.logEvent and the click ends in an exception.
        VideoFeedFragment videoFeedFragment = mainActivity.videoFragment;
        if (videoFeedFragment != null) {
            videoFeedFragment.pausePlayback();
            AppUtils.logEvent("Weather_main_weather_click", null);
            return;
        }
        // Reached only when videoFragment was never assigned; the pause and the log are both
        // skipped.
        Intrinsics.throwUninitializedPropertyAccessException("videoFragment");
        throw null;
    }

    public WeatherTabClickListener(MainNavBinding mainNavBinding, MainActivity mainActivity) {
        this.nav = mainNavBinding;
        this.activity = mainActivity;
    }
}
