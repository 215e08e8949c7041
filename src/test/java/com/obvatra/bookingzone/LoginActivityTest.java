/*
 * Drives LoginActivity against the mock server. A known user's id is stored in the session and
 * MainActivity starts. A 500, a refusal and an unreachable server each show a toast and leave the
 * screen open.
 */
package com.obvatra.bookingzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ServerTest {

    /**
     * Fills both fields and taps login. The request goes out in the background, so callers must
     * call settle() before checking results.
     */
    static LoginActivity logIn(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.editEmail.setText("asha@example.com");
        activity.editPassword.setText(password);
        activity.btnLogin.performClick();
        return activity;
    }

    @Test
    public void aKnownUserIsKeptInTheSessionAndSentHome() throws Exception {
        answer("{\"id\":\"2\",\"message\":\"Welcome\"}");
        LoginActivity activity = logIn("secret");
        settle();
        // The form body is URL-encoded, so the @ in the email becomes %40.
        assertEquals("email=asha%40example.com&password=secret", request());
        assertEquals("2", session().getString("id", null));
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void aRefusedOrFailedLoginSaysWhyAndStays() throws Exception {
        // Queued answers are served in order: the first click gets the 500 and the second gets the
        // refusal.
        answerError();
        answer("{\"message\":\"Wrong password\"}");
        LoginActivity activity = logIn("guess");
        settle();
        assertEquals("Server error, try again.", toast());
        activity.btnLogin.performClick();
        settle();
        assertEquals("Wrong password", toast());
        assertNull(session().getString("id", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // After shutdown the connection fails, so onFailure runs with a real throwable rather than
        // a null body.
        server.shutdown();
        activity.btnLogin.performClick();
        settle();
        assertEquals("Server error, try again.", toast());
    }
}
