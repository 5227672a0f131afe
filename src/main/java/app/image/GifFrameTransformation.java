/*
 * Applies a wrapped bitmap transformation to a GIF by running it on the first frame only. It then
 * stores both the transformation and the transformed frame in the drawable's GifFrameLoader, and
 * the original GIF resource is returned. Equality, hashing and the cache digest all delegate to
 * the wrapped transformation, so two wrappers around equal transformations compare and key alike.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import d6.BitmapResource;

import java.security.MessageDigest;

import q6.Preconditions;

import u5.Transformation;

import w5.Resource;

import x5.BitmapPool;

/**
 * A wrapper transformation that applies the wrapped transformation to GIF frames instead of applying
 * the transformation to the whole GIF.
 */
public final class GifFrameTransformation implements Transformation {

   @NonNull
   public final Transformation transformation;


   public GifFrameTransformation(@NonNull Transformation transformation) {
      Preconditions.checkNotNull(transformation, "Argument must not be null");
      this.transformation = transformation;
   }

   @Override
   @NonNull
   public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
      // The resource must hold a GifDrawable whose state wraps a GifFrameLoader; otherwise these casts
      // throw.
      GifDrawable gifDrawable = (GifDrawable)resource.get();
      BitmapPool bitmapPool = Glide.get(context).bitmapPool;
      Bitmap firstFrame = ((GifFrameLoader) gifDrawable.state.wrapped).firstFrame;
      // Wraps the loader's first frame with the app's bitmap pool, so that recycling it returns
      // the bitmap to that pool.
      BitmapResource firstFrameResource = new BitmapResource(firstFrame, bitmapPool);
      Resource transformedResource = this.transformation.transform(context, firstFrameResource, outWidth, outHeight);
      // A transformation may hand back its input unchanged. The first-frame resource is recycled
      // only when a different one came back, since otherwise the bitmap passed on below would be
      // recycled.
      if (!firstFrameResource.equals(transformedResource)) {
         firstFrameResource.recycle();
      }

      Bitmap transformedFirstFrame = (Bitmap)transformedResource.get();
      ((GifFrameLoader) gifDrawable.state.wrapped).setFrameTransformation(this.transformation, transformedFirstFrame);
      // The same GIF resource is returned, because the new transformation lives in the frame
      // loader rather than in a new resource.
      return resource;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (other instanceof GifFrameTransformation) {
         GifFrameTransformation that = (GifFrameTransformation)other;
         return this.transformation.equals(that.transformation);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.transformation.hashCode();
   }

   @Override
   public void updateDigest(@NonNull MessageDigest digest) {
      // Only the wrapped transformation writes to the digest, so the bytes equal those of the
      // plain transformation.
      this.transformation.updateDigest(digest);
   }
}
