package gridnews;

import dataparsing.NewsDataFactory;

/** Builds grid news data (the common news fields). */
public class GridNewsDataFactory extends NewsDataFactory {
}
