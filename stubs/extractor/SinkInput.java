// Stands for the media3 value a MediaSink step is applied to.
package extractor;

public class SinkInput {
}
