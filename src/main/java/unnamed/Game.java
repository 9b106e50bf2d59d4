/*
 * Lets the player browse priced products one at a time and preview the selected one in a copy of a
 * cart. open copies the given cart, and enter and collectItems fill items from the product table.
 * handleInput turns taps and keys into moveSelection and changeCategory, which update
 * selectedIndex, the static scroll target, Main.scroller and the preview. update eases the scroll
 * and decays the arrow nudges each tick, and paintContent draws from that state. open must run
 * before the cart is touched, since cart stays null until then. applyResult applies an item result
 * to playerCart and the preview.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class Game extends BaseScene {
    
    public static Game instance;
    /**
     * Compared with each product's category in collectItems; modes 1, 2, 6 and 7 draw the up/down
     * arrows, and modes 3 and 8 swap out the previous preview entry.
     */
    public int mode;
    public Vector items;
    private int originX;
    private int originY;
    private int selectedIndex;
    /**
     * Kind of the product last previewed, or -1 after enter; modes 3 and 8 remove that kind's
     * preview entry before adding the next one.
     */
    private int selectedId;
    /**
     * Set to ±3 (vertical) or ±2 (horizontal) on input and stepped one unit toward zero per
     * update; the matching arrow is drawn highlighted while the sign holds.
     */
    private int arrowOffsetY;
    private int arrowOffsetX;
    private int panelWidth;
    private int rowHeight;
    private int columnWidth;
    /**
     * Values 10 to 50 limit collectItems to products of that kind; any other value, such as the -1
     * used by modes 3 and 8, lets every kind through.
     */
    private int category;
    private int headerHeight;
    private Cart cart;
    private boolean opened;
    
    /**
     * Static, so the scroll state is shared by all instances; the velocity keeps the sub-step
     * remainder in its low four bits.
     */
    private static int scrollTarget;
    private static int scrollX;
    private static int scrollVelocity;
    private static int scrollDelta;

    private String infoText;

    public static Sprite arrowIcons;
    private int panelW;
    private int panelH;
    private int textScroll;
    public int lastSelected;

    public static Game getInstance() {
        if(instance == null) {
            instance = new Game();
        }

        return instance;
    }

    public final void initCommands() {
        new MenuItem(Texts.BACK, 2);
    }

    public Game() {
        super();
        this.mode = 0;
        this.selectedId = -1;
        this.category = 10;
        this.opened = false;
        this.infoText = "";
        this.textScroll = -20;
        this.lastSelected = -1;
        this.initCommands();
        this.rowHeight = Scale.base + 4;
        this.panelWidth = Metrics.measureWidth();
    }

    public final void enter(int mode, Cart filter) {
        this.selectedId = -1;
        this.mode = mode;
        this.items = new Vector();
        
        if(this.mode == 3 || this.mode == 8) {
            this.category = -1;
        }
        
        // The mode, not the category field, is compared with each product's category, and the
        // filter cart supplies the kind that the product's group must match.
        this.collectItems(this.mode, filter);

        ImageBank.flush();
    }

    /**
     * Appends products in table order that have a positive price in either slot, whose group
     * (taken from the parent when parentIndex is 0 or more) equals cart.kind or is 0, and whose
     * category equals the argument. Products with parentIndex -2 are skipped first. When
     * this.category is 10 to 50 the kind must match too. For example, with category 20 a kind-10
     * product is dropped, and with -1 it is kept.
     */
    public final void collectItems(int category, Cart cart) {
        int index = 0;
        while (index < Renderer.products.length) {
            if ((Renderer.products[index]).parentIndex == -2) {
                ++index;
                continue;
            }
            byte cartType;
            if ((Renderer.products[index]).parentIndex >= 0) {
                cartType = Renderer.products[(Renderer.products[index]).parentIndex].group;
            } else {
                cartType = Renderer.products[index].group;
            }
            if (Renderer.products[index] != null && (((((Product)Renderer.products[index]).price[0]) > 0) || (((Product)Renderer.products[index]).price[1] > 0)) && ((cart.kind == cartType) || (cartType == 0)) && ((category == ((Product)Renderer.products[index]).category) && (((Product)Renderer.products[index]).parentIndex > -2) && ((this.category != 10 && this.category != 20 && this.category != 30 && this.category != 40 && this.category != 50) || (((Product)Renderer.products[index]).kind == this.category)))) {
                this.items.addElement(Renderer.products[index]);
            }
            ++index;
        }
    }

    /**
     * Action 1 adds and action 2 removes amount on playerCart. The product is then placed in the
     * slot of its kind in both playerCart and the preview cart. Products with parentIndex -2 stop
     * after the amount change. pendingAction is cleared on both exits.
     */
    public final void applyResult(short id, int amount, byte action, String message) {
        Main.showMessage(message);
        if(action == 1) {
            GameMidlet.playerCart.addItem(amount);
        } else { if(action == 2) {
                GameMidlet.playerCart.removeItem(amount);
            }
        }
        Product product = Renderer.findProduct(id);
        if(product.parentIndex == -2) {
            GameMidlet.pendingAction = null;
            return;
        }
        CartEntry entry;
        // An entry of the same kind is reused by swapping its item id, so this path keeps one
        // entry per kind.
        if((entry = Renderer.findEntry(product.kind, GameMidlet.playerCart.entries)) != null) {
            entry.itemId = id;
        }
        else {
            if(product.kind == -1 && GameMidlet.playerCart.selectedCart != -1) {
                GameMidlet.playerCart.setItem(id);
                PacketSender.getInstance().sendAmount(GameMidlet.playerCart.selected);
            }
            else {
                GameMidlet.playerCart.add(new CartEntry(id));
                GameMidlet.playerCart.refresh();
            }
        }
        
        GameMidlet.playerCart.setMode(11);

        if(this.cart != null) {
            CartEntry previewEntry;
            if((previewEntry = Renderer.findEntry(product.kind, this.cart.entries)) != null) {
                previewEntry.itemId = id;
            }
            else {
                this.cart.add(new CartEntry(id));
                this.cart.refresh();
            }
        }

        // Kind -1 without a selected cart clears playerCart before reporting the amount.
        if(product.kind == -1 && GameMidlet.playerCart.selectedCart == -1) {
            GameMidlet.playerCart.clear();
            PacketSender.getInstance().sendAmount(GameMidlet.playerCart.selected);
        }

        GameMidlet.pendingAction = null;
    }

    public static void showHome() {
        DialogManager.getInstance().show((byte) 9, null);
    }

    public final void update() {
        Main.overlay.update();
        if(this.opened) {
        this.cart.update();
        }
        if(this.arrowOffsetY < 0) {
            ++this.arrowOffsetY;
        }
        else if(this.arrowOffsetY > 0) {
            --this.arrowOffsetY;
        }
        if(this.arrowOffsetX < 0) {
            ++this.arrowOffsetX;
        }
        else if(this.arrowOffsetX > 0) {
            --this.arrowOffsetX;
        }

        // ease the scroll position towards the selected column
        if(Game.scrollX != Game.scrollTarget) {
            // Subtraction binds before <<, so delta is four times the gap, and velocity >> 4 moves
            // about a quarter of it. For example, scrollX 0, target 100 and velocity 0 give
            // scrollX 25 and velocity 0. The next tick adds 300, so scrollX becomes 43 and 12 is
            // left over.
            Game.scrollDelta = Game.scrollTarget - Game.scrollX << 2;
            Game.scrollVelocity += Game.scrollDelta;
            Game.scrollX += Game.scrollVelocity >> 4;
            Game.scrollVelocity &= 15;
        }
    }

    /**
     * Clamps the new index to the list, then syncs the scroller, the scroll target and the
     * preview. With an empty list the second clamp leaves -1, which refreshSelection and
     * paintContent treat as no selection.
     */
    private void moveSelection(int dir) {
        this.selectedIndex = this.selectedIndex + dir;
        if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if(this.selectedIndex >= this.items.size()) {
            this.selectedIndex = this.items.size() - 1;
        }

        Main.scroller.setIndex(this.selectedIndex);
        Game.scrollTarget = this.selectedIndex * this.columnWidth;
        this.refreshSelection();
        // ±2 keeps the pressed side arrow highlighted for two updates.
        this.arrowOffsetX = dir << 1;
    }

    public final void handleInput() {
        super.handleInput();
        // While closed, the overlay stays visible and playerCart handles input instead.
        if(!this.opened) {
            Main.overlay.show();
        }
        if(this.opened) {
            // Taps are checked first and don't stop the key checks. The labelled block lets the
            // first matched key end key handling, so at most one key action runs per call.
            input: {
                if(Main.pointerPressed) {
                    // The scaled tap boxes sit around the points where paintContent draws each
                    // arrow, below the header. The side boxes are 40 by 30 and the up/down boxes
                    // 40 by 25. Each box is raised 13 units toward the centred icon.
                    if(Main.tapped(this.originX + 4, this.originY + this.headerHeight + 40 * Scale.factor + 30 * Scale.factor / 2 - 13 * Scale.factor, 40 * Scale.factor, 30 * Scale.factor)) {
                        this.moveSelection(-1);
                    }

                    if(Main.tapped(this.originX + this.panelW - 40 * Scale.factor - 4, this.originY + this.headerHeight + 40 * Scale.factor + 30 * Scale.factor / 2 - 13 * Scale.factor, 40 * Scale.factor, 30 * Scale.factor)) {
                        this.moveSelection(1);
                    }

                    if(Main.tapped(this.originX + this.panelW / 2 - 20 * Scale.factor, this.originY + this.headerHeight + 26 * Scale.factor - 13 * Scale.factor, 40 * Scale.factor, 25 * Scale.factor)) {
                        this.arrowOffsetY = -3;
                        this.changeCategory(-1);

                    }

                    // The down box shifts with layoutMode like the drawn arrow, plus 8 pixels at
                    // scale factor 1.
                    if(Main.tapped(this.originX + this.panelW / 2 - 20 * Scale.factor, this.originY + this.headerHeight + 75 * Scale.factor + 10 * Main.layoutMode - 13 * Scale.factor + (Scale.factor == 1 ? 8 : 0), 40 * Scale.factor, 25 * Scale.factor)) {
                        this.changeCategory(1);
                        this.arrowOffsetY = 3;
                    }

                    // The centre box activates leftButton, which open sets to the SELL item with
                    // action 0.
                    if(Main.tapped(this.originX + this.panelW / 2 - 15 * Scale.factor, this.originY + this.headerHeight + 40 * Scale.factor, 30 * Scale.factor, 30 * Scale.factor)) {
                        this.leftButton.activate();
                    }
                }

                if(Main.isKeyDown(4)) {
                    this.moveSelection(-1);
                    break input;
                }

                if(Main.isKeyDown(6)) {
                    this.moveSelection(1);
                    break input;
                }

                if(Main.isKeyDown(2)) {
                    this.arrowOffsetY = -3;
                    this.changeCategory(-1);
                    break input;
                }

                if(!Main.isKeyDown(8)) {
                    break input;
                }

                this.changeCategory(1);
                this.arrowOffsetY = 3;
            }

        }
        else {
            GameMidlet.playerCart.update();
        }
    }

    /**
     * Below 30, categories only toggle between 10 and 20, whatever dir is. From 30 to 50 they step
     * by 10 and wrap: 50 + 10 gives 30, and 30 - 10 gives 50. Any other value, such as -1, stays
     * put, so nothing reloads.
     */
    private void changeCategory(int dir) {
        int cat = this.category;
        if(cat < 30) {
            // the two low categories toggle between each other
            if(cat == 10) {
                cat = 20;
            }
            else if(cat == 20) {
                cat = 10;
            }
        }
        else {
            cat += dir * 10;
            if((cat < 30)) {
                cat = 50;
            }

            if(cat > 50) {
                cat = 30;
            }
        }

        // On a real change the list is rebuilt from the preview cart's kind and the selection
        // returns to 0. The scroller gets one column per item plus three spare.
        if(cat != this.category) {
            this.category = cat;
            this.enter(this.mode, this.cart);
            this.selectedIndex = 0;
            Game.scrollTarget = this.selectedIndex * this.columnWidth;
            Main.scroller.setBounds(this.originX, this.originY, this.panelWidth, 30, (this.items.size() + 3) * this.columnWidth, 30, 120, 30, this.items.size() + 3);
            Main.scroller.setIndex(this.selectedIndex);
            this.refreshSelection();
        }
    }

    /**
     * Puts the selected product in the preview cart: the entry of its kind takes the product's
     * count value as item id, or a new entry is added. In modes 3 and 8 the previously selected
     * kind's entry is removed first, so it isn't kept beside the copied cart.
     */
    private void refreshSelection() {
        CartEntry entry;
        if(this.mode == 3 || this.mode == 8) {
            if(this.selectedId != -1 && (entry = Renderer.findEntry(this.selectedId, this.cart.entries)) != null) {
                this.cart.entries.removeElement(entry);
            }
        }
        
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            Product item = (Product)this.items.elementAt(this.selectedIndex);
            this.selectedId = item.kind;
            if((entry = Renderer.findEntry(item.kind, this.cart.entries)) != null) {
                entry.itemId = item.count;
            }
            else {
                this.cart.add(new CartEntry(item.count));
            }

            this.cart.refresh();
        }
    }

    public static void openItem(Product item) {
        Main.openDialog(item.price[0], item.price[1], new BuyCallback(item), new CancelCallback(item), null);
    }

    /**
     * Starts from 176 by 180 scaled units and caps the height above the bottom bar. layoutMode 1
     * widens it to 200. A panel still wider than the screen falls back to the full screen. It must
     * run after enter, because the scroller bounds read items.size().
     */
    public final void layout() {
        this.panelW = Scale.factor * 176;
        this.panelH = Scale.factor * 180;
        if(Main.screenHeight - Main.bottomBarHeight < this.panelH) {
            this.panelH = Main.screenHeight - Main.bottomBarHeight;
        }

        if(Main.layoutMode == 1) {
            this.panelW = 200;
            this.panelH += 20;
        }
        if(this.panelW > Main.screenWidth) {
            this.panelW = Main.screenWidth;
            this.panelH = Main.screenHeight - Main.bottomBarHeight;
            this.rowHeight = this.headerHeight = 10;
        }
        this.headerHeight = Header.baseHeight + 5 * Scale.factor;
        // Example: factor 1, panelW 176 and a measured width of 60 give (176 - 60) / 2 - 15 = 43
        // pixels per column.
        this.columnWidth = (this.panelW - this.panelWidth) / 2 - 15 * Scale.factor;
        Header.getInstance().open(Texts.TITLE, this.panelW, this.panelH, 1);
        this.originX = Main.centerX - this.panelW / 2;
        this.originY = Main.centerY - Header.getInstance().height / 2;
        Game.scrollTarget = this.selectedIndex * this.columnWidth;
        Main.scroller.setBounds(this.originX, this.originY, this.panelWidth, 30, (this.items.size() + 3) * this.columnWidth, 30, 120, 30, this.items.size() + 3);
    }

    /**
     * Actions 2 and 1 both return to the home scene and drop the buttons, and only 1 clears
     * opened. Action 0 looks up the selected product by its count value and opens its dialog; with
     * no selection it does nothing.
     */
    public final void handleCommand(int action) {
        switch(action) {
            case 2: {
                this.nextScene = Scenes.homeScene;
                this.rightButton = null;
                this.leftButton = null;
                break;
            }

            case 1: {
                this.opened = false;
                this.nextScene = Scenes.homeScene;
                this.leftButton = null;
                this.rightButton = null;
                break;
            }

            case 0: {
                if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    openItem(Renderer.findProduct((short) ((Product) this.items.elementAt(this.selectedIndex)).count));
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * The preview copies filter's kind and gets a new entry per source entry carrying its item id,
     * so edits to the preview leave filter's entries alone.
     */
    public final void open(Cart filter) {
        this.cart = new Cart();
        this.cart.entries = new Vector();
        this.cart.total = 0;
        this.cart.kind = filter.kind;
        for(int i = 0; i < filter.entries.size(); i++) {
            CartEntry entry = new CartEntry();
            entry.itemId = ((CartEntry) filter.entries.elementAt(i)).itemId;
            this.cart.add(entry);
        }

        this.category = 10;
        // Modes with mode % 5 equal to 2 (2, 7, ...) start on category 30, the others on 10.
        if(this.mode % 5 == 2) {
            this.category = 30;
        }

        // enter must precede layout, which reads items.size(), and refreshSelection needs the new
        // cart and index 0.
        this.enter(this.mode, filter);
        this.opened = true;
        this.selectedIndex = 0;
        this.layout();
        this.refreshSelection();
        
        Main.scroller.setIndex(this.selectedIndex);
        this.leftButton = new MenuItem(Texts.SELL, 0);
        this.rightButton = new MenuItem(Texts.BACK, 1);

        this.nextScene = null;
        // onEnter() runs only when the scene is not already the current screen.
        if(Main.currentScene != Game.instance) {
            this.onEnter();
        }
    }

    public final void paint(Graphics g) {
        this.paintContent(g);
        super.paint(g);
    }

    public final void paintContent(Graphics g) {
        Main.overlay.draw(g);
        Main.overlay.drawTop(g);
        Main.drawFrame(g);
        if(this.opened) {
            Header.getInstance().draw(g);
            String title = Main.describe(GameMidlet.playerCart.labels[0], GameMidlet.playerCart.labels[2], false);
            // The translations stack: first the origin, then the header height, so the strip
            // coordinates below are relative to the panel body.
            g.translate(this.originX, this.originY);
            Main.font.drawText(g, title, 9 + Scale.margin, this.headerHeight - 10, 0);
            g.translate(0, this.headerHeight);

            Header.drawPanel(this.panelWidth / 2 + 4, 40 * Scale.factor, this.panelW - (this.panelWidth + 8), 30 * Scale.factor, 6201499, g);
            if(this.mode == 1 || this.mode == 7 || this.mode == 2 || this.mode == 6) {
                arrowIcons.draw(this.arrowOffsetY < 0 ? 1 : 0, this.panelW / 2, 26 * Scale.factor, 7, 3, g);
                arrowIcons.draw(this.arrowOffsetY > 0 ? 1 : 0, this.panelW / 2, 75 * Scale.factor + 10 * Main.layoutMode, 4, 3, g);
            }
            arrowIcons.draw(this.arrowOffsetX < 0 ? 1 : 0, (this.panelWidth / 2 + 4) / 2, 40 * Scale.factor + 30 * Scale.factor / 2, 2, 3, g);
            arrowIcons.draw(this.arrowOffsetX > 0 ? 1 : 0, (this.panelWidth / 2 + 4) / 2 + (this.panelW - (this.panelWidth + 8) + (this.panelWidth / 2 + 4)), 40 * Scale.factor + 30 * Scale.factor / 2, 0, 3, g);
            // Clipping to the strip hides items scrolled past either arrow.
            g.setClip(this.panelWidth / 2 + 4, 20, this.panelW - (this.panelWidth + 8), 130);
            g.translate(-Game.scrollX, 0);

            int pos = Game.scrollX / this.columnWidth;
            if(pos < 0) {
                pos = 0;
            }

            int i;
            // The selected item is skipped here because the preview cart drawn below shows it.
            for(i = 0; i < this.items.size(); ++i) {
                if(i == this.selectedIndex) continue;

                Product item = (Product)this.items.elementAt(i);
                item.draw(g, this.panelW / 2 + i * this.columnWidth, 55 * Scale.factor, 0, 3);
            }
            // Undoes all translation, including the scroll, and reapplies the panel origin plus
            // the header.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(this.originX, this.originY + this.headerHeight);
            g.setClip(5, 0, this.panelW - 10, 150 * Scale.factor);
            this.cart.draw(g, this.panelW / 2, 65 * Scale.factor + (Scale.factor - 1) * 5);
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                Product item = (Product)this.items.elementAt(this.selectedIndex);
                this.infoText = "";
                if(item.kind == 20) {
                    this.infoText = Texts.HINT_MORE;
                }

                if(item.kind == 10) {
                    this.infoText = Texts.HINT_LESS;
                }

                this.infoText = this.infoText + Renderer.describe(item);
                i = 75 * Scale.factor + 50 * (Scale.factor - 1) + (Main.layoutMode == 1 ? 20 : 0);
                int width = Main.font.stringWidth(this.infoText);

                // scroll text that does not fit the panel
                if(width > this.panelW - 10) {
                    // textScroll grows one pixel per paint until it passes width + 15 - (panelW -
                    // 10), then resets to -20. Negative values draw at 0, so the text pauses about
                    // 20 frames. Example: panelW 176 and width 200 scroll from 0 to 49.
                    ++this.textScroll;
                    if(this.textScroll > width + 15 - (this.panelW - 10)) {
                        this.textScroll = -20;
                    }
                }

                pos = this.textScroll;
                if(this.textScroll < 0) {
                    pos = 0;
                }

                Main.font.drawText(g, this.infoText, 9 - pos + Scale.margin, i, 0);
                Main.font.drawText(g, Main.describe(item.price[0], item.price[1], false), 9 + Scale.margin, i + this.rowHeight, 0);
                Main.font.drawText(g, Texts.COUNT_LABELS[0] + Renderer.quantityText(item), 9 + Scale.margin, i + this.rowHeight + this.rowHeight, 0);
            }

        }
    }

}
