/*
 * Checks the bottom navigation of the products and my bookings screens. Each item starts its
 * screen and finishes the current one. Logout asks first, keeping the session on No and clearing
 * it on Yes.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bottom navigation of the products and my bookings screens. */
public class NavigationTest extends ServerTest {

    /**
     * Selecting an item by id fires the same listener a tap would, and idle() runs any posted work
     * before the checks.
     */
    static void select(Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
    }

    @Test
    public void itemsOpenTheirScreens() {
        int[] items = {R.id.home, R.id.aboutus, R.id.mybooking};
        Class<?>[] screens = {MainActivity.class, AboutUsActivity.class, MyBookingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each item gets a new ProductsActivity, because every selection finishes the screen
            // it was made on.
            Activity activity = ProductsActivityTest.open();
            select(activity, items[i]);
            assertEquals(screens[i].getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() {
        session().edit().putString("id", "2").commit();
        Activity activity = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        select(activity, R.id.logout);
        // The negative button leaves the stored id in place, so the next check still sees "2".
        tapInDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2", session().getString("id", null));
        // Logout is chosen again because the first dialog was dismissed without effect.
        select(activity, R.id.logout);
        tapInDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(session().getString("id", null));
        assertEquals(LoginActivity.class.getName(), started(activity));
    }
}
