/*
 * Checks that both adapters reject an init made off the main thread only when the app is flagged
 * debuggable. First each adapter is initialized on a worker thread with the flag clear and must
 * return itself. Then the flag is set, and fresh adapters must throw a RuntimeException whose
 * message starts with the main-thread text.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainThreadGuardTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Initializes the adapter on another thread; returns what init returned or threw. */
    private Object initOffTheMainThread(HyprMediateAdapter adapter, String configuration) throws InterruptedException {
        // join waits for the worker, so the result holds init's return value or the
        // RuntimeException it threw. Any other throwable ends the worker and leaves the result
        // null.
        AtomicReference<Object> result = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(adapter.init(activity, JsonParser.parseString(configuration).getAsJsonObject(), "player-1", new RecordingDelegate()));
            } catch (RuntimeException e) {
                result.set(e);
            }
        });
        thread.start();
        thread.join();
        return result.get();
    }

    @Test
    public void onlyADebuggableAppGetsTheRuntimeException() throws InterruptedException {
        HyprMediateAdapter unityAds = new UnityAds_HyprAdapter();
        HyprMediateAdapter vungle = new Vungle_HyprAdapter();
        assertSame(unityAds, initOffTheMainThread(unityAds, "{\"gameID\": \"1234567\"}"));
        assertSame(vungle, initOffTheMainThread(vungle, "{\"appID\": \"vungle-app\"}"));

        // Only this flag differs between the two halves of the test.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (HyprMediateAdapter adapter : new HyprMediateAdapter[] {new UnityAds_HyprAdapter(), new Vungle_HyprAdapter()}) {
            // One configuration carries both keys, so the same string suits either adapter.
            Object thrown = initOffTheMainThread(adapter, "{\"gameID\": \"1234567\", \"appID\": \"vungle-app\"}");
            assertEquals(RuntimeException.class, thrown.getClass());
            // Compares the first 33 characters, exactly the length of the expected text, so
            // anything the message adds after it is ignored.
            assertEquals("Expected to be on the main thread", ((RuntimeException) thrown).getMessage().substring(0, 33));
        }
    }
}
