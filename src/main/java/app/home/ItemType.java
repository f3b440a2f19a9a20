package app.home;

/** Item type for home grid. */
public enum ItemType {
   /**
    * Names are stored as strings in saved pages, and an unknown name loads as APP.
    */
   APP, WIDGET, SHORTCUT, FOLDER, ORBIT
}
