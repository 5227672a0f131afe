// Stands for media3's WakeLockManager task holder (the object that owns the wake lock).
package util;

public class WakeLockStarter {
    public final Object wakeLockService;

    public WakeLockStarter(Object wakeLockService) { this.wakeLockService = wakeLockService; }
}
