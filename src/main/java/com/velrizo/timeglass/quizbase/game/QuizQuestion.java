/*
 * Describes one puzzle with fixed fields taken from its definition and owns the mutable
 * QuestionState it creates for itself. The constructor derives resource names by adding the q_ and
 * o_ prefixes to the image name, normalizes the answer to upper case, and rejects definitions
 * whose image, answer or info is blank. Completion and lock checks delegate to the state, and the
 * level lookup goes to GameState by mode.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class QuizQuestion implements Serializable
{
	private final static String IMAGE_PREFIX = "q_";
	private final static String ORIGINAL_PREFIX = "o_";

	private static final long serialVersionUID = 1L;

	private final int id;
	private final int levelIndex;
	private final int questionNumber;
	private final String image;
	private final String original;
	private final String answer;
	private final String info;
	private final int difficulty;
	private final QuestionState state;
	private final GameMode gameMode;
	/**
	 * The image name without either prefix.
	 */
	private final String source;

	public QuizQuestion(int id, int levelIndex, String image, String answer, String info, int difficulty, GameMode gameMode)
	{
		this.id = id;
		this.levelIndex = levelIndex;
		// 1-based, so id 0 is question 1; the lock check in QuestionState compares against this
		// value.
		this.questionNumber = id + 1;
		this.image = IMAGE_PREFIX + image;
		this.source = image;
		this.original = ORIGINAL_PREFIX + image;
		// normalizeAnswer can throw for an over-long answer or one with stripped characters before
		// the blank check below runs.
		this.answer = normalizeAnswer(answer);
		this.info = info;
		this.difficulty = difficulty;
		this.gameMode = gameMode;

		// CHECK QUESTION DEFINITION

		if (StringUtils.isBlank(image) || StringUtils.isBlank(answer) || StringUtils.isBlank(info))
		{
			// The message includes toString, in which state is still null at this point.
			throw new RuntimeException("Question definition invalid! " + this);
		}

		// CREATE AND LINK QUESTION STATE

		state = new QuestionState(this);
	}

	// --------------------------------------------
	// OPERATIONS
	// --------------------------------------------

	public int getId()
	{
		return id;
	}

	public int getQuestionNumber()
	{
		return questionNumber;
	}

	public String getImage()
	{
		return image;
	}

	public String getOriginal()
	{
		return original;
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

	public QuestionState getState()
	{
		return state;
	}

	public int getLevelIndex()
	{
		return levelIndex;
	}

	public String getSource()
	{
		return source;
	}

	public GameMode getGameMode()
	{
		return gameMode;
	}

	public Integer getImageShuffleSeed()
	{
		if (Constants.SHUFFLE_EXPERT && isExpert())
		{
			// String.hashCode is deterministic, so the same expert image always gives the same
			// shuffle; null means no fixed seed.
			return this.image.hashCode();
		}
		else
		{
			return null;
		}
	}

	public boolean isExpert()
	{
		return gameMode.isExpert();
	}

	public boolean isCompleted()
	{
		return state.isCompleted();
	}

	public boolean isLocked()
	{
		return state.isLocked();
	}

	public boolean isSolvedPersonally()
	{
		// A completed question with score 0, as set by calculateAndSetScore(false), does not count
		// as solved personally.
		return state.isCompleted() && state.getScore() > 0;
	}

	public QuizLevel getLevel()
	{
		if (gameMode.isClassic())
		{
			return GameState.getLevel(levelIndex);
		}
		else
		{
			return GameState.getExpertLevel(levelIndex);
		}
	}

	// --------------------------------------------
	// STATIC
	// --------------------------------------------

	public static String normalizeAnswer(String answer)
	{
		// Upper-cases with the answer locale, then removes every character that matches the
		// normalizer regex.
		String normalizedAnswer = answer.toUpperCase(Constants.ANSWER_LOCALE).replaceAll(Constants.ANSWER_NORMALIZER_REGEX, "");

		if (normalizedAnswer.length() > Constants.MAX_ANSWER_LENGTH)
		{
			throw new RuntimeException(String.format("Question answer too long: '%s', %d > %d", answer, normalizedAnswer.length(), Constants.MAX_ANSWER_LENGTH));
		}

		// A shorter result means the regex stripped at least one character, so answers must
		// already be in their allowed form.
		if (normalizedAnswer.length() < answer.length())
		{
			throw new RuntimeException(String.format("Answer contained forbidden characters: %s -> %s", answer, normalizedAnswer));
		}

		return normalizedAnswer;
	}

	// --------------------------------------------
	// TO STRING
	// --------------------------------------------

	@Override
	public String toString()
	{
		return "QuizQuestion [id=" + id + ", levelIndex=" + levelIndex + ", questionNumber=" + questionNumber + ", image=" + image + ", original=" + original + ", answer=" + answer
				+ ", info=" + info + ", difficulty=" + difficulty + ", state=" + state + ", getState()=" + getState() + ", gameMode=" + gameMode + "]";
	}
}
