package articlenews;

import news.NewsDataParser;

/** Parses article news creatives (the common creative fields). */
public class ArticleNewsDataParser extends NewsDataParser {
}
