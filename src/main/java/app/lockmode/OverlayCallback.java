package app.lockmode;

import cn.calvonia.health.LockModeService;

// 遮罩的策略回调：持有服务，判断前台包是桌面/系统还是被放行
public final class OverlayCallback {
    public final LockModeService lockService;

    public OverlayCallback(LockModeService service) {
        this.lockService = service;
    }

    /** Home launcher or a package the detector ignores (system UI, input methods, ...). */
    public final boolean isHomeOrSystem(String pkg) {
        if (pkg == null || pkg.isEmpty()) return false;
        return lockService.isHomePackage(pkg) || ForegroundAppDetector.isIgnoredPackage(lockService, pkg);
    }

    /** Permanently or temporarily whitelisted. */
    public final boolean isAllowed(String pkg) {
        if (pkg == null) return false;
        return lockService.isWhitelistedApp(pkg);
    }
}
