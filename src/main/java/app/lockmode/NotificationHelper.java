/*
 * Static one-line wrappers over Android notification-channel, color-space, vibration, connectivity
 * and receiver APIs, each fixing an id, constant or flag. The push builder, getter and creator
 * share one channel id. setHwChannel and createHwPushChannel share a second id. getDefaultChannel
 * and deleteDefaultChannel share "default". None of them checks the API level, so callers must
 * guard for API 26, or API 33 for the receiver flag.
 */
package app.lockmode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.VibrationEffect;

import com.tencent.connect.common.AssistActivity;

/**
 * 系统 API 调用封装：通知渠道、色彩空间、震动、网络请求与广播注册。
 */
public abstract class NotificationHelper {

    /** 锁屏上完整显示此渠道的通知 */
    public static void setLockScreenPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /** 使用 vivo 推送渠道创建 Builder */
    public static Notification.Builder createPushBuilder(Context context) {
        // The Builder(Context, String) constructor exists from API 26. The channel itself is
        // created separately, for example with createPushChannel.
        return new Notification.Builder(context, "vivo_push_channel");
    }

    /** 获取 id 为 default 的渠道，不存在返回 null */
    public static NotificationChannel getDefaultChannel(NotificationManager nm) {
        return nm.getNotificationChannel("default");
    }

    /** 获取 sRGB 色彩空间 */
    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    /** 创建单次震动，默认振幅 */
    public static VibrationEffect createVibration(long ms) {
        // createOneShot throws IllegalArgumentException when ms is 0 or below.
        return VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /** 设置华为推送渠道 id */
    public static void setHwChannel(Notification.Builder b) {
        b.setChannelId("HwPushChannelID");
    }

    /** 设置通知渠道 id */
    public static void setChannelId(Notification.Builder b, String id) {
        // This is the general form of setHwChannel, taking any id.
        b.setChannelId(id);
    }

    /** 设置渠道指示灯颜色为绿色 */
    public static void setLightColorGreen(NotificationChannel ch) {
        ch.setLightColor(Color.GREEN);
    }

    public static void deleteDefaultChannel(NotificationManager nm) {
        // It removes the same fixed "default" id that getDefaultChannel reads.
        nm.deleteNotificationChannel("default");
    }

    /** 请求网络，超时 5000ms */
    public static void requestNetworkWithTimeout(ConnectivityManager cm,
            NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        // If no matching network appears within 5000 ms, the callback's onUnavailable is called.
        // The timeout overload exists from API 26.
        cm.requestNetwork(request, callback, 5000);
    }

    /** 以 RECEIVER_EXPORTED 标志注册广播接收器 */
    public static void registerReceiverCompat(AssistActivity activity,
            BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets other apps deliver broadcasts to this receiver. The constant
        // exists from API 33.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** 获取 vivo 推送渠道，不存在返回 null */
    public static NotificationChannel getPushChannel(NotificationManager nm) {
        return nm.getNotificationChannel("vivo_push_channel");
    }

    /** 创建 vivo 推送渠道（高优先级） */
    public static NotificationChannel createPushChannel(String name) {
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up.
        return new NotificationChannel(
                "vivo_push_channel", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** 创建华为推送渠道（默认优先级） */
    public static NotificationChannel createHwPushChannel(String name) {
        // IMPORTANCE_DEFAULT makes sound but does not pop up on screen.
        return new NotificationChannel(
                "HwPushChannelID", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
