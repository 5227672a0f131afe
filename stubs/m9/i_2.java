// Stand-in for Flutter's EventChannel.StreamHandler (io.flutter.plugin.common), under the shrunk
// names the copy calls: j(sink) = onListen, onCancel = onCancel (the arguments are not passed on).
package m9;

public interface i_2 {
    void j(h_2 events);

    void onCancel();
}
