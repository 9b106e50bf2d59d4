package unnamed;

import main.GameMidlet;

/**
 * A URL opening item.
 */
final class UrlAction implements Action {

  // Instances
  
  /** The URL to open. */
  private final String url;
  
  /**
   * Creates a new URL opener.
   * 
   * @param url the URL.
   */
  UrlAction(final String url) {
    this.url = url;
  }
  
  /**
   * Executes the action.
   */
  public final void execute() {
    // Opening is handed to the midlet; this action keeps only the URL.
    GameMidlet.openUrl(url);
  }

}
