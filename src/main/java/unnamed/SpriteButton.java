package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite selector button.
 */
final class SpriteButton extends MenuItem {

  // Instances
  
  /** The sprite to show. */
  private final Sprite sprite;
  /** The button index after the units. */
  private final int index;
  /** The unit description. */
  private final Unit unit;
  
  /**
   * Creates a new sprite button.
   * 
   * @param name the item name.
   * @param action the item action.
   * @param sprite the sprite.
   * @param index the button index.
   * @param unit the unit description.
   */
  SpriteButton(final String name, final Action action, final Sprite sprite, final int index, final Unit unit) {
    super(name, action);
    this.sprite = sprite;
    this.index = index;
    this.unit = unit;
  }

  /**
   * Paints the item.
   * 
   * @see MenuItem#paint(Graphics, int, int)
   */
  public final void paint(final Graphics g, final int x, final int y) {
    // The sprite is painted at the cell centre.
    sprite.draw(0, x + Console.cell/2, y + Console.cell/2, 0, 3, g);
  }
  
  /**
   * Selects the item.
   * 
   * @see MenuItem#activate()
   */
  public final void activate() {
    // Sprite buttons follow the units in cursor order, so the unit count is subtracted first, e.g.
    // cursor 7 with 5 units selects index 2.
    if (Console.selecting && index == Console.cursor - Roster.units.size()) {
      Console.clear();
      // Shows the sprite name first, then the name of the given unit, then the current status.
      Console.print(sprite.name);
      Console.print(Texts.nameLabel + unit.name);
      Console.print(Painter.status());
    }
  }

}
