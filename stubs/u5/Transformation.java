// Stands for Glide's com.bumptech.glide.load.Transformation.
package u5;

import android.content.Context;

import java.security.MessageDigest;

import w5.Resource;

public interface Transformation {
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);

    void updateDigest(MessageDigest digest);
}
