// Stands for media3's SphericalGLSurfaceView: g = surface texture, h = surface, a = video surface listeners.
package androidx.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView {
    public final CopyOnWriteArrayList a = new CopyOnWriteArrayList();
    public SurfaceTexture g;
    public Surface h;
}
