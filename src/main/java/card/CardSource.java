package card;

/** The card a background belongs to. */
public interface CardSource {
}
