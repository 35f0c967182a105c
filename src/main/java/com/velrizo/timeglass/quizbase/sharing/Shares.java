/*
 * Builds a fixed, ordered list of share methods from configured names and hands it, with a quiz
 * question, to the shared share dialog.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.ArrayList;

public class Shares {
    private final ShareMethod[] methods;

    public static Shares allMethods() {
        return fromStrings(Constants.SHARES);
    }

    private static Shares fromStrings(String[] share) {
        ArrayList list = new ArrayList(share.length);
        for (String shareName : share) {
            // valueOf throws IllegalArgumentException on any unknown name, so one bad entry aborts
            // the whole build.
            list.add(ShareMethod.valueOf(shareName));
        }
        return new Shares((ShareMethod[]) list.toArray(new ShareMethod[list.size()]));
    }

    private Shares(ShareMethod[] methods) {
        this.methods = methods;
    }

    /**
     * Passes every configured method, in configured order, to the dialog.
     */
    public void showShareDialog(Activity activity, QuizQuestion question) {
        Dialogs.showShareDialog(activity, question, this.methods);
    }
}
