/*
 * Maps pager positions 0 to 3 to a new fragment each for install, delete, backup and move, and
 * gives each page a title read from string resources when the adapter is built.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.fragments.FragmentMFBackupApk;
import booster.cleaner.optimizer.fragments.FragmentMFDeleteApk;
import booster.cleaner.optimizer.fragments.FragmentMFInstallApk;
import booster.cleaner.optimizer.fragments.FragmentMFTransferApk;

/**
 * Four fixed pages of the apps manager: install, delete, backup and move.
 */
public class ManagerFilePagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 4;
    /**
     * Static, so every new adapter overwrites the titles for all instances; the order must match
     * the cases in getItem, index 0 being install.
     */
    private static String TITLE_FRAGMENTS[];

    public ManagerFilePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        TITLE_FRAGMENTS = new String[]{context.getString(R.string.title_install), context.getString(R.string.title_delete),
                context.getString(R.string.title_backup), context.getString(R.string.title_move)};
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a position only when the FragmentManager holds no fragment for it
        // yet, so each page is normally built once; a position outside 0 to 3 returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FragmentMFInstallApk.newInstance();
                break;
            case 1:
                fragment = FragmentMFDeleteApk.newInstance();
                break;
            case 2:
                fragment = FragmentMFBackupApk.newInstance();
                break;
            case 3:
                fragment = FragmentMFTransferApk.newInstance();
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
