package provider.tracker

/**
 * An event of the app's trackers as the app graph's JSON codec reads and writes it through
 * [TrackerEventAdapter]. Only its registration names it (app/injection/JsonParserProvider); no
 * file of the tree says what it carries, so it carries nothing.
 */
class TrackerEvent
