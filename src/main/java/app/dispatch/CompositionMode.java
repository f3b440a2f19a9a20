/*
 * Names the text composition a layout needs: none, or Hangul syllable building.
 */
package app.dispatch;

public enum CompositionMode {
    NONE,
    HANGUL
}
