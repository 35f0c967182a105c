package com.velrizo.timeglass.quizbase.definition;

/**
 * One question as read from the JSON definition.
 */
public class QuestionDefinition
{
	private String image;
	private String answer;
	private String info;
	private int difficulty;

	public String getImage()
	{
		return image;
	}

	public String getAnswer()
	{
		return answer;
	}

	public String getInfo()
	{
		return info;
	}

	public int getDifficulty()
	{
		return difficulty;
	}
}
