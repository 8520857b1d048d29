// Stand-in for an R8-merged helper class (string joins) that the player SDK's thumbnail VTT parser
// calls: b joins three parts.
package android.support.v4.media;

public final class b_2 {
    private b_2() {
    }

    public static String b(String first, String second, String third) {
        return first + second + third;
    }
}
