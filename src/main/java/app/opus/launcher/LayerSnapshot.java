/*
 * Holds ten final values that describe a layer: a start group and an end group, each with a time,
 * a Timeline, a count and a PeriodId, plus a first and a last frame value. equals and hashCode
 * both cover all ten fields. Two snapshots built from equal arguments therefore compare equal and
 * can stand in for each other as map or set keys.
 */
package app.opus.launcher;

import java.util.Arrays;

import androidx.media3.common.Timeline;
import source.PeriodId;

import tools.ImageTools;

public final class LayerSnapshot {
   public final long startTime;
   public final Timeline startSource;
   public final int startCount;
   public final PeriodId startTarget;
   public final long endTime;
   public final Timeline endSource;
   public final int endCount;
   public final PeriodId endTarget;
   public final long firstFrame;
   public final long lastFrame;

   public LayerSnapshot(long startTime, Timeline startSource, int startCount, PeriodId startTarget, long endTime, Timeline endSource, int endCount, PeriodId endTarget, long firstFrame, long lastFrame) {
      this.startTime = startTime;
      this.startSource = startSource;
      this.startCount = startCount;
      this.startTarget = startTarget;
      this.endTime = endTime;
      this.endSource = endSource;
      this.endCount = endCount;
      this.endTarget = endTarget;
      this.firstFrame = firstFrame;
      this.lastFrame = lastFrame;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && LayerSnapshot.class == other.getClass()) {
         LayerSnapshot snapshot = (LayerSnapshot)other;
         return this.startTime == snapshot.startTime
            && this.startCount == snapshot.startCount
            && this.endTime == snapshot.endTime
            && this.endCount == snapshot.endCount
            && this.firstFrame == snapshot.firstFrame
            && this.lastFrame == snapshot.lastFrame
            && ImageTools.areEqual(this.startSource, snapshot.startSource)
            && ImageTools.areEqual(this.startTarget, snapshot.startTarget)
            && ImageTools.areEqual(this.endSource, snapshot.endSource)
            && ImageTools.areEqual(this.endTarget, snapshot.endTarget);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // The array order follows the constructor, with the longs and ints boxed. Arrays.hashCode
      // folds the array as 31 * h + element hash, and a null element adds 0. Equal snapshots hash
      // alike only while ImageTools.areEqual agrees with each object's own hashCode.
      Object[] values = new Object[10];
      values[0] = this.startTime;
      values[1] = this.startSource;
      values[2] = this.startCount;
      values[3] = this.startTarget;
      values[4] = this.endTime;
      values[5] = this.endSource;
      values[6] = this.endCount;
      values[7] = this.endTarget;
      values[8] = this.firstFrame;
      values[9] = this.lastFrame;
      return Arrays.hashCode(values);
   }
}
