/*
 * Section kinds, persisted by NewsSection as their constant names.
 */
package app.agenda;

public enum SectionType {
    GLANCE, HERO, CATEGORY, HOME
}
