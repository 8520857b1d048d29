package articlenews;

import news.PromoData;

/** The article news controller (the common controller behaviour). */
public class ArticleNewsController extends PromoData {
}
