/*
 * Mutable row data: id, name, detail text and a selected flag.
 */
package app.lockmode;

public final class ListItem {
   public String id;
   public String name;
   public String detail;
   public boolean selected;
}
