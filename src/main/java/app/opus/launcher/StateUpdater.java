package app.opus.launcher;

import events.ValueSetter;

import hooks.ListenerHolder;

import media.AlphaTarget;
import media.MediaFormat;
import media.MediaFormatBuilder;
import androidx.media3.common.VideoSize;

/**
 * Mode 0 fills the size into an AuthCallback's pending format. Mode 1 passes the size to an
 * AlphaTarget.
 */
public final class StateUpdater implements ValueSetter {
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
            // With no pending format, nothing changes.
            if (holder != null) {
               MediaFormat format = (MediaFormat)holder.payload;
               // a format without a known size takes the reported one
               if (format.width == -1) {
                  MediaFormatBuilder builder = format.buildUpon();
                  builder.width = size.width;
                  builder.height = size.height;
                  MediaFormat resized = new MediaFormat(builder);
                  callback.pendingFormat = new ListenerHolder(resized, (String)holder.tag, false);
               }
            }

            int width = size.width;
            break;
         default:
            VideoSize newSize = this.value;
            ((AlphaTarget)target).onVideoSizeChanged(newSize);
      }
   }
}
