/*
 * Enumerates ways to share a quiz question and records the outcome in analytics. The single
 * constant OTHER delegates to intentQuestionShare, which builds a send intent from ShareUtils'
 * text. When Constants.SHARE_WITH_IMAGE is set, it also attaches a PNG URI from ShareImageUtils,
 * then opens the system chooser with a request code. Results arrive through the static
 * onActivityResult, which sorts them by request code and reports failures or cancellations.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.Constants;

public enum ShareMethod {
  OTHER {
    @Override
    public void doShare(Activity context, QuizQuestion question) {
      intentQuestionShare(context, question);
    }

    @Override
    public String title(Context context) {
      return context.getString(R.string.share_more);
    }
  };

  private static final String MIME_TEXT_PLAIN = "text/plain";
  private static final String MIME_IMAGE_PNG = "image/png";
  private static final String GAME_ICON_FILE = "icon";
  private static final int OTHER_SHARE_REQ_CODE = 37040;
  private static final int FB_SHARE_REQ_CODE = 37010;
  private static final int TWITTER_SHARE_REQ_CODE = 37030;

  public abstract void doShare(Activity context, QuizQuestion question);

  public abstract String title(Context context);

  /**
   * Returns true once the chooser has been started and false if any step threw. Catching Throwable
   * means a failure while writing the image or reading resources is tracked in analytics instead
   * of crashing the activity.
   */
  public static boolean intentQuestionShare(Activity context, QuizQuestion question) {
    try {
      GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE, question.getAnswer());
      Intent intent = new Intent(Intent.ACTION_SEND);
      String subject = context.getString(R.string.share_question_title);
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      String shareText = ShareUtils.getShareTextWithUrl(context, question);
      intent.putExtra(Intent.EXTRA_TEXT, shareText);
      if (Constants.SHARE_WITH_IMAGE) {
        // With an image attached the type is image/png, yet the subject and text extras are still
        // set, so targets that accept both also get the caption.
        intent.setType(MIME_IMAGE_PNG);
        intent.putExtra(Intent.EXTRA_STREAM, ShareImageUtils.getLocalImageResSharedUri(context, question.getImage(), question.getImageShuffleSeed()));
      } else {
        intent.setType(MIME_TEXT_PLAIN);
      }
      String shareVia = context.getString(R.string.share_via_text);
      Intent chooser = Intent.createChooser(intent, shareVia);
      context.startActivityForResult(chooser, OTHER_SHARE_REQ_CODE);
      return true;
    } catch (Throwable e) {
      GoogleAnalyticsUtils.trackBug("Exception sharing with other method", e);
      GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE_ERROR, e.getMessage());
    }
    return false;
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.log("Received share result for %d: %d/%s", requestCode, resultCode, data);
    // Facebook and other-app results report only non-OK codes, while Twitter results get the
    // finished, cancel and error split in handleShareActivityResponse.
    switch (requestCode) {
    case FB_SHARE_REQ_CODE:
      if (resultCode != Activity.RESULT_OK) {
        GoogleAnalyticsUtils.trackEvent(EventName.FB_SHARE_ERROR, shareErrorMessage(resultCode, data));
      }
      break;
    case TWITTER_SHARE_REQ_CODE:
      handleShareActivityResponse(resultCode, data, EventName.TWITTER_SHARE_FINISHED, EventName.TWITTER_SHARE_CANCEL,
          EventName.TWITTER_SHARE_ERROR);
      break;
    case OTHER_SHARE_REQ_CODE:
      if (resultCode != Activity.RESULT_OK) {
        GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE_ERROR, shareErrorMessage(resultCode, data));
      }
      break;
    default:
      Logger.log("Code not for us... %d, %d", requestCode, resultCode);
      break;
    }
  }

  /**
   * RESULT_OK is -1 and RESULT_CANCELED is 0, so the three checks never overlap. Positive codes
   * are user-defined results and are logged as errors, while negative codes other than -1 track
   * nothing.
   */
  private static void handleShareActivityResponse(int resultCode, Intent data, EventName finished, EventName cancel, EventName error) {
    if(resultCode == Activity.RESULT_OK) {
      GoogleAnalyticsUtils.trackEvent(finished);
    }
    if(resultCode == Activity.RESULT_CANCELED) {
      GoogleAnalyticsUtils.trackEvent(cancel);
    } 
    if(resultCode > 0) {
      // some other error
      GoogleAnalyticsUtils.trackEvent(error, shareErrorMessage(resultCode, data));
    }
  }

  private static String shareErrorMessage(int resultCode, Intent data) {
    return "result code: " + resultCode + ", data: " + data;
  }
}
