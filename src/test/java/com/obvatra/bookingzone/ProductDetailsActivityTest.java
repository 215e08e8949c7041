/*
 * Tests the product details screen: the day counter and total, the date requirement, the confirm
 * dialog, and the booking post with its toast. open() builds the screen from the same extras
 * ProductsActivity passes. book() picks a fixed date through the picker, taps book and answers the
 * confirm dialog with the given button.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailsActivityTest extends ServerTest {

    /**
     * A price of 300 makes the totals easy to trace: one day shows ₹300 and two days show ₹600.
     */
    static ProductDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("name", "Tent").putExtra("description", "For four").putExtra("image1", "s.png").putExtra("price", "300");
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    /** Picks 24/12/2026 with the calendar icon, then taps the book button and the dialog's button. */
    static void book(ProductDetailsActivity activity, int button) {
        activity.datepicker.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so DECEMBER is 11. The picker's positive button then
        // reports the date just as a user's pick would.
        picker.updateDate(2026, Calendar.DECEMBER, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // book() can run after a dialog has opened, since the date field keeps its value between
        // calls.
        activity.processtobook.performClick();
        tapInDialog(button);
    }

    @Test
    public void daysNeverGoBelowOneAndSetTheTotal() {
        ProductDetailsActivity activity = open();
        assertEquals("One Day Price : ₹300", activity.textPrice.getText().toString());
        // Minus at the starting value of 1 leaves it at 1. Two adds and one minus then give 2.
        activity.imageMinus.performClick();
        assertEquals("1", activity.textDays.getText().toString());
        activity.imageAdd.performClick();
        activity.imageAdd.performClick();
        activity.imageMinus.performClick();
        assertEquals("2", activity.textDays.getText().toString());
        // The total is days times price: 2 × 300 = 600.
        assertEquals("Total : ₹600", activity.textTotal.getText().toString());
    }

    @Test
    public void bookingNeedsADateAndPostsTheFormOnYes() throws Exception {
        session().edit().putString("id", "2").commit();
        answer("{\"message\":\"Booked\"}");
        ProductDetailsActivity activity = open();
        // No date has been picked yet, so booking stops at a toast and nothing is posted.
        activity.processtobook.performClick();
        assertEquals("Select date", toast());
        // Raises days to 2, so the posted form carries days=2 and total=600.
        activity.imageAdd.performClick();
        book(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Answering No closes the dialog without posting, so the server has still seen no request.
        assertEquals(0, server.getRequestCount());
        book(activity, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("24/12/2026", activity.viewdate.getText().toString());
        // Fields are checked by containment because the map's iteration order sets their order in
        // the body. The slash and the space are percent-encoded.
        String form = request();
        for (String field : new String[]{"id=2", "name=Tent", "description=For%20four", "image1=s.png",
                "price=300", "days=2", "total=600", "date=24%2F12%2F2026"}) {
            assertTrue(form, form.contains(field));
        }
        assertEquals("Booked", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saysSoWhenTheServerFailsOrCantBeReached() throws Exception {
        // A 500 reaches the screen as "Server Error" and the screen stays open, unlike after a
        // successful booking.
        answerError();
        ProductDetailsActivity activity = open();
        book(activity, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Server Error", toast());
        assertFalse(activity.isFinishing());
        // A new screen is used for the unreachable case, because the first one still holds its
        // date and state.
        server.shutdown();
        book(open(), DialogInterface.BUTTON_POSITIVE);
        settle();
        // Two toasts in all, one per attempt, shows that the unreachable-server case displays the
        // same message rather than none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Server Error", toast());
    }
}
