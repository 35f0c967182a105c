/*
 * Tracks progress on one QuizQuestion: which letter tile sits in each answer hole, which tiles are
 * still free, which holes hints filled, and the completed, perfect and score values. holesContent
 * has one slot per answer character, and lettersFree has that many tiles plus
 * Constants.ADD_EXTRA_LETTERS; putLetter and clearLetter keep the two arrays in step by index.
 * Hint use is not stored but derived: it combines the info flag, the hint-letter list and a count
 * that detects tiles removed by hideLetter.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionState
{
	private boolean completed = false;
	private boolean perfect = true;
	private boolean infoHintUsed = false;
	private int score = 0;

	/**
	 * Indices of holes revealed by hints; adding the same index twice stores it twice.
	 */
	private final List<Integer> hintLettersUsed = new ArrayList<Integer>();

	private final QuizQuestion question;
	/**
	 * Null marks an empty hole; any other value is the index in lettersFree of the tile placed
	 * there.
	 */
	private final Integer[] holesContent;
	private final Boolean[] lettersFree;

	public QuestionState(QuizQuestion question)
	{
		this.question = question;
		this.holesContent = new Integer[question.getAnswer().length()];
		// For the answer "CAT" this gives 3 holes and 3 + ADD_EXTRA_LETTERS tiles.
		this.lettersFree = new Boolean[holesContent.length + Constants.ADD_EXTRA_LETTERS];
		Arrays.fill(lettersFree, true);
	}

	private boolean calculateAnyHintUsed()
	{
		return infoHintUsed || !hintLettersUsed.isEmpty() || hasRemovedLetters();
	}

	private boolean hasRemovedLetters()
	{
		int allLetters = lettersFree.length;
		int freeLetters = 0;

		for (Boolean free : lettersFree)
		{
			if (free)
			{
				freeLetters++;
			}
		}

		int holesFilled = 0;
		for (Integer hole : holesContent)
		{
			if (hole != null)
			{
				holesFilled++;
			}
		}

		// A tile is free, placed in a hole or hidden. With 8 tiles, 5 free and 2 placed, 8 > 7, so
		// at least one tile was hidden.
		return allLetters > (freeLetters + holesFilled);
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	// CALCULATE AND SET SCORE

	public int calculateAndSetScore(boolean solved)
	{
		if (solved)
		{
			// Product of the base score, the difficulty and the two bonuses. For difficulty 2 on a
			// perfect classic question this is BASE_SCORE × 2 × PERFECT_BONUS_MODIFIER × 1.
			score = (Constants.BASE_SCORE * question.getDifficulty() * getPerfectModifier() * getExpertModifier());
		} else
		{
			score = 0;
		}

		return score;
	}

	private int getPerfectModifier()
	{
		if (isPerfect())
		{
			return Constants.PERFECT_BONUS_MODIFIER;
		} else
		{
			return 1;
		}
	}

	private int getExpertModifier()
	{
		if (question.isExpert())
		{
			return Constants.EXPERT_BONUS_MODIFIER;
		} else
		{
			return 1;
		}
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public boolean isLocked()
	{
		if (isCompleted() || !Constants.QUESTION_LOCKS_ENABLED)
		{
			return false;
		}
		else
		{
			int qLockTreshold = getQuestion().getGameMode().isClassic() ? Constants.QUESTION_LOCKS_THRESHOLD : Constants.QUESTION_EXPERT_LOCKS_THRESHOLD;

			// With 3 questions completed in the level and a threshold of 5, questions 1 to 8 are
			// open and question 9 onward are locked (3 + 5 < 9).
			if (question.getLevel().getTotalCompleted() + qLockTreshold < question.getQuestionNumber())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public void setCompleted(boolean completed)
	{
		this.completed = completed;
	}

	public boolean isPerfect()
	{
		return perfect;
	}

	public void setPerfect(boolean perfect)
	{
		this.perfect = perfect;
	}

	public boolean isInfoHintUsed()
	{
		return infoHintUsed;
	}

	public void setInfoHintUsed(boolean infoHintUsed)
	{
		this.infoHintUsed = infoHintUsed;
	}

	public Boolean[] getLettersFree()
	{
		return lettersFree;
	}

	public Integer[] getHolesContent()
	{
		return holesContent;
	}

	public List<Integer> getHintLettersUsed()
	{
		return hintLettersUsed;
	}

	public QuizQuestion getQuestion()
	{
		return question;
	}

	public void putLetter(int letterIndex, int holeIndex)
	{
		// The hole's previous tile is not freed here, so callers clear the hole first to keep the
		// two arrays consistent.
		holesContent[holeIndex] = letterIndex;
		lettersFree[letterIndex] = false;
	}

	public void clearLetter(Integer letterIndex, int holeIndex)
	{
		holesContent[holeIndex] = null;
		lettersFree[letterIndex] = true;
	}

	public void addHintLetterUsed(int holeIndex)
	{
		hintLettersUsed.add(holeIndex);
	}

	public void clearHintLettersUsed()
	{
		hintLettersUsed.clear();
	}

	public void hideLetter(int index)
	{
		lettersFree[index] = false;
	}

	public boolean isAnyHintUsed()
	{
		return calculateAnyHintUsed();
	}

	// FULL RESET

	public void reset()
	{
		// Returns every hole and tile to its starting state, including tiles removed by
		// hideLetter, and drops hint letters. completed, perfect, infoHintUsed and score are left
		// unchanged.
		clearHintLettersUsed();

		for (int i = 0; i < holesContent.length; i++)
		{
			holesContent[i] = null;
		}

		for (int i = 0; i < lettersFree.length; i++)
		{
			lettersFree[i] = true;
		}
	}

	// ------------------------------------
	// TO STRING
	// -----------------------------------

	@Override
	public String toString()
	{
		return "QuestionState [completed=" + completed + ", perfect=" + perfect + ", infoHintUsed=" + infoHintUsed + ", anyHintUsed=" + calculateAnyHintUsed() + ", hintLettersUsed="
				+ hintLettersUsed + ", holesContent=" + Arrays.toString(holesContent) + ", lettersFree="
				+ Arrays.toString(lettersFree) + "]";
	}
}
