// Stand-in for the player SDK's compiler-generated valueOf failure of its play-reason int enum
// (errors.ReasonErrors; no file of the tree holds it): app/player/parse/AdEventParser calls it when
// no reason matches the name, and catches the IllegalArgumentException it throws.
package errors;

public final class ReasonErrors {
    public static void reportUnknownReason(String name) {
        throw new IllegalArgumentException("No enum constant PlayReason." + name);
    }
}
