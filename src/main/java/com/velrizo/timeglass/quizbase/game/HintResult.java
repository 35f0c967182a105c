/*
 * Lists the three ways a hint request can end: success, failure or cancellation.
 */
package com.velrizo.timeglass.quizbase.game;

public enum HintResult
{
	SUCCESS, FAIL, CANCEL;
}
