package com.tortavex.xue.presenter.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus (otto). Subscribers get every event on the main thread: an event
 * posted from another thread (the download services post from theirs) is handed over to it.
 */
public class EventBusManager {

    private static final EventBusManager instance = new EventBusManager();

    /**
     * ANY turns off otto's own thread check; post keeps delivery on the main thread instead.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBusManager getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(final Object event) {
        // On the main thread the event is delivered before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            // From other threads delivery is queued on the main looper, so it happens later, in
            // posting order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }

    public void sendMessage(Message message) {
        // The Message goes out as an event itself; subscribers receive it by its type, Message.
        post(message);
    }
}
