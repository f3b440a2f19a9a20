package menu;

/** Marks the host of a menu presenter (the menu callbacks are in MenuCallback). */
public interface MenuPresenterHost {
}
