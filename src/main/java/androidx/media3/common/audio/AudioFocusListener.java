/*
 * Turns platform audio focus change codes into state updates on the focus manager (b) and commands
 * to its player control (c). The player control may be null and is checked before each use.
 * Unknown codes are only logged.
 */
package androidx.media3.common.audio;

import android.media.AudioManager;

import androidx.media3.common.AudioAttributes;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager focusManager;

    public AudioFocusListener(AudioFocusManager audioFocusManager) {
        this.focusManager = audioFocusManager;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        AudioFocusManager audioFocusManager = this.focusManager;
        audioFocusManager.getClass();
        // -3 is AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and -2 is AUDIOFOCUS_LOSS_TRANSIENT. A duck
        // loss is handled like a transient loss when the attributes are set and their a equals 1.
        // For example, i=-3 with a=1 gives c(0) and then b(3), while i=-3 with null attributes
        // gives only b(4).
        if (i == -3 || i == -2) {
            if (i != -2) {
                AudioAttributes audioAttributes = audioFocusManager.d;
                if (audioAttributes == null || audioAttributes.a != 1) {
                    audioFocusManager.b(4);
                    return;
                }
            }
            AudioFocusManager.PlayerControl playerControl = audioFocusManager.c;
            if (playerControl != null) {
                playerControl.c(0);
            }
            audioFocusManager.b(3);
        } else if (i != -1) {
            // 1 is AUDIOFOCUS_GAIN. Any other code, such as 2, reaches the warning and changes no
            // state.
            if (i != 1) {
                androidx.core.content.TextHelper.logWarning(i, "Unknown focus change type: ", "AudioFocusManager");
                return;
            }
            // The state is set to 2 before the player control is sent 1.
            audioFocusManager.b(2);
            AudioFocusManager.PlayerControl playerControl2 = audioFocusManager.c;
            if (playerControl2 != null) {
                playerControl2.c(1);
            }
        } else {
            AudioFocusManager.PlayerControl playerControl3 = audioFocusManager.c;
            if (playerControl3 != null) {
                playerControl3.c(-1);
            }
            audioFocusManager.a();
            audioFocusManager.b(1);
        }
    }
}
