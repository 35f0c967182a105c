/*
 * Holds one level's questions, built from question definitions, and answers progress queries over
 * them: completed counts, perfect counts, total score and lock state. The completed,
 * completedWithoutHints and completedPerfectly flags cache a true result once it is reached and
 * are never cleared here, so later changes to question states do not revoke them. Lock state
 * compares the unlock threshold with the completed-question count for the level's mode, read from
 * GameState.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.QuestionDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizLevel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<QuizQuestion> questions = new ArrayList<QuizQuestion>();
	private boolean completed = false;
	private boolean completedWithoutHints = false;
	private boolean completedPerfectly = false;

	private final int id;
	private final String levelName;
	private final int unlockThreshold;
	private final GameMode gameMode;
	private final String customBackgroundRes;

	public QuizLevel(int index, String levelName, int unlockThreshold, GameMode gameMode, String customBackground, List<QuestionDefinition> questions)
	{
		// The position index becomes the id, and each question carries it as its levelIndex.
		this.id = index;
		this.levelName = levelName;
		this.unlockThreshold = unlockThreshold;
		this.gameMode = gameMode;
		this.customBackgroundRes = customBackground;
		addQuestions(questions);
	}

	private void addQuestions(List<QuestionDefinition> questions)
	{
		for (int i = 0; i < questions.size(); i++)
		{
			final QuestionDefinition definition = questions.get(i);
			// Question ids follow list position starting at 0, so their question numbers start at
			// 1.
			final QuizQuestion question = new QuizQuestion(i, id,
					definition.getImage(),
					definition.getAnswer(),
					definition.getInfo(),
					definition.getDifficulty(),
					gameMode);

			this.questions.add(question);
		}
	}

	public int getTotalCompleted()
	{
		int totalCompleted = 0;

		for (QuizQuestion question : questions)
		{
			if (question.isCompleted())
			{
				totalCompleted++;
			}
		}

		return totalCompleted;
	}

	public boolean isCompleted()
	{
		if (completed)
		{
			return true;
		}
		else
		{
			// An empty level counts as completed because 0 == 0.
			completed = getTotalCompleted() == getQuestionsCount();
			return completed;
		}
	}

	public GameMode getGameMode()
	{
		return gameMode;
	}

	public boolean isCompletedWithoutHints()
	{
		if (!isCompleted())
		{
			return false;
		}
		else
		{
			if (completedWithoutHints)
			{
				return true;
			}
			else
			{
				for (QuizQuestion question : questions)
				{
					// A single question with any hint use makes the result false; a false result
					// is not cached, so the check runs again on the next call.
					if (question.getState().isAnyHintUsed())
					{
						return false;
					}
				}
			}
		}

		completedWithoutHints = true;

		return true;
	}

	public boolean isCompletedPerfectly()
	{
		if (!isCompleted())
		{
			return false;
		}
		else
		{
			if (completedPerfectly)
			{
				return true;
			}
			else
			{
				for (QuizQuestion question : questions)
				{
					if (!question.getState().isPerfect())
					{
						return false;
					}
				}
			}
		}

		completedPerfectly = true;

		return true;
	}

	public int getPerfectsCount()
	{
		int perfects = 0;

		for (QuizQuestion question : questions)
		{
			if (question.getState().isPerfect())
			{
				perfects++;
			}
		}

		return perfects;
	}

	public int getTotalScore()
	{
		int totalScore = 0;

		for (QuizQuestion question : questions)
		{
			totalScore += question.getState().getScore();
		}

		return totalScore;
	}

	public boolean isLocked()
	{
		// The level is locked only while the threshold is unreached and none of its questions is
		// completed. With threshold 35 and 30 answered, 5 > 0, so the level is locked until it is
		// started or 5 more answers are given.
		return answeredToUnlock() > 0 && notStarted();
	}

	public boolean isCustomLevel()
	{
		return hasCustomBackground();
	}

	public int answeredToUnlock()
	{
		int questionsAnswered = gameMode.isClassic() ? GameState.getCompletedQuestions() : GameState.getExpertCompletedQuestions();
		// Zero or a negative value means the threshold has been reached.
		return unlockThreshold - questionsAnswered;
	}

	private boolean notStarted()
	{
		for (QuizQuestion question : questions)
		{
			if (question.isCompleted())
			{
				return false;
			}
		}

		return true;
	}

	public int getQuestionsCount()
	{
		return questions.size();
	}

	public int getId()
	{
		return id;
	}

	public List<QuizQuestion> getQuestions()
	{
		return questions;
	}

	public List<QuizQuestion> getUnlockedQuestions()
	{
		List<QuizQuestion> unlocked = new ArrayList<QuizQuestion>();

		for (QuizQuestion question : questions)
		{
			if (!question.isLocked())
			{
				unlocked.add(question);
			}
		}

		return unlocked;
	}

	public String getLevelName()
	{
		return levelName;
	}

	public void setQuestions(List<QuizQuestion> questions)
	{
		// Replaces the list without resetting the cached completion flags.
		this.questions = questions;
	}

	public String getCustomBackgroundRes()
	{
		return customBackgroundRes;
	}

	public boolean hasCustomBackground()
	{
		return customBackgroundRes != null;
	}

	@Override
	public String toString()
	{
		return "QuizLevel{" +
				"id=" + id +
				", levelName='" + levelName + '\'' +
				", unlockThreshold=" + unlockThreshold +
				", gameMode=" + gameMode +
				", customBackgroundRes='" + customBackgroundRes + '\'' +
				'}';
	}
}
