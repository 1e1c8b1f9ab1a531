/*
 * Serves pages from a list it keeps without copying: position n is list item n, and the page count
 * is the list size.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's pages, in list order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseListFragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, List<BaseListFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager has no fragment for this position yet, so each
        // page is taken from the list once and reused after that.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
