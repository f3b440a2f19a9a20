package work.constraints;

import Z1.ConstraintsMet;
import Z1.ConstraintsNotMet;
import Z1.ConstraintsState;

import s7.ProducerScope;
import s7.p_2;

/**
 * Uses a {@link ConstraintController} to turn tracked values into constraint states sent to the sink.
 */
public final class ConstraintStateEmitter {
    public final ConstraintController controller;
    public final ProducerScope sink;

    public ConstraintStateEmitter(ConstraintController controller, ProducerScope sink) {
        this.controller = controller;
        this.sink = sink;
    }

    public final void onChanged(Object value) {
        ConstraintController controller = this.controller;
        // The reason is only read when constrained. Every value is forwarded, even if the state
        // has not changed.
        ConstraintsState state = controller.isConstrained(value)
                ? new ConstraintsNotMet(controller.getReason())
                : ConstraintsMet.INSTANCE;
        ((p_2) this.sink).m(state);
    }
}
