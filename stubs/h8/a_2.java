// Stand-in for just_audio's AudioPlayer (com.ryanheise.just_audio), under its shrunk name: one
// platform player with its method channel "com.ryanheise.just_audio.methods.<id>"; K() = dispose,
// which releases the channel. There is no media engine here, so each method call answers
// notImplemented.
package h8;

import android.content.Context;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.BinaryMessenger;

public final class a_2 {
    public final Context context;
    public final BinaryMessenger messenger;
    public final String id;
    public final Map<?, ?> audioLoadConfiguration;
    public final List<?> androidAudioEffects;
    public final Boolean offloadSchedulingEnabled;
    private final String channelName;

    public a_2(Context context, BinaryMessenger messenger, String id, Map<?, ?> audioLoadConfiguration,
            List<?> androidAudioEffects, Boolean offloadSchedulingEnabled) {
        this.context = context;
        this.messenger = messenger;
        this.id = id;
        this.audioLoadConfiguration = audioLoadConfiguration;
        this.androidAudioEffects = androidAudioEffects;
        this.offloadSchedulingEnabled = offloadSchedulingEnabled;
        this.channelName = "com.ryanheise.just_audio.methods." + id;
        messenger.setMethodCallHandler(channelName, new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                result.notImplemented();
            }
        });
    }

    public void K() {
        messenger.setMethodCallHandler(channelName, null);
    }
}
