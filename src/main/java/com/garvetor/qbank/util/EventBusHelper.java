/*
 * Thin static wrappers over EventBus's default instance, so every caller posts to and subscribes
 * on one shared bus.
 */
package com.garvetor.qbank.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void register(Object registerObj) {
        // Checking isRegistered first turns a repeated register call into a no-op, since EventBus
        // rejects a second registration of the same object.
        boolean isRegister = EventBus.getDefault().isRegistered(registerObj);
        if (!isRegister) {
            EventBus.getDefault().register(registerObj);
        }
    }

    public static void unregister(Object unRegisterObj) {
        // Same guard on the way out, so unregistering twice, or without having registered, does
        // nothing.
        boolean isRegister = EventBus.getDefault().isRegistered(unRegisterObj);
        if (isRegister) {
            EventBus.getDefault().unregister(unRegisterObj);
        }
    }

}
