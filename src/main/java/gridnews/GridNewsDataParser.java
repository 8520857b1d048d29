package gridnews;

import news.NewsDataParser;

/** Parses grid news creatives (the common creative fields). */
public class GridNewsDataParser extends NewsDataParser {
}
