package app.opus.launcher;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;


/**
 * Listener action that only casts its target to AuthCallback; neither callback changes any state,
 * whatever type holds.
 */
public final class NoOpConsumer implements ListenerSet.Event, ListenerSet.IterationFinishedEvent {
   public final int type;

   public NoOpConsumer(int type) {
      this.type = type;
   }

   @Override
   public void invoke(Object target) {
      // Every variant only checks the listener's type and that it is not null.
      AuthCallback callback = (AuthCallback)target;
      // Throws a NullPointerException on a null target.
      callback.getClass();
   }

   @Override
   public void invoke(Object target, FlagSet flags) {
      AuthCallback callback = (AuthCallback)target;
   }
}
