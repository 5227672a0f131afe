// Stands for Glide's ArrayPool (LruArrayPool) under the shrunk name the copy uses (the shrinker put it
// in a Flutter package): byte arrays are handed out and taken back; this one keeps none.
package io.flutter.plugin.platform;

public class c_2 {
    public byte[] get(int size) {
        return new byte[size];
    }

    public void put(byte[] array) {
    }
}
