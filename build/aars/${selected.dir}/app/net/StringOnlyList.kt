package app.net

import java.util.ArrayList

/**
 * A distinct ArrayList<String> subtype, so StringOnlyListAdapter can target it specifically.
 */
class StringOnlyList : ArrayList<String>()
