package o5;

import android.os.Handler;
import android.os.Message;

/** Handler callback; kind 1 recycles the resource that message 1 carries. */
public final class c_2 implements Handler.Callback {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (kind != 1 || message.what != 1) return false;
        ((w3.w_2) message.obj).e();
        return true;
    }
}
