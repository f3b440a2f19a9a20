package app.render;

/** What ImageHelper.applyTransform draws on; no caller hands one in yet, so it holds nothing. */
public class DrawTarget {
}
