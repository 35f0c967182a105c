/*
 * Lists the hint kinds, each with a fixed text label and a flag for whether using it clears
 * perfect status. Only HINT_SOLVE_PUZZLE sets that flag.
 */
package com.velrizo.timeglass.quizbase.utils;

public enum Hint {

    HINT_SHOW_INFO(false, "Hint: Shown info"),
    HINT_SHOW_RANDOM_LETTER(false, "Hint: Shown random letter"),
    HINT_SHOW_SELECTED_LETTER(false, "Hint: Show selected letter"),
    HINT_REMOVE_LETTERS(false, "Hint: Remove letters"),
    HINT_SOLVE_PUZZLE(true, "Hint: Solve puzzle");

    private final boolean clearsPerfect;
    private final String text;

    Hint(boolean clearsPerfect, String text) {
        this.clearsPerfect = clearsPerfect;
        this.text = text;
    }

    public boolean clearsPerfect() {
        return clearsPerfect;
    }

    public String getText() {
        return text;
    }
}
