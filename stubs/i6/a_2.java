// Stands for Glide's ResourceTranscoder under its shrunk name: e = transcode.
package i6;

import w5.Resource;

public interface a_2<Z, R> {
    Resource e(Resource toTranscode, u5.i_2 options);
}
