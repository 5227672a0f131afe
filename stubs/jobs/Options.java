// Stands for Glide's com.bumptech.glide.load.Options (passed to transcoders, unread here).
package jobs;

public class Options {
}
