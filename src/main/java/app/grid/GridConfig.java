package app.grid;

import androidx.media3.common.util.Util;

import java.util.List;

import com.google.common.collect.ImmutableList;

public final class GridConfig {
   /**
    * Static initializers run in textual order, so DEFAULT is built before the Util calls below.
    */
   public static final GridConfig DEFAULT = new GridConfig(ImmutableList.of());
   public final ImmutableList layout;

   static {
      Util.intToStringMaxRadix(0);
      Util.intToStringMaxRadix(1);
   }

   public GridConfig(List rows) {
      this.layout = ImmutableList.copyOf(rows);
   }
}
