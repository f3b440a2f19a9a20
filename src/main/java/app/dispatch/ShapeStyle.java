/*
 * Enum of shape options, with NONE among its four constants.
 */
package app.dispatch;

public enum ShapeStyle {
    ROUNDED, CHAMFER, HEX, NONE
}
