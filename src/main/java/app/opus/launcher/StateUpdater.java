/*
 * Delivers a VideoSize to each listener of a ListenerSet. Mode 1 comes from the one-argument
 * constructor and forwards the size to onVideoSizeChanged. Mode 0 replaces an AuthCallback's
 * pending format with a sized copy when that format has no width yet, keeping the holder's tag.
 */
package app.opus.launcher;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import hooks.ListenerHolder;

import androidx.media3.common.VideoSize;

/**
 * Mode 0 fills the size into an AuthCallback's pending format. Mode 1 passes the size to a
 * Player.Listener.
 */
public final class StateUpdater implements ListenerSet.Event {
   public final int mode;
   public final VideoSize value;

   public StateUpdater(LayerSnapshot snapshot, VideoSize value) {
      this.mode = 0;
      this.value = value;
   }

   public StateUpdater(VideoSize value) {
      this.mode = 1;
      this.value = value;
   }

   @Override
   public final void invoke(Object target) {
      switch(this.mode) {
         case 0:
            AuthCallback callback = (AuthCallback)target;
            ListenerHolder holder = callback.pendingFormat;
            VideoSize size = this.value;
            // With no pending format, mode 0 changes nothing. Example: a pending format with width
            // 1920 is kept; one with width -1, given a 1280x720 size, becomes a 1280x720 copy.
            if (holder != null) {
               Format format = (Format)holder.payload;
               // a format without a known size takes the reported one
               if (format.width == -1) {
                  Format.Builder builder = format.buildUpon();
                  builder.setWidth(size.width);
                  builder.setHeight(size.height);
                  Format resized = builder.build();
                  // The Format itself is never changed: the copy from buildUpon keeps every other
                  // field, and a new holder replaces the old one.
                  callback.pendingFormat = new ListenerHolder(resized, (String)holder.tag, false);
               }
            }

            int width = size.width;
            break;
         default:
            VideoSize newSize = this.value;
            ((Player.Listener)target).onVideoSizeChanged(newSize);
      }
   }
}
