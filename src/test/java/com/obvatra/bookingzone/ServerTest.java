/*
 * Base class for the screen tests. Before each test it starts a fresh MockWebServer, points
 * ApiClient at it and registers Picasso's provider, and after each test it shuts the server down.
 * Subclasses queue answers with answer() and answerError() and then act. They call settle() until
 * the progress dialog closes, then read the request, toasts, texts and started activities through
 * the static helpers.
 */
package com.obvatra.bookingzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obvatra.bookingzone.network.ApiClient;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/** The screens against a MockWebServer that ApiClient.BASE_URL points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * JUnit makes one instance per test method, so each test gets its own server and queued
     * answers never leak between tests.
     */
    final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // Without fail-fast, an unanswered request would wait on the empty queue until shutdown
        // and hang the test.
        dispatcher.setFailFast(new MockResponse().setBody("{}")); // what a test doesn't answer finds nothing
        server.setDispatcher(dispatcher);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // server.url("/") ends with a slash, as Retrofit's baseUrl needs for the relative endpoint
        // paths.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    void answerError() {
        server.enqueue(new MockResponse().setResponseCode(500));
    }

    String request() throws InterruptedException {
        // takeRequest blocks until a request arrives and returns the oldest first, so call it only
        // when a request was made.
        return server.takeRequest().getBody().readUtf8();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen's progress dialog is gone: Retrofit's callback has run. */
    static void settle() throws InterruptedException {
        // Polls at most 500 times, about five seconds of sleeps, so a lost callback ends the wait
        // instead of hanging. The Retrofit callback reaches the main looper only after the network
        // thread posts it there.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void tapInDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String started(Activity activity) {
        // Takes the next started intent off the queue, so two calls read two different starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static SharedPreferences session() {
        // Uses the same file name and mode that LoginActivity writes, so tests can seed or check
        // the stored id.
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
