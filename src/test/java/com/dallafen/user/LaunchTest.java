/*
 * Checks that the app runs under UserApplication, that the package's launch intent targets
 * SendActivity, and that the started screen fills in tv_good_name.
 */
package com.dallafen.user;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherStartsTheHomeScreenUnderTheRealApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SendActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the launch intent, as a
        // launcher start would.
        SendActivity home = Robolectric.buildActivity(SendActivity.class, launch).setup().get();
        // Any non-empty goods name passes; the value itself is not checked.
        waitFor(() -> text(home, R.id.tv_good_name).length() > 0);
    }
}
