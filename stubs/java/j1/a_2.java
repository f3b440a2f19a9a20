package j1;

import H4.q_2;

/**
 * Stand-in for messaging's task continuations (Google's backend service: not rebuilt here). Kind 12 turns a finished
 * service-binding task into result code 403, the code for a message that needed the bound service.
 */
public final class a_2 implements H4.a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object m(q_2 task) {
        return 403;
    }
}
