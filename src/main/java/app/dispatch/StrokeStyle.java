/*
 * Enum of stroke options, with NONE among its four constants.
 */
package app.dispatch;

public enum StrokeStyle {
    NONE, TILE, HAIRLINE, BOLD
}
