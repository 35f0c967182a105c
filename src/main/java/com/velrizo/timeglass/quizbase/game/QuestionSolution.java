package com.velrizo.timeglass.quizbase.game;

/**
 * Outcome of checking a full answer: right, one or two letters off, or wrong.
 */
public enum QuestionSolution
{
	CORRECT, ALMOST, WRONG;
}
