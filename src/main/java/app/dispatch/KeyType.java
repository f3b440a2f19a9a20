/*
 * Kinds of key: character, shift, backspace, page switch, space, enter.
 */
package app.dispatch;

public enum KeyType {
    CHAR,
    SHIFT,
    BACKSPACE,
    PAGE,
    SPACE,
    ENTER
}
