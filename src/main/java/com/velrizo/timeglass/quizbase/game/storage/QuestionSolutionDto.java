/*
 * Turns a question's outcome into one short string and back. encodeState joins the three fields,
 * decodeState splits a stored string into a new instance, and getQuestionKey names the slot each
 * question's string is kept under.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import org.apache.commons.lang.StringUtils;

/**
 * Stored outcome of a question: completed, perfect and score, encoded as "completed,perfect,score".
 */
public class QuestionSolutionDto {
    private static final String SEPARATOR = ",";

    private final boolean completed;
    private final boolean perfect;
    private final int score;

    public QuestionSolutionDto(boolean completed, boolean perfect, int score) {
        this.completed = completed;
        this.perfect = perfect;
        this.score = score;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPerfect() {
        return perfect;
    }

    public int getScore() {
        return score;
    }

    public String encodeState() {
        // The booleans go through Converters so that decodeState's stringToBoolean reads them back
        // the same way.
        return Converters.booleanToString(completed) + SEPARATOR + Converters.booleanToString(perfect) + SEPARATOR + score;
    }

    public static QuestionSolutionDto decodeState(String state) {
        // splitPreserveAllTokens keeps empty fields at their index. A string with fewer than three
        // fields throws on the missing index.
        String[] values = StringUtils.splitPreserveAllTokens(state, SEPARATOR);
        return new QuestionSolutionDto(Converters.stringToBoolean(values[0]), Converters.stringToBoolean(values[1]), Converters.stringToInteger(values[2]));
    }

    /**
     * A question not played yet: not completed, still perfect, no score.
     */
    public static QuestionSolutionDto defaultNewState() {
        return new QuestionSolutionDto(false, true, 0);
    }

    public static String defaultNewStateString() {
        return defaultNewState().encodeState();
    }

    public static String getQuestionKey(QuizQuestion question) {
        // Mode, level index and id together identify the question, e.g. id q7 in CLASSIC level 2
        // gives solution_CLASSIC_2_q7. The solution_ prefix keeps it apart from QuestionStateDto's
        // state_ keys.
        return "solution_" + question.getGameMode().name() + "_" + question.getLevelIndex() + "_" + question.getId();
    }
}
