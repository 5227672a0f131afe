package app.calendar;

import z7.LoadContinuation;

/**
 * A content source that is loaded through a continuation and identified by a label.
 */
public interface DataSource {
  Object load(LoadContinuation continuation);
  
  String getLabel();
}
