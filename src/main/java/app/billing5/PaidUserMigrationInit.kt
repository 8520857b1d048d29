/*
 * Holds one zero constant read by the paid-user preferences provider.
 */
package app.billing5

interface PaidUserMigrationInit {
    companion object {
        const val INIT = 0

    }
}
