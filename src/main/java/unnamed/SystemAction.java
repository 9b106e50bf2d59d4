package unnamed;

/**
 * A system action.
 */
final class SystemAction implements Action {

  /**
   * Executes the action.
   */
  public final void execute() {
    // Every instance does the same thing, so it carries no state.
    Painter.exit();
  }

}
