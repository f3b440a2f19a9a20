package app.opus.launcher;

import events.ValueSetter;

import media.AlphaTarget;
import media.PlaybackPosition;

/**
 * Mode 0 updates the discontinuity fields of an AuthCallback; mode 1 passes value to an
 * AlphaTarget.
 */
public final class FlagSetter implements ValueSetter {
   public final int mode;
   public final int value;

   public FlagSetter(int value) {
      this.mode = 1;
      this.value = value;
   }

   /**
    * Only value is kept from these arguments.
    */
   public FlagSetter(LayerSnapshot snapshot, int value, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
      this.mode = 0;
      this.value = value;
   }

   @Override
   public final void invoke(Object target) {
      switch(this.mode) {
         case 0:
            AuthCallback callback = (AuthCallback)target;
            callback.getClass();
            int reason = this.value;
            // Reason 1 also raises pendingDiscontinuity. Nothing here clears the flag, so a later
            // reason leaves it set.
            if (reason == 1) {
               callback.pendingDiscontinuity = true;
            }

            callback.discontinuityReason = reason;
            break;
         default:
            AlphaTarget alphaTarget = (AlphaTarget)target;
            alphaTarget.onStateChanged(this.value);
      }
   }
}
