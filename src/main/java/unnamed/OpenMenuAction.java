/*
 * Shows a left-anchored popup list of two options carrying ids 14 and 15 through Main.popupList.
 */
package unnamed;

import java.util.Vector;

import main.Main;

final class OpenMenuAction implements Action {

	public final void execute() {
            Vector items = new Vector();
            items.addElement(new MenuItem(Texts.firstOption, 14));
            items.addElement(new MenuItem(Texts.secondOption, 15));
            Main.popupList.showList(items, 0);
			
	}
	
}
