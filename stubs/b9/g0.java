// Stands for Glide's BitmapBytesTranscoder under the shrunk name the copy calls: e = transcode (the
// bitmap compressed as PNG, then recycled into its pool).
package b9;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import w5.Resource;

public final class g0 implements i6.a_2<Bitmap, byte[]> {
    @Override
    public Resource e(Resource toTranscode, u5.i_2 options) {
        if (toTranscode == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Bitmap) toTranscode.get()).compress(Bitmap.CompressFormat.PNG, 100, out);
        toTranscode.recycle();
        byte[] bytes = out.toByteArray();
        return () -> bytes;
    }
}
