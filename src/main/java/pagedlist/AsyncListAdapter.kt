package pagedlist

/** The paged list adapter the gallery lists extend (submitData, getItem, load-state listeners). */
typealias AsyncListAdapter<T, VH> = androidx.paging.PagingDataAdapter<T, VH>
