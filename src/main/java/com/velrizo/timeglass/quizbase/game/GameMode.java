package com.velrizo.timeglass.quizbase.game;

/**
 * The two games: the classic levels and the expert levels.
 */
public enum GameMode
{
	CLASSIC, EXPERT;

	public boolean isClassic()
	{
		return this == CLASSIC;
	}

	public boolean isExpert()
	{
		return this == EXPERT;
	}
}
