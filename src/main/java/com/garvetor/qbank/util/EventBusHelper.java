package com.garvetor.qbank.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(Object event) {
        EventBus.a().d(event);
    }

    public static void postSticky(Object event) {
        EventBus.a().f(event);
    }

    public static void register(Object registerObj) {
        boolean isRegister = EventBus.a().b(registerObj);
        if (!isRegister) {
            EventBus.a().a(registerObj);
        }
    }

    public static void unregister(Object unRegisterObj) {
        boolean isRegister = EventBus.a().b(unRegisterObj);
        if (isRegister) {
            EventBus.a().c(unRegisterObj);
        }
    }

}
