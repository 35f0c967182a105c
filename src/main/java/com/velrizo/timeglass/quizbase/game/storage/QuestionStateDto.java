/*
 * Turns an unsolved question's partial state into one string for storage and back. The public
 * constructor takes a QuestionState, encodeState writes four parts, and decodeState rebuilds the
 * lists through Converters. Each question's string lives under getQuestionKey.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stored partial state of an unsolved question, encoded as
 * "infoHintUsed;holesContent;lettersFree;hintLettersUsed" with list items split by ",". An empty
 * hole is an empty item.
 */
public class QuestionStateDto {
    private static final String PART_SEPARATOR = ";";
    private static final String ITEM_SEPARATOR = ",";

    private final boolean infoHintUsed;
    private final List<Integer> holesContent;
    private final List<Boolean> lettersFree;
    private final List<Integer> hintLettersUsed;

    public QuestionStateDto(QuestionState state) {
        this(state.isInfoHintUsed(), Arrays.asList(state.getHolesContent()), Arrays.asList(state.getLettersFree()), state.getHintLettersUsed());
    }

    /**
     * Each list is copied into a new ArrayList. The dto then keeps no link to the Arrays.asList
     * views over the state's arrays, nor to the caller's hint list.
     */
    private QuestionStateDto(boolean infoHintUsed, List<Integer> holesContent, List<Boolean> lettersFree, List<Integer> hintLettersUsed) {
        this.infoHintUsed = infoHintUsed;
        this.holesContent = new ArrayList<>(holesContent);
        this.lettersFree = new ArrayList<>(lettersFree);
        this.hintLettersUsed = new ArrayList<>(hintLettersUsed);
    }

    public boolean isInfoHintUsed() {
        return infoHintUsed;
    }

    public List<Integer> getHolesContent() {
        return holesContent;
    }

    public List<Boolean> getLettersFree() {
        return lettersFree;
    }

    public List<Integer> getHintLettersUsed() {
        return hintLettersUsed;
    }

    public String encodeState() {
        // Each letter flag goes through booleanToString, the form that stringToBooleanConverter
        // reads back when decoding.
        List<String> letters = new ArrayList<>(lettersFree.size());
        for (Boolean free : lettersFree) {
            letters.add(Converters.booleanToString(free));
        }
        // StringUtils.join writes a null element as an empty string, so a null hole becomes an
        // empty item. For example, holes [3, null] are written as 3 followed by a comma and
        // nothing. The default state is its flag followed by three semicolons and nothing else.
        return Converters.booleanToString(infoHintUsed) + PART_SEPARATOR + StringUtils.join(holesContent, ITEM_SEPARATOR)
                + PART_SEPARATOR + StringUtils.join(letters, ITEM_SEPARATOR) + PART_SEPARATOR + StringUtils.join(hintLettersUsed, ITEM_SEPARATOR);
    }

    public static QuestionStateDto decodeState(String state) {
        // Expects four parts. Splitting with preserved tokens keeps empty parts in place, so an
        // empty holes list does not shift the letters into its slot.
        String[] parts = StringUtils.splitPreserveAllTokens(state, PART_SEPARATOR);
        return new QuestionStateDto(Converters.stringToBoolean(parts[0]),
                decodeList(parts[1], Converters.stringToIntegerConverter()),
                decodeList(parts[2], Converters.stringToBooleanConverter()),
                decodeList(parts[3], Converters.stringToIntegerConverter()));
    }

    private static <T> List<T> decodeList(String part, DeserializationValueConverter<T> converter) {
        List<T> list = new ArrayList<>();
        // An empty part decodes to an empty list. The default state relies on this, and its empty
        // lists leave the question's arrays unchanged.
        if (!part.isEmpty()) {
            // Empty items are kept, so 3,,5 gives three items and the middle hole keeps its
            // position. The middle item is converted from an empty string.
            for (String item : StringUtils.splitPreserveAllTokens(part, ITEM_SEPARATOR)) {
                list.add(converter.convert(item));
            }
        }
        return list;
    }

    /**
     * No letters placed or hidden and no hints: empty lists leave the question's own arrays as
     * they are.
     */
    public static QuestionStateDto defaultNewState() {
        return new QuestionStateDto(false, new ArrayList<Integer>(), new ArrayList<Boolean>(), new ArrayList<Integer>());
    }

    public static String defaultNewStateString() {
        return defaultNewState().encodeState();
    }

    public static String getQuestionKey(QuizQuestion question) {
        // Same mode, level index and id as the solution key, but the state_ prefix stores the
        // partial state separately from the outcome.
        return "state_" + question.getGameMode().name() + "_" + question.getLevelIndex() + "_" + question.getId();
    }
}
