package app.pool;

/** A pair of values, as the ad container layouts give their sizes (width a, height b). */
public class Pair2<A, B> {
    public final A a;
    public final B b;

    public Pair2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
