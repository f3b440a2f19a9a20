package app.context;

import android.content.Context;

import animated.AnimatedBackgroundView;
import animation.ParallaxLensFlareView;
import animation.SunArcView;
import app.core.BackgroundSettings;
import appupdate.UpdateManager;
import parallax.ParallaxEffect;
import updatecore.CharSequenceSink;
import zennotec.launcher.opus.ReactiveBackgroundActivity;

/**
 * The reactive (sensor) background effects: which one is applied, their names and their views,
 * as {@link animated.LiveBackgroundManager} does for the live backgrounds. Built with kind 1 it is
 * also the factory that makes the in-app update manager.
 */
public final class ContextHolder implements CharSequenceSink {

    public static volatile ContextHolder instance;
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public static ContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder(context.getApplicationContext(), 0);
                }
            }
        }
        return instance;
    }

    public static ContextHolder of(Context context) {
        return getInstance(context);
    }

    /** The applied effect id (1 to 4) while the background mode is 2, otherwise 0. */
    public int getActiveEffectId() {
        BackgroundSettings settings = BackgroundSettings.getInstance(context);
        if (settings.getEffectiveBackgroundKind() != 2) return 0;
        return settings.getEffectiveBackgroundId();
    }

    public int getType() {
        return getActiveEffectId();
    }

    /** The effect's title, or a dash, as Settings shows, for an id that names no effect (0: none). */
    public String getEffectLabel(int effectId) {
        for (ParallaxEffect effect : ReactiveBackgroundActivity.presetCards) {
            if (effect.presetId == effectId) return context.getString(effect.titleResId);
        }
        return "\u2014";
    }

    public String getName(int effectId) {
        return getEffectLabel(effectId);
    }

    /** The view that draws the effect: the sun over sea for 4, the tilted layers for 1 to 3. */
    public AnimatedBackgroundView getEngine(Context context, int effectId) {
        switch (effectId) {
            case 1:
            case 2:
            case 3:
                return new ParallaxLensFlareView(context);
            case 4:
                return new SunArcView(context);
            default:
                return null;
        }
    }

    @Override
    public Object create() {
        return new UpdateManager(context);
    }
}
