/*
 * The app graph's name for obbetor.LocalFileObbeTor, built by MigrationRunnerFactory.
 */
package migration

typealias MigrationRunner = obbetor.LocalFileObbeTor
