// Stands for the message media3's internal player handler takes.
package bridge;

public class ExoPlayerMessage {
}
