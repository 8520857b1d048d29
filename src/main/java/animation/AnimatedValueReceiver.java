package animation;

/**
 * What the default case of the merged group app.clicks.AnimatorUpdateAdapter hands each animated
 * float to (written from that caller; no file shows an implementer).
 */
public interface AnimatedValueReceiver {
    void applyAnimatedValue(float value);
}
