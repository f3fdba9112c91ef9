/*
 * Builds the joke content URL from the id, with no picture, and passes it to ArticleScreen.
 */
package unnamed;

/**
 * One joke's text.
 */
public final class JokeDetailScreen extends ArticleScreen {

   public JokeDetailScreen(String id, String title) {
      super("http://studio.example/MBooks/LBooksGetContent.aspx?type=1&id=" + id, title, "Truy\u1ec7n c\u01b0\u1eddi", null);
   }
}
