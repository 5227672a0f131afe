/*
 * Defines a source that is loaded through a Kotlin continuation and carries a label.
 */
package app.calendar;

import kotlin.coroutines.Continuation;

public interface DataSource {
  Object load(Continuation continuation);
  
  String getLabel();
}
