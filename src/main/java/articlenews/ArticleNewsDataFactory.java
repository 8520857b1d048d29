package articlenews;

import dataparsing.NewsDataFactory;

/** Builds article news data (the common news fields). */
public class ArticleNewsDataFactory extends NewsDataFactory {
}
