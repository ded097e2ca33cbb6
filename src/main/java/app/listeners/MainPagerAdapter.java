/*
 * Serves MainActivity's pages list to a FragmentPagerAdapter. Both the count and each item are
 * read straight from that list, so it must be filled before the pager first asks. By the adapter
 * contract, its size must not change without a notify call.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weather.forecast.daily.tools.activity.MainActivity;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    @Override
    public final int getCount() {
        return activity.pages.size();
    }

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        // Position ranges from 0 to getCount() minus one; pages.get throws for anything outside
        // that range.
        return activity.pages.get(position);
    }
}
