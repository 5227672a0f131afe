package androidx.fragment.app;

import io.flutter.plugin.common.MethodChannel;

import app.calendar.CalendarService;

import cn.calvonia.health.MainActivity;

import org.json.JSONObject;

/**
 * Runnables the shrinker merged into one class, picked by kind; the three fields hold what each
 * kind captured. Kind 5 clears every calendar event the program wrote, on the calendar executor,
 * and answers the calendar channel on the main thread.
 */
public final class c_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public c_2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                CalendarService service = (CalendarService) this.first;
                MainActivity activity = (MainActivity) this.second;
                MethodChannel.Result result = (MethodChannel.Result) this.third;
                String response;
                try {
                    response = service.clearSyncedEvents();
                } catch (Exception e) {
                    String message = e.getMessage();
                    try {
                        response = new JSONObject().put("success", false).put("deletedCount", 0)
                                .put("message", message == null ? "clear failed" : message).toString();
                    } catch (Exception impossible) {
                        response = "{\"success\":false}";
                    }
                }
                final String text = response;
                activity.mainHandler.post(() -> result.success(text));
                return;
            }
            default:
                return;
        }
    }
}
