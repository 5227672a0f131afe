// Stands for media3's internal player message handler.
package handler;

import bridge.ExoPlayerMessage;

public interface ExoPlayerHandler {
    void handleMessage(ExoPlayerMessage message);
}
