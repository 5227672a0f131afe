// Stands for an R8-merge of Glide's data rewinders under its shrunk name: (stream, pool) =
// InputStreamRewinder, whose b is the buffered stream; (descriptor) = ParcelFileDescriptorRewinder,
// whose e() seeks back to the start and hands the descriptor out.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.io.InputStream;

public final class i_2 {
    public final d6.v_2 b;
    public final ParcelFileDescriptor descriptor;

    public i_2(InputStream data, io.flutter.plugin.platform.c_2 pool) {
        this.b = new d6.v_2(data, pool);
        this.descriptor = null;
    }

    public i_2(ParcelFileDescriptor descriptor) {
        this.b = null;
        this.descriptor = descriptor;
    }

    public ParcelFileDescriptor e() throws IOException {
        try {
            Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        return descriptor;
    }
}
