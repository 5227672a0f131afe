// Stands for Glide's GifDrawable as the bytes transcoder reads it: state.source is the frame loader.
package image;

public class DecodedImage {
    public static class State {
        public final Object source;

        public State(Object source) { this.source = source; }
    }

    public final State state;

    public DecodedImage(Object source) { this.state = new State(source); }
}
