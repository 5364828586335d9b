// TUIKit replacement: the player of voice messages. This replacement sends and shows no voice
// messages, so nothing is ever playing and stopPlay has nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
