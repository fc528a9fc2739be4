/*
 * Serves a two-page pager: page 0 is the add-apk fragment and page 1 the delete-apk fragment, each
 * titled from a string resource.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.fragments.FragmentExListAddApk;
import booster.cleaner.optimizer.fragments.FragmentExListDeleteApk;

public class ExceptionListPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;
    /**
     * Static, so each new adapter overwrites the titles for every instance with strings from its
     * own context.
     */
    private static String TITLE_FRAGMENTS[] ;

    public ExceptionListPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        TITLE_FRAGMENTS = new String []{context.getString(R.string.title_add), context.getString(R.string.title_delete)};
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 build a fragment; any other position returns null, which
        // getCount's fixed 2 never asks for.
        switch (position) {
            case 0:
                fragment = FragmentExListAddApk.newInstance();
                break;
            case 1:
                fragment = FragmentExListDeleteApk.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLE_FRAGMENTS[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
