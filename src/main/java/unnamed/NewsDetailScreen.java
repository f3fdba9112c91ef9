/*
 * Builds the article URL from the numeric id, with no picture, and passes it to ArticleScreen.
 */
package unnamed;

/**
 * One news article.
 */
public final class NewsDetailScreen extends ArticleScreen {

   public NewsDetailScreen(int id, String title) {
      super("http://studio.example:8686/NewsDetail.aspx?id=" + id, title, "Tin t\u1ee9c", null);
   }
}
