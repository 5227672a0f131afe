// Stands for Glide's ImageHeaderParser: c(stream) = getType (the image type read from the header).
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    enum ImageType {
        GIF, JPEG, RAW, PNG_A, PNG, WEBP_A, WEBP, ANIMATED_WEBP, AVIF, ANIMATED_AVIF, UNKNOWN
    }

    ImageType c(InputStream is) throws IOException;
}
