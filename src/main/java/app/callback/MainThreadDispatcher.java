/*
 * An Otto event bus whose post always delivers on the Android main thread. A call already on the
 * main looper publishes at once; any other thread wraps the event in a runnable queued on the
 * shared main-thread handler.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadDispatcher extends Bus {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object info) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(info);
        } else {
            // Hand the event over to the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so the recursive call takes the direct branch
                    // and publishes through the parent bus.
                    post(info);
                }
            });
        }
    }
}
