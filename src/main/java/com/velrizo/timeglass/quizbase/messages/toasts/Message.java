/*
 * An immutable pair of a text and its ToastType that is posted through ToastEventBus; the
 * package-private constructor means only code in this package, such as ToastUtils.enqueueMessage,
 * creates one.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

public class Message {

    private final String message;
    private final ToastType toastType;

    Message(String message, ToastType toastType) {
        this.message = message;
        this.toastType = toastType;
    }

    public String getMessage() {
        return message;
    }

    public ToastType getToastType() {
        return toastType;
    }

    public boolean requiresRefresh() {
        return toastType.requiresRefresh();
    }
}
