/*
 * Declares a TaskSource implementation that adds no members of its own.
 */
package app.wallpaper.ui;

public final class EmptyTask implements TaskSource {}
