/*
 * Passes one int to each listener a ListenerSet sends it to. The one-argument constructor makes
 * mode 1, which hands the int to a Player.Listener as its playback state. The four-argument
 * constructor makes mode 0, which stores the int as an AuthCallback's discontinuity reason.
 */
package app.opus.launcher;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;


/**
 * Mode 0 updates the discontinuity fields of an AuthCallback; mode 1 passes value to a
 * Player.Listener.
 */
public final class FlagSetter implements ListenerSet.Event {
   public final int mode;
   public final int value;

   public FlagSetter(int value) {
      this.mode = 1;
      this.value = value;
   }

   public FlagSetter(LayerSnapshot snapshot, int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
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
            // Only reason 1 sets pendingDiscontinuity, and nothing here clears it, so a later
            // reason leaves the flag as it was.
            if (reason == 1) {
               callback.pendingDiscontinuity = true;
            }

            callback.discontinuityReason = reason;
            break;
         default:
            Player.Listener alphaTarget = (Player.Listener)target;
            alphaTarget.onPlaybackStateChanged(this.value);
      }
   }
}
