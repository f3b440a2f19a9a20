package tokens;

import android.content.Context;
import android.content.Intent;

/** Hands a messaging intent to this app (Firebase messaging's FcmBroadcastProcessor). */
public final class ResultChain {
    public final Context context;

    public ResultChain(Context context) {
        this.context = context;
    }

    public void b(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
