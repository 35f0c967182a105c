/*
 * Concrete end-of-game screen for the standard quiz, adding nothing to its base class.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;

public class EndGameActivity extends BaseEndGameActivity {

}
