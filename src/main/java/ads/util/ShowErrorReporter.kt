package ads.util

/** reporting.ShowErrorReporter under the name app/chartboost's banner imports. */
typealias ShowErrorReporter = reporting.ShowErrorReporter
