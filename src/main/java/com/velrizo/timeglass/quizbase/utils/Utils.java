/*
 * Static helpers used across the quiz app: they check for Google Play services, format percentages
 * and level names, sort answer letters by locale, hash strings, work out the phone's country and
 * adjust the window or view rendering. Most helpers keep no state between calls. The exceptions
 * are a lazily built Collator and a per-thread MD5 digest. Country lookup tries several sources in
 * turn, from the SIM to CDMA system properties to the default locale, and stops at the first that
 * yields a value.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.instantapps.InstantApps;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Utils {
    /**
     * Matches any level name whose first character is '@', which marks it as a reference to a
     * string resource rather than literal text.
     */
    private static final Pattern TRANSLATABLE_LOCAL_LEVEL_NAME = Pattern.compile("^@.*");

    /**
     * Each thread gets its own digest because a MessageDigest holds state while hashing; digest()
     * resets it, so the same instance can be reused for the next call.
     */
    private static final ThreadLocal<MessageDigest> MESSAGE_DIGEST = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    };


    /**
     * Short-circuits in order: the build flag first, then a Play services SUCCESS result, then
     * whether the Play Games app is installed.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        return Constants.HAS_GAME_SERVICES
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==  ConnectionResult.SUCCESS
                && isGooglePlayGamesInstalled(context);
    }

    private static boolean isGooglePlayGamesInstalled(Context context) {
        try {
            // The lookup throws NameNotFoundException when the package is absent, so reaching the
            // next line means the app is installed.
            context.getPackageManager().getPackageInfo("com.google.android.play.games", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Integer division truncates, so 1 of 3 gives 33 and 3 of 4 gives 75; a zero denominator
     * yields 0 instead of throwing.
     */
    public static int percentage(int numerator, int denominator) {
        if (denominator == 0)
            return 0;
        return 100 * numerator / denominator;
    }

    public static String getDifficultyImage(QuizQuestion quizQuestion) {
        // For example, difficulty 2 on a completed question gives "lv2c", and the same question
        // still open gives "lv2".
        return "lv" + quizQuestion.getDifficulty() + (quizQuestion.isCompleted() ? "c" : "");
    }

    public static void updateFullscreen(Window window) {
        if (GameState.isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Built once on first use and shared afterwards by every sort.
     */
    private static Collator collator;

    private static Collator getCollator() {
        if(collator == null) {
            collator = Collator.getInstance(Constants.ANSWER_LOCALE);
            // At TERTIARY strength, differences in accent and case still decide the order, so 'a'
            // and 'A' are not treated as equal.
            collator.setStrength(Collator.TERTIARY);
        }
        return collator;
    }

    public static List<Character> sortCharacters(List<Character> chars) {
        // Collator compares Strings, so each char is wrapped as a one-character String for the
        // sort and unwrapped afterwards; an empty list gives an empty list.
        String[] charsAsString = new String[chars.size()];
        int i = 0;
        for(Character c : chars) {
            charsAsString[i++] = String.valueOf(c);
        }

        Collator collator = getCollator();
        Arrays.sort(charsAsString, collator);

        List<Character> sortedList = new ArrayList<>(chars.size());
        for(String sc : charsAsString) {
            sortedList.add(sc.charAt(0));
        }

        return sortedList;
    }


    /**
     * Copies nothing and only logs when a non-empty source differs in length from the target. An
     * empty source copies zero elements. Exceptions are reported to analytics and never thrown to
     * the caller.
     */
    public static void copyArray(Object[] from, Object[] to, String description) {
        try {
            if (from.length > 0 && from.length != to.length) {
                Logger.log("Array 'from'=" + from.length + " doesn't match 'to'=" + to.length + " for " + description);
                return;
            }

            // Lengths are equal here unless from is empty, so Math.min gives either the full
            // length or 0.
            System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Error in copy array", e);
            return;
        }
    }

    public static String md5(String word) {
        // Uses the platform default charset for the bytes. The 16-byte digest encodes to 22
        // URL-safe Base64 characters, since padding and line breaks are turned off.
        byte[] md5 = MESSAGE_DIGEST.get().digest(word.getBytes());
        return Base64.encodeToString(md5, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String getLevelName(Context context, QuizLevel quizLevel) {
        return getLevelName(context, quizLevel, null);
    }

    public static String getFullLevelName(Context context, QuizLevel quizLevel) {
        // Classic mode formats the name with level_name; every other mode uses level_expert_name.
        return getLevelName(context, quizLevel,
                quizLevel.getGameMode().isClassic() ? R.string.level_name : R.string.level_expert_name);
    }

    /**
     * fullNameFormatResId is a string resource with one format argument, which receives the raw
     * level name. It is ignored for translatable names.
     */
    public static String getLevelName(Context context, QuizLevel level, Integer fullNameFormatResId) {
        String levelName = level.getLevelName();
        final Matcher match = TRANSLATABLE_LOCAL_LEVEL_NAME.matcher(levelName);
        if (match.matches()) { //Translatable local name
            // Splits on whitespace: the first token is looked up as a string resource name exactly
            // as written, including the '@', and the second token, or "" if absent, becomes the
            // single format argument; any later tokens are dropped.
            final String[] split = StringUtils.split(levelName);
            final String key = split[0];
            final String param = split.length == 1? "" : split[1];
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException.
            final int resource = getResourceByName(context, key, "string");
            return removeTrailingNbsp(context.getString(resource, param));
        } else if(fullNameFormatResId != null){
            return context.getString(fullNameFormatResId, levelName);
        } else {
            return levelName;
        }
    }

    private static String removeTrailingNbsp(String levelName) {
        return levelName.substring(0, levelName.endsWith("\u00A0") ? levelName.length() - 1 : levelName.length());
    }

    public static int getResourceByName(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static void checkAppReplacingState(Activity activity) {
        // If resources are null, the bug is reported and the app's own process is killed.
        if (activity.getResources() == null) {
            GoogleAnalyticsUtils.trackBug("App is replacing: getResources is null. Kill process");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
    }

    public static boolean isDebug() {
        return false;
    }


    public static String readPhoneCountryCode(Context context) {
        // On an emulator the SIM and CDMA sources are skipped and the default locale is used
        // directly.
        if(CommonUtils.isEmulator()) {
            return readCountryFromLocale();
        }

        String country = readCountryCodeFromSim(context);

        if (country == null) {
            country = readCountryCodeFromCDMA();
        }

        if (country == null) {
            country = readCountryFromLocale();
            Logger.log("Cannot establish country code, reverting to default locale: %s", country);
            GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country unknown, reverting to default");
        }

        return country;
    }

    private static String readCountryCodeFromSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimCountryIso gives a lowercase ISO code, for example "us", which is returned as
            // "US". A blank value returns null so the caller falls through to the next source.
            String simCountryCode = tm.getSimCountryIso();

            if (StringUtils.isNotBlank(simCountryCode)) {
                GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country from SIM");
                return simCountryCode.toUpperCase();
            }
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception resolving simCountryCode", e);
        }
        return null;
    }

    private static String readCountryCodeFromCDMA() {
        try {
            // SystemProperties is not public SDK API, so its static get(String) is reached by
            // reflection. The receiver passed to invoke is ignored for a static method.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String operator = (String) get.invoke(c, "ro.cdma.home.operator.numeric");
            if (StringUtils.isBlank(operator)) {
                return null;
            }

            // The operator numeric string starts with the three-digit mobile country code, so
            // "310004" gives 310. A shorter string throws, and that exception is caught below and
            // leads to null.
            String mcc = operator.substring(0, 3);
            if (StringUtils.isNotBlank(mcc)) {
                String country = MccTable.getCountryForMcc(Integer.valueOf(mcc));
                GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country from CDMA: " + country);
                return country.toUpperCase();
            }

        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception resolving CDMACountryCode", e);
        }
        return null;
    }

    private static String readCountryFromLocale() {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    // Software rendering for specific device models
    public static void disableAccelerationForProblematicDevices(View gameBoard) {
        // Switches the board to software rendering only on real devices whose Build.PRODUCT is one
        // of these four values.
        if(!CommonUtils.isEmulator() && Arrays.asList("starqltesq", "star2qltesq", "starqlteue", "star2qlteue").contains(android.os.Build.PRODUCT)) {
            gameBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static boolean isDemo(Context context) {
        return context.getResources().getBoolean(R.bool.const_is_demo);
    }

    public static boolean showInstallPrompt(Activity activity) {
        Uri uri = Uri.parse("https://quiz.example/menu");
        Intent postInstallIntent = new Intent("action", uri);
        GoogleAnalyticsUtils.trackEvent(EventName.INSTALL_PROMPT, activity.getLocalClassName());
        // Logs which activity asked for the prompt, then returns the Instant Apps library's own
        // result for showing the install prompt with the post-install intent.
        return InstantApps.showInstallPrompt(activity, postInstallIntent, 1234, "picture-quiz-logos-instant-app");
    }
}
