/*
 * Checks that tapping a category opens ProductsActivity with the id and name taken from its row.
 * Also checks that the about screen shows the about string resource.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ServerTest {

    @Test
    public void aCategoryTapOpensItsProducts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 is the second row, so the expected id is "2" and, going by the list's
        // entries, the name is "Bikes".
        shadowOf(activity.categoriesList).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("Bikes", intent.getStringExtra("name"));
    }

    @Test
    public void aboutUsShowsTheAboutText() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.about), text(activity.getWindow().getDecorView(), R.id.text_about));
    }
}
