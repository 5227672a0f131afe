// Stands for media3's SonicAudioProcessor (speed and pitch) under its shrunk name, with the fields the
// processor chain sets: b pendingOutputSampleRate, c speed, d pitch, e-h the pending and active
// input/output formats, k and l the buffers.
package h1;

import java.nio.ByteBuffer;

public final class r_2 implements l_2 {
    public int b;
    public float c;
    public float d;
    public j e;
    public j f;
    public j g;
    public j h;
    public ByteBuffer k;
    public ByteBuffer l;
}
