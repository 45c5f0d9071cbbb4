/*
 * Starts the app through the shared base and checks that the activity reaches RESUMED with
 * HomeFragment shown, holding both the fingerprint entry view and the days pager.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.telsarex.android.client.fragments.HomeFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsOnHome() {
        start();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(fragment() instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.fingerprint_enter));
        assertNotNull(activity.findViewById(R.id.days_view_pager));
    }
}
