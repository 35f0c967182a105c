/*
 * Shows styled toasts by two paths: enqueueMessage posts a Message on ToastEventBus for a
 * registered activity, which can hand it to showMessage, while the toast overloads show a toast at
 * once. Every path ends in showToast, which styles the toast from its ToastType. A null context is
 * ignored, and any Throwable from building or showing is sent to trackBug instead of being
 * rethrown.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class ToastUtils {

    public static void enqueueMessage(String message, ToastType toastType) {
        ToastEventBus.post(new Message(message, toastType));
    }

    public static void showMessage(Context context, Message message) {
        Logger.log("Showing message %s", message.getMessage());
        toast(context, message.getMessage(), message.getToastType());
    }

    public static void toast(Context ctx, int msgId, ToastType toastType) {
        if (ctx == null) return;
        try {
            // getString throws for an unknown resource id; the catch below reports that failure
            // together with the id.
            showToast(ctx, ctx.getString(msgId), toastType);
        } catch (Throwable e) {
            GoogleAnalyticsUtils.trackBug("toastShort exception for msgId %d", msgId, e);
        }
    }

    public static void toast(Context ctx, String msg, ToastType toastType) {
        if (ctx == null) return;
        try {
            showToast(ctx, msg, toastType);
        } catch (Throwable e) {
            GoogleAnalyticsUtils.trackBug("toastShort exception for message '%s'", msg, e);
        }
    }

    private static void showToast(Context ctx, String message, ToastType toastType) {
        // Toasts are skipped on API 27
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return;
        }
        // Builds on the application context rather than the passed one and places the toast at the
        // top of the screen.
        new StyleableToast.Builder(ctx.getApplicationContext())
                .text(message)
                .gravity(Gravity.TOP)
                .solidBackground()
                .backgroundColor(ToastColors.getTransparentColor(toastType.getColor()))
                .length(toastType.getDuration())
                .iconStart(toastType.getIcon()).show();
    }
}
