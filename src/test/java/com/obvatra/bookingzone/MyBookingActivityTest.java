/*
 * Checks that MyBookingActivity posts the session id and shows each booking as a card with
 * labelled days, date and total. Also checks that a 500 or an empty list shows a toast.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyBookingActivityTest extends ServerTest {

    @Test
    public void listsTheUsersBookings() throws Exception {
        // commit() writes synchronously, so the id is stored before the activity is built and
        // sends its request.
        session().edit().putString("id", "2").commit();
        answer("{\"bookings\":[{\"name\":\"Tent\",\"days\":\"2\",\"date\":\"24/12/2026\",\"total\":\"600\"}]}");
        MyBookingActivity activity = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        settle();
        // The only form field is the stored session id.
        assertEquals("id=2", request());
        View card = activity.mybookingRecyclerView.getChildAt(0);
        assertEquals("Tent", text(card, R.id.text_product_name));
        assertEquals("Total days 2", text(card, R.id.text_days));
        assertEquals("Date 24/12/2026", text(card, R.id.text_date));
        assertEquals("Total Rate ₹ 600", text(card, R.id.text_total));
    }

    @Test
    public void saysSoWhenThereAreNoneOrTheServerFails() throws Exception {
        // The 500 answers the first activity and the empty list the second. Each toast is read
        // after its own settle.
        answerError();
        answer("{\"bookings\":[]}");
        Robolectric.buildActivity(MyBookingActivity.class).setup();
        settle();
        assertEquals("Server error try agian", toast());
        Robolectric.buildActivity(MyBookingActivity.class).setup();
        settle();
        assertEquals("No Bookings", toast());
    }
}
