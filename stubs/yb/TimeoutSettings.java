// Stands for okio's Timeout.
package yb;

public class TimeoutSettings extends okio.Timeout {
}
