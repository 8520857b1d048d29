package articlenews;

import news.ErrorType;

/**
 * The article news manager; linkedFactory is the data factory of the articles a news links to.
 */
public class ArticleNewsManager extends ErrorType {
   public ArticleNewsDataFactory linkedFactory;
}
