package solver;

/**
 * A variable of the layout solver's goal, with its strength per level.
 */
public class GoalVariable {
    public final float[] strengthVector = new float[9];
}
