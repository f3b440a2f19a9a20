/*
 * Connects a ConstraintController to a tracker's listener callback. Each tracked value is judged
 * by the controller, and the resulting state is offered to a coroutine producer channel. Both
 * callbacks go through onChanged, so the controller alone decides every state sent.
 */
package work.constraints;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet;
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Uses a {@link ConstraintController} to turn tracked values into constraint states sent to the sink.
 */
public final class ConstraintStateEmitter implements ConstraintListener {
    public final ConstraintController controller;
    public final ProducerScope sink;

    public ConstraintStateEmitter(ConstraintController controller, ProducerScope sink) {
        this.controller = controller;
        this.sink = sink;
    }

    public final void onChanged(Object value) {
        ConstraintController controller = this.controller;
        // A true result means the work cannot run, so NotMet carries the controller's reason code;
        // otherwise the shared Met instance is sent.
        ConstraintsState state = controller.isConstrained(value)
                ? new ConstraintsNotMet(controller.getReason())
                : ConstraintsMet.INSTANCE;
        // offer does not suspend, and its boolean result is not checked.
        this.sink.offer(state);
    }

    @Override
    public final void onConstraintChanged(Object value) {
        onChanged(value);
    }
}
