/*
 * Forwards each typeface request to the wrapped FontManager. Both the role methods (title,
 * caption, body, button) and the get...Font methods are one-line delegations, so which face a role
 * actually gets is decided inside FontManager, not here.
 */
package app.theme;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The {@link FontManager} faces by the roles the hub's texts take: title, caption, body, button.
 */
public final class FontProvider {

    public final FontManager fonts;

    public FontProvider(FontManager fonts) {
        this.fonts = fonts;
    }

    /**
     * Builds a new wrapper on every call around FontManager.getInstance; the wrapper holds no
     * state of its own beyond that manager.
     */
    public static FontProvider getInstance(Context context) {
        return new FontProvider(FontManager.getInstance(context));
    }

    public Typeface titleFont() { return fonts.titleFont(); }
    public Typeface captionFont() { return fonts.captionFont(); }
    public Typeface bodyFont() { return fonts.bodyFont(); }
    public Typeface buttonFont() { return fonts.buttonFont(); }
    public Typeface getRegularFont() { return fonts.getRegularFont(); }
    public Typeface getMediumFont() { return fonts.getMediumFont(); }
    public Typeface getBoldFont() { return fonts.getBoldFont(); }
    public Typeface getSystemBoldFont() { return fonts.getSystemBoldFont(); }
    public Typeface getSystemMediumFont() { return fonts.getSystemMediumFont(); }
}
