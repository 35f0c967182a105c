/*
 * A button that shows one letter together with its position index in the letter pool. Visibility
 * doubles as the used state: isFree is true only while the tile is visible. reset makes the tile
 * visible and enabled again so it can be picked once more.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class LetterTile extends Button {

  private final Character letter;
  private final int index;

  public LetterTile(Context context, Character letter, int index) {
    super(context);
    this.letter = letter;
    this.index = index;
    this.setText(String.valueOf(letter));
  }

  public Character getLetter() {
    return letter;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public String toString() {
    return "LetterTile [letter=" + letter + ", index=" + index + ", isFree()=" + isFree() + "]";
  }

  public boolean isFree() {
    return this.getVisibility() == View.VISIBLE;
  }

  public void reset() {
    this.setVisibility(View.VISIBLE);
    this.setEnabled(true);
  }
}
