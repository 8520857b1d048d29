package app.collection;

import android.util.SparseArray;

/**
 * The captions controller's map from caption index to the player's text track index (a sparse
 * array: get(index, -1) answers -1 for a caption with no track).
 */
public class SparseCaptionMap<E> extends SparseArray<E> {
}
