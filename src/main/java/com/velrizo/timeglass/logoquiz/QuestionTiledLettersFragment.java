/*
 * Tiled-letters question screen whose info hint names the question's category, which it reads from
 * a string resource chosen by the category name.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class QuestionTiledLettersFragment extends BaseQuestionTiledLettersFragment {

    private static final String QUESTION_CATEGORY_PREFIX = "question_category_";

    @Override
    protected String getInfoHintMessage() {

        // A question whose info is FOOD maps to the resource name question_category_FOOD, and that
        // resource's text fills the info_hint_text format.
        String infoMessageName = getInfoMessageName(question.getInfo());
        return getString(R.string.info_hint_text,
                getString(Utils.getResourceByName(getActivity(), infoMessageName, "string")));
    }

    private String getInfoMessageName(String category) {
        return QUESTION_CATEGORY_PREFIX + category;
    }
}
