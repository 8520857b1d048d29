package app.overlay;

public interface SoundListener {

    /**
     * muted is the state after the toggle, with true shown by the sound-off icon.
     */
    void onSoundChanged(boolean muted);
}
