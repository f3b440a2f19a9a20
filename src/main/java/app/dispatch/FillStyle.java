/*
 * Enum of fill options, with NONE among its five constants.
 */
package app.dispatch;

public enum FillStyle {
    SOLID, HOLLOW, VOID, GLASS, NONE
}
