package gridnews;

import news.PromoData;

/** The grid news controller (the common controller behaviour). */
public class GridNewsController extends PromoData {
}
