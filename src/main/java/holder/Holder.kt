package holder

/**
 * What the merged callback groups (android.support.v4.media.session.g_2, android.support.v4.media.a_2)
 * take: a holder instance in their callbacks, and its builder in their constructors.
 */
class Holder {
    class Builder
}
