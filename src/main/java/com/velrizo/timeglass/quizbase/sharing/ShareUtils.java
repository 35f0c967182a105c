package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.net.Uri;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class ShareUtils {

  private static final String IMAGE_NAME_PREFIX = "x";
  private static final String IMAGE_HOST_PREFIX = "http://s3.amazonaws.com/";

  /**
   * The short store URL is appended on its own line after the share text.
   */
  public static String getShareTextWithUrl(Context context, QuizQuestion question) {
    String shareText = getShareText(context, question);
    String shareUrl = AppStoreUtils.getAppShortMarketUrl(context);
    return shareText + "\n" + shareUrl;
  }

  public static String getShareText(Context context, QuizQuestion question) {
    // With image sharing on, the text is a localized teaser chosen by classic versus expert mode.
    // Without it, the question's source is used, since no picture goes with the text.
    String shareText = Constants.SHARE_WITH_IMAGE ? context.getString(question.getGameMode().isClassic() ? R.string.share_question_text : R.string.share_question_expert_text) : question.getSource();
    shareText += "\n" + context.getString(R.string.share_question_prompt, context.getString(R.string.menu_title));
    return shareText;
  }

  public static Uri getOnlineImageUri(Context context, String image, GameMode gameMode) {
    // In expert mode with shuffling on, "|x" is appended before hashing, so a shuffled image gets
    // a different remote name. For image "cat" the names are x + md5("cat") and x + md5("cat|x"),
    // each followed by ".png".
    String imageNamePrefixed = gameMode.isExpert() && Constants.SHUFFLE_EXPERT ? image + "|" + IMAGE_NAME_PREFIX : image;
    return Uri.parse(IMAGE_HOST_PREFIX + context.getString(R.string.s3_bucket_name) + "/" + IMAGE_NAME_PREFIX + Utils.md5(imageNamePrefixed) + ".png");
  }
}
