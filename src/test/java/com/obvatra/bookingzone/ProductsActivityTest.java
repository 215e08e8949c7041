/*
 * Tests ProductsActivity against the mock server. It posts the category id, shows the category
 * name as its title and lists the products as cards that open the details screen. It shows a toast
 * on an empty list, on a 500 and on an unreachable server.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProductsActivityTest extends ServerTest {

    /**
     * Category 3, "Cameras": the extras MainActivity sends for the third row.
     */
    static ProductsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)
                .putExtra("id", "3").putExtra("name", "Cameras");
        return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCategorysProductsAndATapOpensTheDetails() throws Exception {
        // The second product has only a name and a price, yet it still counts as one of the two
        // items.
        answer("{\"products\":[{\"id\":\"7\",\"productName\":\"Tent\",\"productDescription\":\"For four\","
                + "\"productImage1\":\"s.png\",\"productImage2\":\"b.png\",\"price\":\"300\"},{\"productName\":\"Lamp\",\"price\":\"20\"}]}");
        ProductsActivity activity = open();
        settle();
        assertEquals("id=3", request());
        assertEquals("Cameras", activity.textTitle.getText().toString());
        assertEquals(2, activity.productsRecyclerView.getAdapter().getItemCount());
        // getChildAt(0) is the first card laid out, Tent, whose price gets the "Price : ₹" prefix.
        View card = activity.productsRecyclerView.getChildAt(0);
        assertEquals("Price : ₹300", text(card, R.id.text_price));
        card.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Pairs of extra key and expected value. The details screen gets every product field, with
        // the image keys shortened to image1 and image2.
        String[] extras = {"id", "7", "name", "Tent", "description", "For four", "image1", "s.png", "image2", "b.png", "price", "300"};
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], details.getStringExtra(extras[i]));
        }
    }

    @Test
    public void saysSoWhenThereAreNoProductsOrTheServerFails() throws Exception {
        answerError();
        // The 500 answers the first open and the empty list the second; the third open, after
        // shutdown, cannot connect.
        answer("{\"products\":[]}");
        open();
        settle();
        assertEquals("Server error, try again.", toast());
        open();
        settle();
        assertEquals("Products not available", toast());
        server.shutdown();
        open();
        settle();
        assertEquals("Server error, try again.", toast());
    }

    @Test
    public void theBackArrowClosesIt() {
        ProductsActivity activity = open();
        // back is a view on the screen, not the system Back key, and tapping it finishes the
        // activity.
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }
}
