// Stands for the media3 object that holds the player's component listener (the target of the
// shrunk skip-silence lambda).
package playback;

public class PlayerHolder {
    public androidx.media3.exoplayer.d0 player;

    public PlayerHolder(androidx.media3.exoplayer.d0 player) { this.player = player; }
}
