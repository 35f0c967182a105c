/*
 * Read-only view over the key/value map decoded from the online save, with typed getters for
 * counters and per-question DTOs. Counter getters parse the stored string through getIntOrDefault,
 * so a missing key or an unparsable value reads as 0. Question lookups fall back to a default new
 * state when the question has no entry. The keys match those written by
 * SavedGamesUtils.serializeGame.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.Map;

/**
 * Immutable structure representing a game read from the online save.
 *
 */
public class SavedGame {
    private final Map<String, String> map;

    public SavedGame(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Any exception from the converter is swallowed; e.g. a stored value of "abc" for "tries"
     * yields the default rather than failing the whole load.
     */
    private int getIntOrDefault(String key, int defaultValue) {
        String val = map.get(key);
        if (val != null) {
            try {
                return Converters.stringToInteger(val);
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public int getTries() {
        return getIntOrDefault("tries", 0);
    }

    public int getPerfectTries() {
        return getIntOrDefault("perfectTries", 0);
    }

    public int getHintsAvailable() {
        return getIntOrDefault("hintsAvailable", 0);
    }

    public int getHintsUsed() {
        return getIntOrDefault("hintsUsed", 0);
    }

    public int getScoreProgressForNextHint() {
        return getIntOrDefault("hintsProgress", 0);
    }

    /**
     * True when totalCompletedQuestions is 0, negative, missing or unreadable.
     */
    public boolean isEmpty() {
        return !hasMoreProgress(0);
    }

    public int getTotalCompletedQuestions() {
        return getIntOrDefault("totalCompletedQuestions", 0);
    }

    /**
     * Strictly greater: with 5 completed questions, base 4 gives true and base 5 gives false.
     */
    public boolean hasMoreProgress(int base) {
        return getTotalCompletedQuestions() > base;
    }

    /**
     * An absent key means the question was never saved, so a default new state is returned instead
     * of null.
     */
    public QuestionSolutionDto getSolutionDto(QuizQuestion question) {
        String entryKey = QuestionSolutionDto.getQuestionKey(question);
        String encodedState = map.get(entryKey);
        return encodedState == null ?
                QuestionSolutionDto.defaultNewState() :
                QuestionSolutionDto.decodeState(encodedState);
    }

    public QuestionStateDto getStateDto(QuizQuestion question) {
        String entryKey = QuestionStateDto.getQuestionKey(question);
        String encodedState = map.get(entryKey);
        return encodedState == null ?
                QuestionStateDto.defaultNewState() :
                QuestionStateDto.decodeState(encodedState);
    }

    @Override
    public String toString() {
        return "SavedGame{" +
                "map=" + map +
                '}';
    }
}
