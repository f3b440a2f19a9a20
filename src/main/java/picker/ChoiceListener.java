package picker;

/** Told which option of a picker was chosen, or that the picker was dismissed without a choice. */
public interface ChoiceListener {
    void onChoice(String choice);

    void onDismiss();
}
