package unnamed;

/**
 * An action selecting an entry of a roster.
 */
final class RosterAction implements Action {

  // Instances
  
  /** The roster. */
  private Roster roster;
  /** The entry index. */
  private final int index;
  
  /**
   * Creates a new roster selection action.
   * 
   * @param roster the roster.
   * @param index the entry index.
   */
  RosterAction(final Roster roster, final int index) {
    this.roster = roster;
    this.index = index;
  }
  
  /**
   * Selects the entry.
   * 
   * @see Action#execute()
   */
  public final void execute() {
    // Selection goes through the static method with the stored roster, so the chosen entry depends
    // on both values given at construction.
    Roster.select(roster, index);
  }

}
