/*
 * Builds the level list for one game mode from parsed level definitions, giving level i an unlock
 * threshold from calculateThreshold. It then lets an optional GameModifier, created by reflection
 * from a class name, change the finished game. Levels are kept in order in a list and by id in a
 * map, and questionsCount is summed as levels are added, so every addition must go through
 * addLevel to keep all three in step.
 */
package com.velrizo.timeglass.quizbase.game;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.game.modifier.GameModifier;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizGame implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<QuizLevel> levels = new ArrayList<QuizLevel>();
	private final HashMap<Integer, QuizLevel> levelsMap = new HashMap<Integer, QuizLevel>();
	private int questionsCount = 0;

	private final GameMode gameMode;

	public QuizGame(Context context, List<LevelDefinition> levelDefinitions, GameMode gameMode, String modifierClass)
	{
		this.gameMode = gameMode;

		// INIT LEVELS

		final int answersHandicap = (int) ((gameMode.isClassic() ? Constants.BASE_ANSWERS_HANDICAP : Constants.EXPERT_ANSWERS_HANDICAP) * Constants.LEVEL_THRESHOLD_MODIFIER);

		for (int i = 0; i < levelDefinitions.size(); i++)
		{
			LevelDefinition currentLevelDefinition = levelDefinitions.get(i);

			QuizLevel level = new QuizLevel(
					i,
					currentLevelDefinition.getId(),
					QuizGame.calculateThreshold(i, answersHandicap),
					gameMode,
					currentLevelDefinition.getCustomBackground(),
					currentLevelDefinition.getQuestions());

			// The level id equals its position i, so each addLevel call appends at the end of the
			// list.
			addLevel(level);
		}

		// MODIFY GAME INSTANCE
		GameModifier gameModifier = createGameModifier(modifierClass);
		// Null when the class cannot be found, cast or instantiated; the game is then used without
		// changes.
		if (gameModifier != null)
		{
			gameModifier.modifyGame(context, this);
		}
	}

	public QuizGame(GameMode gameMode)
	{
		this.gameMode = gameMode;
	}

	public List<QuizLevel> getLevels()
	{
		return levels;
	}

	public void addLevel(QuizLevel level)
	{
		addLevel(level.getId(), level);
	}

	public void addLevel(int index, QuizLevel level)
	{
		// Inserting at index shifts later levels in the list, while the map stays keyed by level
		// id; the index must not exceed the list size.
		levels.add(index, level);
		levelsMap.put(level.getId(), level);
		questionsCount += level.getQuestionsCount();
	}

	public List<QuizQuestion> getQuestions()
	{
		List<QuizQuestion> questions = new ArrayList<QuizQuestion>();

		for (QuizLevel level : levels)
		{
			questions.addAll(level.getQuestions());
		}

		return questions;
	}

	public int getQuestionsCount()
	{
		return questionsCount;
	}

	// CREATE DEFINED INSTANCE

	private GameModifier createGameModifier(String modifierClass)
	{
		try
		{
			return (GameModifier) Class.forName(modifierClass).newInstance();
		} catch (Exception e)
		{
			Logger.log("Cannot create gameModifier instance", e);
			return null;
		}
	}

	// OTHER

	public QuizLevel getLevel(int level)
	{
		return levelsMap.get(level);
	}

	public GameMode getGameMode()
	{
		return gameMode;
	}

	// STATIC METHODS

	public static int calculateThreshold(int levelIndex, int answersHandicap)
	{
		// Levels further along need more answers. With index 2, LEVEL_SIZE 20, modifier 1.0 and
		// handicap 5, the threshold is 40 − 5 = 35; level 0 always gets −handicap.
		return (int) (levelIndex * Constants.LEVEL_SIZE * Constants.LEVEL_THRESHOLD_MODIFIER) - answersHandicap;
	}
}
