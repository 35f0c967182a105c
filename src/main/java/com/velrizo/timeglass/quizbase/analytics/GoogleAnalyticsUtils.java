/*
 * Sends analytics events and bug reports to Google Analytics and Firebase through static state set
 * up by initTracker. Activity start and stop initialise the trackers lazily. The event, hint and
 * bug methods do not, so a call made before any initialisation fails inside their try block and is
 * dropped. Each of those methods logs locally first, then sends to Google Analytics and then to
 * Firebase.
 */
package com.velrizo.timeglass.quizbase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.utils.Hint;

import java.util.Arrays;

import static com.velrizo.timeglass.quizbase.analytics.EventCategory.HINT;

public class GoogleAnalyticsUtils {

    private static Tracker trackerInstance = null;
    private static FirebaseAnalytics firebaseAnalytics = null;

    public static void initTracker(Context context) {
        //Google Analytics
        trackerInstance = GoogleAnalytics.getInstance(context).newTracker(R.xml.tracker_config);

        //Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseApp.initializeApp(context);
    }

    public static void trackStartActivity(final Activity activity) {
        final Context applicationContext = activity.getApplicationContext();
        // Lazy initialisation uses the application context, so the static fields do not hold the
        // activity.
        if (trackerInstance == null) {
            initTracker(applicationContext);
        }
        GoogleAnalytics.getInstance(applicationContext).reportActivityStart(activity);

        // A screen view is sent on every start, with no screen name set here.
        trackerInstance.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackStopActivity(final Activity activity) {
        final Context applicationContext = activity.getApplicationContext();
        if (trackerInstance == null) {
            initTracker(applicationContext);
        }
        GoogleAnalytics.getInstance(applicationContext).reportActivityStop(activity);
    }

    public static void trackEvent(final EventName eventName) {
        // An empty label is sent when no details are given.
        trackEvent(eventName, "");
    }

    public static void trackEvent(final EventName eventName, final String eventDetails) {
        // Both sends share one try block, so if the Google Analytics send throws, the Firebase
        // send is skipped.
        try {
            Logger.log("sending tracked event: %s: %s: %s", eventName.getCategory(), eventName, eventDetails);

            sendGoogleAnalyticsEvent(eventName.getCategory().getText(), eventName.getText(), eventDetails);
            sendFirebaseEvent(eventName.getCategory().getText(), eventName.getText(), eventDetails);
        } catch (Exception e) {
            //errors while tracking are ignored
        }
    }

    public static void trackHintUsed(final Hint hint, final String clue) {
        try {
            Logger.log("sending hint used event: %s: %s", hint, clue);

            sendGoogleAnalyticsEvent(HINT.getText(), hint.getText(), clue);
            sendFirebaseEvent(HINT.getText(), hint.getText(), clue);
        } catch (Exception e1) {
            //errors while tracking are ignored
        }
    }

    /**
     * A trailing Throwable argument is treated as the cause: it is left out of formatting and its
     * stack trace is appended. For example, trackBug("Exception on %s", "x", e) produces
     * "Exception on x: " followed by the trace and also records e as a Crashlytics exception.
     */
    public static void trackBug(final String format, final Object... args) {
        try {
            Throwable throwable = null;
            String message;
            if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
                throwable = (Throwable) args[args.length - 1];
                message = String.format(format, Arrays.copyOf(args, args.length - 1)) + ": " + Log.getStackTraceString(throwable);
            } else {
                message = String.format(format, args);
            }

            Logger.log("sending bug event: %s", message);
            sendGoogleAnalyticsBug(message);
            sendFirebaseBug(message);
            // Null when no Throwable was passed, in which case only the text log line reaches
            // Crashlytics.
            sendFirebaseException(throwable);
        } catch (Exception e1) {
            //errors while tracking are ignored
        }
    }

    private static void sendFirebaseEvent(final String category, final String action, final String label) {
        final Bundle properties = new Bundle();
        // Firebase receives the category as the event name, the action as the item name and
        // "action: label" as the variant; an empty label gives, for example, "Rate: ".
        properties.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        properties.putString(FirebaseAnalytics.Param.ITEM_VARIANT, action + ": " + label);
        firebaseAnalytics.logEvent(category, properties);
    }

    private static void sendGoogleAnalyticsEvent(final String category, final String action, final String label) {
        trackerInstance.send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    private static void sendGoogleAnalyticsBug(final String bugDescription) {
        trackerInstance.send(new HitBuilders.ExceptionBuilder().setDescription(bugDescription).build());
    }

    private static void sendFirebaseBug(final String bugDescription) {
        // Adds a line to the Crashlytics log rather than creating a separate report.
        FirebaseCrashlytics.getInstance().log(bugDescription);
    }

    private static void sendFirebaseException(final Throwable throwable) {
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
