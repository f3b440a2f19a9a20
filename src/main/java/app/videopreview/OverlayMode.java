/*
 * Selects how TintOverlayView tints the video: a flat colour, a vertical gradient, or no tint.
 */
package app.videopreview;

public enum OverlayMode { MULTIPLY, GRADIENT, ORIGINAL }
