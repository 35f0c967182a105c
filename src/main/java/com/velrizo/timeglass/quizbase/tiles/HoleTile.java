package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.widget.Button;

import com.velrizo.timeglass.quizbase.R;

/**
 * Wrap the android button UI element with the additional attributes needed for
 * the game.
 * 
 * Each tile has an index and text associated. It can be free to receive more
 * inputs or be locked due already containing the correct answer
 * 
 * On the case of retries it can also be cleared to a blank state assuming is
 * not locked
 * 
 */
public class HoleTile extends Button {

  private final int index;
  private Integer letterIndex = null;

  private Character letter = null;
  private boolean locked = false;

  public HoleTile(Context context, int index) {
    super(context);
    this.index = index;
  }

  public Integer getLetterIndex() {
    return letterIndex;
  }

  private void setLetterIndex(Integer letterIndex) {
    this.letterIndex = letterIndex;
  }

  public int getIndex() {
    return index;
  }

  public Character getLetter() {
    return letter;
  }

  /**
   * A locked tile keeps its letter; false tells the caller nothing changed.
   */
  private boolean setLetter(Character letter) {
    if (locked) {
      return false;
    }
    this.letter = letter;
    this.setText(letter == null ? null : String.valueOf(letter));
    return true;
  }

  public boolean clear() {
    if (locked)
      return false;
    clearInternal();
    return true;
  }

  /**
   * Only the letter is protected by the lock; letterIndex and text color are reset even on a
   * locked tile.
   */
  private void clearInternal() {
    setLetter(null);
    setLetterIndex(null);
    this.setTextColor(getResources().getColor(R.color.letterTileEmptyText));
  }

  /**
   * Unlocking must come first, otherwise setLetter refuses and the old letter stays shown.
   */
  public void reset() {
    setLocked(false);
    clearInternal();
  }

  @Override
  public String toString() {
    return "HoleTile [index=" + index + ", letterIndex=" + letterIndex + ", letter=" + letter + ", locked=" + locked + "]";
  }

  /**
   * Emptiness depends on letterIndex, not on the letter.
   */
  public boolean isClear() {
    return letterIndex == null;
  }

  public boolean isLocked() {
    return locked;
  }

  private void setLocked(boolean locked) {
    this.locked = locked;
  }

  /**
   * The letter is set before locking, so a correct letter is written. On a tile that is already
   * locked, the letter stays while letterIndex and the lock still change.
   */
  public void fillLetter(Character letter, Integer letterIndex, boolean correctTile) {
    setLetter(letter);
    setLetterIndex(letterIndex);
    setLocked(correctTile);
  }
}
