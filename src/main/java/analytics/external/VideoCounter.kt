/*
 * Contract for a counter whose increment returns the updated count.
 */
package analytics.external

interface VideoCounter {
    fun incrementVideoCount(): Int
}
