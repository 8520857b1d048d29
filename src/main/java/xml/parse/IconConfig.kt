package xml.parse

/** The icons of a VAST linear creative (industry icons shown over the video); nothing reads them yet. */
class IconConfig
