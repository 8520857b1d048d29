package playback;

public interface Listenable {

  interface Listener {

    /**
     * Receives the Listenable this listener was attached to.
     */
    void onAttached(Listenable listenable);
  }
}
