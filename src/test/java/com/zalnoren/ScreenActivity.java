/*
 * Test screen that records the last callback's key, body and the looper it ran on, and always
 * shows event 12.
 */
package com.zalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.models.Event;

import java.util.function.BooleanSupplier;

/**
 * The app's part, played by the tests and the host run: a screen of event 12 that keeps what it
 * is handed.
 */
public class ScreenActivity extends Activity implements IDataCallback, IEventActivity {
    public String key;
    public String data;
    public Looper looper;

    @Override
    public void getData(String key, String data) {
        this.key = key;
        this.data = data;
        // Kept so a test can check the callback ran on the main looper.
        looper = Looper.myLooper();
    }

    @Override
    public Event getEvent() {
        return new Event(12);
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the five-second cap; it returns quietly if done never holds, so
        // callers assert after it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
