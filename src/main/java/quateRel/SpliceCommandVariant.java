package quateRel;

/**
 * Adds no members, so it behaves exactly as WebLoader under another type name.
 */
public final class SpliceCommandVariant extends WebLoader {
}
