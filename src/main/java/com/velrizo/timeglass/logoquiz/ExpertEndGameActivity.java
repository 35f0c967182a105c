/*
 * Concrete end-of-game screen for the expert quiz, taking all of its behaviour from its base
 * class.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertEndGameActivity;

public class ExpertEndGameActivity extends BaseExpertEndGameActivity {

}
