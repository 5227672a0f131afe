// Stands for a media3 step applied to a SinkInput.
package source;

import extractor.SinkInput;

public interface MediaSink {
    void apply(SinkInput input);
}
