package com.velrizo.timeglass.quizbase.sharing;

import androidx.core.content.FileProvider;

/**
 * Content provider used at sharing the pic
 */
// don't forget to declare it in AndroidManifest.xml
public class SharedFileProvider extends FileProvider {

}
