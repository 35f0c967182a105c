/*
 * A static wrapper over the greenrobot default EventBus: activities register to receive posted
 * Message objects and unregister when done, and post delivers a Message to the subscribers of that
 * type.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class ToastEventBus {
    private static final EventBus EVENT_BUS = EventBus.getDefault();

    public static void register(Activity activity) {
        EVENT_BUS.register(activity);
    }

    public static void unregister(Activity activity) {
        EVENT_BUS.unregister(activity);
    }

    public static void post(Message toastMessage) {
        EVENT_BUS.post(toastMessage);
    }
}
