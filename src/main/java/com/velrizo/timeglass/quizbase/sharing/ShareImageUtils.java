/*
 * Turns a named drawable resource into a shareable picture. getImageAsBitmap decodes the resource,
 * flattens it onto a white background and shuffles it with the question's seed through
 * LogoImageUtils. From there, one path compresses the result to a PNG in a folder under the public
 * Pictures directory and wraps it in a FileProvider content URI. The other path composes a 480 by
 * 600 card: a 120-pixel header holds the launcher icon and the caption, and the image, scaled to
 * 480 by 480, sits below it. Both file writes go to the one static folder held in
 * SHARED_IMAGE_DIR.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.FileProvider;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.RandomStringUtils;

/**
 * This class generates a single image per quiz and stores on the gallery
 * 
 */
public class ShareImageUtils {

  private static final int SHARE_BACKGROUND_COLOR = Color.parseColor("#415dae");

  private static final String SHARED_IMAGE_NAME = "pictureQuiz_%s.png";
  private static final int SHARE_IMAGE_SIZE = 480;
  /**
   * The header band is 120 pixels tall, so the card is 480 + 120 = 600 pixels tall. The icon is
   * scaled to 108 so it fits in this band with 6 pixels above it, and the caption is centered
   * vertically within the band.
   */
  private static final int SHARE_HEADER_HEIGHT = 120;
  private static final int SHARE_IMAGE_HEIGHT = SHARE_IMAGE_SIZE + SHARE_HEADER_HEIGHT;
  /**
   * Appended to the package name to form the provider authority. getUriForFile only accepts it if
   * it matches the authority the provider is declared with.
   */
  private static final String FILE_PROVIDER_SUFFIX = ".com.velrizo.timeglass.quizbase.sharedfileprovider";

  private static File SHARED_IMAGE_DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cache/picturequiz");

  /**
   * Writes a fresh PNG for the image and returns a content URI for it, so receiving apps read the
   * picture through the provider rather than by file path.
   */
  public static Uri getLocalImageResSharedUri(Context context, String imageName, Integer shuffleSeed) {
    File target = writeImageResToFile(context, imageName, shuffleSeed);
    Context app = context.getApplicationContext();
    String authority = app.getPackageName() + FILE_PROVIDER_SUFFIX;
    return FileProvider.getUriForFile(context, authority, target);
  }

  static Bitmap getLocalImageSharedBitmap(Context context, String caption, String imageName, Integer shuffleSeed) {
    Bitmap image = getImageAsBitmap(context, imageName, shuffleSeed);
    return prepareShareView(image, caption, context);
  }

  /**
   * An IOException is only logged and the file is still returned, so the caller can get a URI for
   * a file that is missing or only partly written.
   */
  private static File writeImageResToFile(Context context, String imageName, Integer shuffleSeed) {
    File fileToWrite = createExternalStoragePrivateFile();
    Bitmap imageToWrite;
    try {
      imageToWrite = getImageAsBitmap(context, imageName, shuffleSeed);
      OutputStream out = new FileOutputStream(fileToWrite);
      {
        // The quality value has no effect for PNG, which is lossless.
        imageToWrite.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
      }
    } catch (IOException exception) {
      Logger.log("ExternalStorage error writing " + fileToWrite, exception);
    }
    return fileToWrite;
  }

  private static Bitmap getImageAsBitmap(Context context, String imageName, Integer shuffleSeed) {
    int drawableId = Utils.getResourceByName(context, imageName, "drawable");
    // BitmapDrawable decodes the whole stream in its constructor inside
    // paintImageWithWhiteBackground, so the stream can be closed right after that call returns.
    InputStream inputStream = context.getResources().openRawResource(drawableId);
    Bitmap imageWhiteBg = paintImageWithWhiteBackground(context, inputStream);
    try {
      inputStream.close();
    } catch (IOException e) {
      Logger.log("Exception closing image stream", e);
    }
    return LogoImageUtils.shuffleBitmap(imageWhiteBg, shuffleSeed);
  }

  private static Bitmap paintImageWithWhiteBackground(Context context, InputStream inputStream) {
    Drawable image = new BitmapDrawable(context.getResources(), inputStream);
    Bitmap inputImage = ((BitmapDrawable) image).getBitmap();
    Bitmap output = Bitmap.createBitmap(inputImage.getWidth(), inputImage.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas();
    canvas.setBitmap(output);
    // The canvas is filled with white before the source is drawn at its own size, so transparent
    // areas of the source come out white instead of transparent.
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(inputImage, 0f, 0f, new Paint());
    return output;
  }

  private static File createExternalStoragePrivateFile() {
    SHARED_IMAGE_DIR.mkdirs(); // ensures the folder was created
    // Two random digits allow only 100 names, so a name used earlier can be picked again. The
    // delete below removes any older file with that name.
    String randomName = String.format(SHARED_IMAGE_NAME, RandomStringUtils.randomNumeric(2));
    File fileToWrite = new File(SHARED_IMAGE_DIR, randomName);
    fileToWrite.delete(); // ensures the file is removed if already exists
    return fileToWrite;
  }

  private static Bitmap prepareShareView(Bitmap image, String caption, Context context) {
    Bitmap output = Bitmap.createBitmap(SHARE_IMAGE_SIZE, SHARE_IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas();
    canvas.setBitmap(output);
    canvas.drawColor(SHARE_BACKGROUND_COLOR);
    Bitmap iconImage = getIconBitmap(context);
    // The 108-pixel icon drawn at (4, 6) ends at x 112 and y 114, which leaves the caption free
    // space from x 120 onward.
    canvas.drawBitmap(iconImage, 4f, 6f, new Paint());
    // draw the caption next to the icon, vertically centered in the header
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    textPaint.setColor(Color.WHITE);
    // text size in pixels
    textPaint.setTextSize(20f);
    // text alignment
    textPaint.setTextAlign(Paint.Align.LEFT);
    // calculate x and y position where your text will be placed
    int textX = 120;
    // The caption starts at textX, so its lines are that much narrower than the canvas.
    StaticLayout textLayout = new StaticLayout(caption, textPaint, canvas.getWidth() - textX, Layout.Alignment.ALIGN_NORMAL, 1.0f, 3.0f, false);
    // Centers the wrapped caption within the header. For a layout 60 pixels tall, textY is (120 -
    // 60) / 2 = 30, while a layout taller than 120 gives a negative offset.
    int textY = (SHARE_HEADER_HEIGHT - textLayout.getHeight()) / 2;
    // save and restore undo the translate, so the scaled image below is drawn at plain canvas
    // coordinates (0, 120).
    canvas.save();
    canvas.translate(textX, textY);
    textLayout.draw(canvas);
    canvas.restore();

    // The source is stretched to 480 by 480 whatever its aspect ratio, with filtering on.
    Bitmap scaledImage = Bitmap.createScaledBitmap(image, SHARE_IMAGE_SIZE, SHARE_IMAGE_SIZE, true);
    canvas.drawBitmap(scaledImage, 0f, SHARE_HEADER_HEIGHT, new Paint());
    return output;
  }

  private static Bitmap getIconBitmap(Context context) {
    int drawableId = Utils.getResourceByName(context, "ic_launcher", "mipmap");
    InputStream inputStream = context.getResources().openRawResource(drawableId);
    Drawable image = new BitmapDrawable(context.getResources(), inputStream);
    try {
      inputStream.close();
    } catch (IOException e) {
      Logger.log("Exception closing icon stream", e);
    }
    Bitmap inputImage = ((BitmapDrawable) image).getBitmap();
    // Scaled to 108 by 108 whatever size the launcher icon decodes at, so it fits inside the
    // 120-pixel header.
    inputImage = Bitmap.createScaledBitmap(inputImage, 108, 108, true);
    return inputImage;
  }
}
