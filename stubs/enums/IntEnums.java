// Stand-in for the player SDK's compiler-generated int-enum helper (enums.IntEnums; no file of the
// tree holds it): R8 turned small enums into ints 1..n, and values(n) is their values() array.
// app/player/parse/AdEventParser walks the pause (5) and play (6) reasons with it.
package enums;

public final class IntEnums {
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
