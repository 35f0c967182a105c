/*
 * Builds and chains three ad-consent dialogs: the main prompt, a partners details page and a
 * confirmation for non-personalized ads. The main prompt's yes button saves PERSONALIZED through
 * ConsentHelper.updateConsent. Its no button and its details link open the other two dialogs,
 * whose back buttons reopen the main prompt. The confirmation's agree button saves
 * NON_PERSONALIZED. Each dialog is made non-cancelable, so back presses and outside taps do not
 * close it. The static isShowing and shownBy fields are shared by all the dialogs and are read
 * together by isShowing().
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.ref.WeakReference;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import static com.velrizo.timeglass.quizbase.utils.Sounds.playButton;

/**
 * Chains the consent dialogs. The static isShowing flag stays true while the user moves between
 * them and is cleared once a choice is saved; it no longer counts once the activity that shows
 * them is destroyed, for example on rotation.
 */
public class ConsentDialog {

    /**
     * Set to true by each show method and cleared only when one of the two choices is saved, so
     * moving between dialogs keeps it true.
     */
    private static boolean isShowing;
    /**
     * A weak reference keeps this static field from holding a destroyed activity alive. It starts
     * empty, so isShowing() reports false before the first main prompt.
     */
    private static WeakReference<Activity> shownBy = new WeakReference<>(null);

    public static void showAdsConsentDialog(final Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.ads_consent_dialog, null);
        // The inflated layout supplies its own yes and no buttons, so the dialog's built-in
        // confirm button is hidden.
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, popupView).setTitleText("").showConfirmButton(false);

        //Yes button
        popupView.findViewById(R.id.ads_consent_yes).setOnClickListener(v -> {
            ConsentHelper.updateConsent(ConsentStatus.PERSONALIZED);
            GoogleAnalyticsUtils.trackEvent(EventName.USE_PERSONALIZED_ADS);
            // Cleared before the dialog closes because a choice is now stored and the chain ends
            // here.
            isShowing = false;
            playButton();
            dialog.cancel();
        });

        //No button
        popupView.findViewById(R.id.ads_consent_no).setOnClickListener(v -> {
            // No consent is saved here and isShowing stays true, because the confirmation dialog
            // takes over the chain.
            showConfirmNonPersonalizedDialog(activity);
            playButton();
            dialog.cancel();
        });

        // Bottom text
        TextView bottomText = popupView.findViewById(R.id.ads_consent_bottom_text);
        // The app name is inserted into the format string of the bottom text.
        bottomText.setText(activity.getString(R.string.ads_consent_bottom_text, activity.getString(R.string.app_name)));

        //Links details
        TextView detailsButton = popupView.findViewById(R.id.ads_consent_bottom_link);
        detailsButton.setText(activity.getString(R.string.ads_consent_bottom_link_text, activity.getString(R.string.app_name)));
        detailsButton.setOnClickListener(v -> {
            dialog.cancel();
            playButton();
            showPartnersDetailsDialog(activity);
        });

        dialog.setCancelable(false);
        dialog.show();
        // Only the main prompt records shownBy. The other two dialogs are reached from here with
        // the same activity, so the stored reference also covers them.
        isShowing = true;
        shownBy = new WeakReference<>(activity);

        playButton();
    }

    private static void showPartnersDetailsDialog(final Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.ads_consent_details_dialog, null);
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, popupView)
                .setTitleText("")
                .setCancelText(R.string.ads_consent_nonp_button_back)
                .setCancelClickListener(sweetAlertDialog -> {
                    // Going back dismisses this page and rebuilds the main prompt, which records
                    // shownBy again.
                    sweetAlertDialog.dismiss();
                    showAdsConsentDialog(activity);
                })
                .showConfirmButton(false);

        // Text
        TextView detailsText = popupView.findViewById(R.id.ads_consent_details_text);
        detailsText.setText(activity.getString(R.string.ads_consent_details_text, activity.getString(R.string.app_name)));

        //Google button
        setupLinkButton(activity, popupView.findViewById(R.id.ads_consent_details_google),
                activity.getString(R.string.ads_consent_details_google), activity.getString(R.string.googlePrivacyPolicyUrl));

        // Privacy policy link
        setupLinkButton(activity, popupView.findViewById(R.id.ads_consent_bottom_link),
                activity.getString(R.string.ads_consent_usage_link_text, activity.getString(R.string.app_name)), activity.getString(R.string.privacyPolicyUrl));

        dialog.setCancelable(false);
        dialog.show();
        // Reasserts the flag. shownBy still holds the activity stored by the main prompt that
        // opened this page.
        isShowing = true;
    }

    private static void showConfirmNonPersonalizedDialog(final Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.ads_consent_nonp_confirm_dialog, null);
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, popupView)
                .setTitleText("")
                .setCancelText(R.string.ads_consent_nonp_button_back)
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    showAdsConsentDialog(activity);
                })
                .setConfirmText(R.string.ads_consent_nonp_button_agree)
                .setConfirmClickListener(sweetAlertDialog -> {
                    // Saving NON_PERSONALIZED makes ConsentHelper.mustShowNonPersonalizedAds
                    // return true, and keeps the form from being shown again.
                    ConsentHelper.updateConsent(ConsentStatus.NON_PERSONALIZED);
                    GoogleAnalyticsUtils.trackEvent(EventName.USE_NON_PERSONALIZED_ADS);
                    playButton();
                    isShowing = false;
                    sweetAlertDialog.dismiss();
                });

        // Text
        TextView text = popupView.findViewById(R.id.ads_consent_nonp_text);
        text.setText(activity.getString(R.string.ads_consent_nonp_text, activity.getString(R.string.app_name)));

        //Links details
        setupLinkButton(activity, popupView.findViewById(R.id.ads_consent_bottom_link),
                activity.getString(R.string.ads_consent_usage_link_text, activity.getString(R.string.app_name)), activity.getString(R.string.privacyPolicyUrl));

        dialog.setCancelable(false);
        dialog.show();
        isShowing = true;
    }

    /**
     * Sets the label and makes a tap open the url. The dialog stays open underneath, so the user
     * can return to it.
     */
    private static void setupLinkButton(Activity activity, TextView button, String text,
                                        final String url) {
        button.setText(text);
        button.setOnClickListener(v -> {
            openUrl(activity, url);
            playButton();
        });
    }

    private static void openUrl(Activity activity, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the parsed url lets the system pick a handler such as a browser.
        // startActivity throws ActivityNotFoundException if no app can handle it.
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public static boolean isShowing() {
        Activity activity = shownBy.get();
        // All three conditions must hold. For example, after a rotation the old activity is
        // destroyed, so this returns false even though isShowing is still true, which lets
        // ConsentHelper show the prompt on the new activity.
        return isShowing && activity != null && !activity.isDestroyed();
    }

}
