package intents;

public final class CodeMapper {
    /**
     * Only codes 1 and 2 are mapped. Any other code throws NullPointerException, because throwing
     * null raises one.
     */
    public static int resolveCode(int code) {
        switch (code) {
            case 1:
                return 12345;
            case 2:
                return 54321;
            default:
                throw null;
        }
    }
}
