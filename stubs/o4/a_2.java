// Stand-in for a class the shrinker merged from several libraries. Here only its OAID member:
// B(application) = DeviceIdentifier.register;
// r(parsers, buffer) and q(parsers, stream, pool) = Glide's ImageHeaderParserUtils.getType.
package o4;

import android.app.Application;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.github.gzuliyujiang.oaid.DeviceID;

public final class a_2 {
    private a_2() {
    }

    public static void B(Application application) {
        DeviceID.register(application);
    }

    /** The first type other than UNKNOWN any parser reads; each parser reads from the buffer's start. */
    public static ImageHeaderParser.ImageType r(List<?> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) return ImageHeaderParser.ImageType.UNKNOWN;
        for (Object parser : parsers) {
            ImageHeaderParser.ImageType type = ((ImageHeaderParser) parser).c(new q6.a_2(buffer.duplicate()));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) return type;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /** The same over a stream, which is reset to its mark after each parser. */
    public static ImageHeaderParser.ImageType q(List<?> parsers, InputStream stream, io.flutter.plugin.platform.c_2 pool)
            throws IOException {
        if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN;
        if (!stream.markSupported()) stream = new d6.v_2(stream, pool);
        stream.mark(5 * 1024 * 1024);
        for (Object parser : parsers) {
            ImageHeaderParser.ImageType type;
            try {
                type = ((ImageHeaderParser) parser).c(stream);
            } finally {
                stream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) return type;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
