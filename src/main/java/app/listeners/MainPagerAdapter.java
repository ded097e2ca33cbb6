package app.listeners;

import com.weather.forecast.daily.tools.activity.MainActivity;

public final class MainPagerAdapter extends androidx.fragment.app.g0_2 {
    public final MainActivity activity;

    /**
     * The page count is read from activity.pages on every call, so it follows changes to that
     * list.
     */
    @Override
    public final int c() {
        return activity.pages.size();
    }

    public MainPagerAdapter(MainActivity mainActivity, androidx.fragment.app.b0_2 fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }
}
