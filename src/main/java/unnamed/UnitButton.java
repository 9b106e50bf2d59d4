package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A unit selector button.
 */
final class UnitButton extends MenuItem {

  // Instances
  
  /** The unit index. */
  private final int index;
  /** The unit description. */
  private Unit unit;
  
  /**
   * Creates a new unit button.
   * 
   * @param name the item name.
   * @param action the item action.
   * @param index the unit index.
   */
  UnitButton(final String name, final Action action, final int index) {
    super(name, action);
    this.index = index;
    // The unit is looked up once here; a later change to the unit list is not reflected, and an
    // index past its end fails at construction.
    this.unit = (Unit) Roster.units.elementAt(index);
  }

  /**
   * Paints the item.
   * 
   * @see MenuItem#paint(Graphics, int, int)
   */
  public final void paint(final Graphics g, final int x, final int y) {
    // Centred in the cell through the VCENTER and HCENTER anchor.
    ImageBank.draw(g, unit.icon, x + Console.cell/2, y + Console.cell/2, Graphics.VCENTER | Graphics.HCENTER);
  }
  
  /**
   * Selects the item.
   * 
   * @see MenuItem#activate()
   */
  public final void activate() {
    // The cursor index is compared directly, so unit buttons occupy the first positions of the
    // selection.
    if (Console.selecting && index == Console.cursor) {
      Console.clear();
      Console.print(unit.description); 
      Console.print(Texts.nameLabel + unit.name);
    }
  }

}
