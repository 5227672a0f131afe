/*
 * Runs one calendar operation on a CalendarService and replies to a Flutter method call with its
 * string result. The kind given at construction picks the operation. A service failure becomes a
 * result string instead of an exception. The reply is not made here: it is posted to the
 * activity's main handler as a ResultPostTask, which calls success with the string.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import cn.calvonia.health.MainActivity;

import app.calendar.CalendarService;

import org.json.JSONObject;

public final class CalendarActionTask implements Runnable {
   public final int kind;
   public final CalendarService service;
   public final String payload;
   public final MainActivity activity;
   public final MethodChannel.Result callback;

   public CalendarActionTask(CalendarService service, String payload, MainActivity activity, MethodChannel.Result callback, int kind) {
      this.kind = kind;
      this.service = service;
      this.payload = payload;
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         int kind = this.kind;
         MethodChannel.Result callback = this.callback;
         MainActivity activity = this.activity;
         String payload = this.payload;
         CalendarService service = this.service;
         // Kind 0 adds an event built from the payload; every other kind deletes the events whose
         // batch id is the payload.
         switch (kind) {
            case 0: {
               boolean ready = MainActivity.flutterReady;
               String result;
               try {
                  result = service.addCalendarEvent(payload);
               } catch (Exception e) {
                  String message = e.getMessage();
                  // The add path reports failure as plain text. For example, an exception with
                  // message "timeout" yields "ERROR: timeout", and a fixed fallback is used when
                  // the message is null.
                  result = "ERROR: ".concat(message == null ? "addCalendarEvent failed" : message);
               }
               activity.mainHandler.post(new ResultPostTask(callback, result, 2));
               return;
            }
            default: {
               boolean ready = MainActivity.flutterReady;
               String result;
               try {
                  result = service.deleteEventsByBatchId(payload);
               } catch (Exception e) {
                  // The delete path reports failure as JSON with the same fields a result would
                  // carry: success false, deletedCount 0, a message and errorCode DELETE_ERROR.
                  JSONObject object = new JSONObject().put("success", false).put("deletedCount", 0);
                  String message = e.getMessage();
                  result = object.put("message", message == null ? "delete failed" : message)
                        .put("errorCode", "DELETE_ERROR").toString();
               }
               activity.mainHandler.post(new ResultPostTask(callback, result, 3));
               return;
            }
         }
      } catch (Throwable thrown) {
         // Anything thrown escapes unwrapped, including a JSONException from building the error
         // object, and in that case no reply is posted.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) unwrapped.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
