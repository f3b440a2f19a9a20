/*
 * Maps SectionType ordinals to switch case numbers: HERO to 1, CATEGORY to 2, and every other type
 * to 0. A constant missing at runtime is skipped rather than failing class loading.
 */
package app.settings;

import app.agenda.SectionType;

public abstract class SectionTypeSwitchMap {
    public static final int[] $SwitchMap$agenda$SectionType = new int[SectionType.values().length];

    static {
        try {
            $SwitchMap$agenda$SectionType[SectionType.HERO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$agenda$SectionType[SectionType.CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
