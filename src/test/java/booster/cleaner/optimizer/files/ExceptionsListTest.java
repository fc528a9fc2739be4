/*
 * Robolectric tests for the exceptions list screen, opened from the main screen's app_ex_layout
 * with two user apps registered. The add tab lists the apps that are not exceptions, and the
 * delete tab lists the ones that are. The first test moves Maps through both tabs and checks that
 * the added exception outlives the screen. The second checks that a package removed while the
 * screen is closed no longer appears when it opens again.
 */
package booster.cleaner.optimizer.files;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.fragments.FragmentExListAddApk;
import booster.cleaner.optimizer.fragments.FragmentExListDeleteApk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static booster.cleaner.optimizer.files.AppsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The exceptions list, opened from the main screen, and its rescan after a package change. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionsListTest {

    @Before
    public void setUp() throws Exception {
        // The fixture is reset first, so Maps and Notes are the only user apps the screen can
        // list.
        AppsFixture.setUp();
        userApp("com.example.maps", "Maps", 30_000_000L, 1000L, PackageInfo.INSTALL_LOCATION_AUTO);
        userApp("com.example.notes", "Notes", 5_000_000L, 3000L, PackageInfo.INSTALL_LOCATION_AUTO);
    }

    @Test
    public void addedExceptionsAreKeptUntilDeleted() throws Exception {
        Activity screen = open(openMain(), R.id.app_ex_layout);
        View add = tab(screen, FragmentExListAddApk.class);
        assertEquals(Arrays.asList("Maps", "Notes"), names(add));
        check(add, "Maps");
        add.findViewById(R.id.button_add_exception_app).performClick();
        assertEquals(app().getString(R.string.label_add_explist_successfully), ShadowToast.getTextOfLatestToast());
        // Once added, Maps leaves the add tab at once, without reopening the screen.
        assertEquals(Collections.singletonList("Notes"), names(add));

        // A later start of the app reads the kept exceptions back.
        Activity main = back(screen);
        // Clearing this static field keeps the reopened screen from reusing whatever the previous
        // screen left in it.
        ListOfExceptionsActivity.appInfosAM = null;
        screen = open(main, R.id.app_ex_layout);
        // Index 1 is then read as the delete tab, which must hold the exception kept from before.
        select(screen, 1);
        View delete = tab(screen, FragmentExListDeleteApk.class);
        assertEquals(Collections.singletonList("Maps"), names(delete));

        check(delete, "Maps");
        delete.findViewById(R.id.button_delete_exception_app).performClick();
        assertEquals(Collections.emptyList(), names(delete));
        select(screen, 0);
        // Deleting the exception puts Maps back in the add tab, in the same order as before.
        assertEquals(Arrays.asList("Maps", "Notes"), names(tab(screen, FragmentExListAddApk.class)));
    }

    @Test
    public void removedAppLeavesTheListOnNextOpen() throws Exception {
        Activity screen = open(openMain(), R.id.app_ex_layout);
        assertEquals(Arrays.asList("Maps", "Notes"), names(tab(screen, FragmentExListAddApk.class)));
        Activity main = back(screen);

        removeApp("com.example.maps");
        // The app is removed and the broadcast sent while the screen is closed. The next open must
        // show only Notes.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        screen = open(main, R.id.app_ex_layout);
        assertEquals(Collections.singletonList("Notes"), names(tab(screen, FragmentExListAddApk.class)));
    }
}
