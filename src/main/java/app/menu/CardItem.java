package app.menu;

/**
 * The "unlock" card at the end of a menu; a tap dismisses the popup and runs the action.
 */
public final class CardItem implements MenuItem2 {
    public final Runnable action;

    public CardItem(Runnable action) {
        this.action = action;
    }
}
