/*
 * Builds an ArticleScreen whose detail request carries gameId as its ID parameter, titled with the
 * game's name and showing its preview icon.
 */
package unnamed;

/**
 * A game's description with its preview icon.
 */
public final class SongDetailScreen extends ArticleScreen {

   public SongDetailScreen(String sourceGameId, String gameId, String name, String previewIconUrl) {
      super("http://wap.portal.example/GetJavaGameDetail.aspx?ID=" + gameId, name, "Tr\u00f2 ch\u01a1i", previewIconUrl);
   }
}
