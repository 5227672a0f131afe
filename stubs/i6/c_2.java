// Stands for Glide's GifDrawableBytesTranscoder under its shrunk name. The GIF stand-in keeps no
// encoded data, so the bytes are the current frame as PNG.
package i6;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.image.GifDrawable;
import app.image.GifFrameLoader;

import w5.Resource;

public final class c_2 implements a_2<GifDrawable, byte[]> {
    @Override
    public Resource e(Resource toTranscode, u5.i_2 options) {
        GifDrawable drawable = (GifDrawable) toTranscode.get();
        Bitmap frame = ((GifFrameLoader) drawable.state.wrapped).firstFrame;
        if (frame == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        return () -> bytes;
    }
}
