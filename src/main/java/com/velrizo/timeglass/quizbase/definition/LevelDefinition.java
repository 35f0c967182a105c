/*
 * Carries one level's id, custom background and question list, and exposes them only through
 * getters with no way to change them.
 */
package com.velrizo.timeglass.quizbase.definition;

import java.util.List;

/**
 * One level as read from the JSON definition.
 */
public class LevelDefinition
{
	private String id;
	private String customBackground;
	private List<QuestionDefinition> questions;

	public String getId()
	{
		return id;
	}

	public String getCustomBackground()
	{
		return customBackground;
	}

	public List<QuestionDefinition> getQuestions()
	{
		return questions;
	}
}
