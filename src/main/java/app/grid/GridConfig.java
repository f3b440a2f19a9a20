package app.grid;

import E5.G_2;
import E5.X_2;

import java.util.List;

import v0.t_2;

public final class GridConfig {
   /**
    * Static initializers run in textual order, so DEFAULT is built before the t_2 calls below.
    */
   public static final GridConfig DEFAULT = new GridConfig(X_2.A);
   public final G_2 layout;

   static {
      t_2.B(0);
      t_2.B(1);
   }

   public GridConfig(List rows) {
      this.layout = G_2.s(rows);
   }
}
