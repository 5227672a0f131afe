// Stand-in for the Flutter embedding's AccessibilityBridge.SemanticsNode (not served) under its
// shrunk name io.flutter.view.f_2: h(index) is hasFlag, a test of bit index in the node's flags.
package io.flutter.view;

public final class f_2 {
    public int flags;

    public final boolean h(int index) {
        return (flags & (1 << index)) != 0;
    }
}
