/*
 * Switches the main screen's bottom navigation to the video tab. It puts both icons and both
 * labels into the video-active look, shows pager page 1 without animation, then logs the click.
 * WeatherTabClickListener does the reverse with page 0.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.report.qy.tools.R;

import databinding.MainNavBinding;
import kotlin.jvm.internal.Intrinsics;

public final class VideoTabClickListener implements View.OnClickListener {
    public final MainNavBinding nav;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainNavBinding _nav = this.nav;
        MainActivity mainActivity = this.activity;
        // Both checks throw if the constructor was given nulls, before any view changes.
        Intrinsics.checkNotNullParameter(_nav, "$this_with");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        _nav.weatherIcon.setImageResource(R.drawable.ic_nav_weather);
        _nav.videoIcon.setImageResource(R.drawable.ic_nav_video_active);
        _nav.weatherLabel.setTextColor(mainActivity.getResources().getColor(R.color.nav_default));
        _nav.videoLabel.setTextColor(mainActivity.getResources().getColor(R.color.nav_video_active));
        // Index 1 must exist in MainActivity's pages list, which backs the pager through
        // MainPagerAdapter; false skips the scroll animation.
        _nav.viewPager.setCurrentItem(1, false);
        AppUtils.logEvent("Weather_main_video_click", null);
    }

    public VideoTabClickListener(MainNavBinding mainNavBinding, MainActivity mainActivity) {
        this.nav = mainNavBinding;
        this.activity = mainActivity;
    }
}
