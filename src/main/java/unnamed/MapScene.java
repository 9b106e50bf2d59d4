/*
 * Runs a scrollable tile map where one of a list of cells is selected and shown on screen. loadMap
 * stores the tiles, map bytes and cells, fits the map to the screen, resets scrolling and scatters
 * seven drifting markers. Each update call first runs updateScroll, which handles fling momentum,
 * easing of scroll toward a target, clamping and marker drift. It then turns pointer drags, flings
 * and taps and key presses into scroll targets, a new selectedIndex or a right-button activation.
 * paintMap draws tiles, cells, labels and markers in map coordinates. focusSelected, update and
 * paintMap read cells and mapData, which loadMap sets, so loadMap has to run before the scene is
 * entered or drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;
import main.Main;

public final class MapScene extends BaseScene {
    /**
     * Created lazily by getInstance and returned on every later call.
     */
    public static MapScene instance;
    private byte mapCols;
    private byte mapRows;
    /**
     * Tile edge in pixels; it stays 16 until loadMap overwrites it. As a byte, any size above 127
     * wraps.
     */
    private byte tileSize = 16;
    /**
     * Tile indices in row-major order with mapCols entries per row.
     */
    private byte[] mapData;

    public Vector cells; // Cell[]
    /**
     * Static, so the drifting markers outlive any one map; loadMap clears and re-seeds them.
     */
    private static Vector markers = new Vector(); // Marker[]

    /**
     * Offset that centres a map smaller than the screen; centerMap never lets it go negative.
     */
    private int originX;
    private int originY;

    /**
     * Scroll fields are static and shared by every instance. scroll is the current offset, target
     * is where easing heads, and vel holds leftover motion in sixteenths of a pixel.
     */
    private static int targetX;
    private static int scrollX;
    private static int velX;
    private static int velXTemp;
    /**
     * Map size minus screen size, floored at zero by centerMap.
     */
    private static int maxScrollX;

    private static int targetY;
    private static int scrollY;
    private static int velY;
    private static int velYTemp;
    private static int maxScrollY;

    /**
     * When set, update calls its execute instead of reading navigation keys.
     */
    public Action controller;
    public int selectedIndex;

    private Sprite tiles;
    private static Image dotImage;
    private static Image selectedImage;
    public static Image[] cellImages = new Image[2];
    private static Sprite selectedSprite;

    public Sprite arrowSprite;

    /**
     * Chooses between the per-cell selectedSprite and the cell's ImageBank icon, and also stops
     * loadMap from adding a back item.
     */
    public static boolean useSprites = false;
    private boolean dragging;
    private int dragStartX;
    private int dragStartY;
    /**
     * Fling momentum in tenths of a pixel per frame; updateScroll adds a tenth of it to scroll
     * each frame.
     */
    private int flingX;
    private int flingY;

    boolean needsFocus = false;

    /**
     * Counts update calls. pressTime samples it so release can measure how long the last stretch
     * of a drag took, and it is set to -1 after release.
     */
    private long frameCounter;
    private int touchStartX;
    private int touchStartY;
    private long pressTime;

    public static MapScene getInstance() {
        if (instance == null) instance = new MapScene();
        return instance;
    }

    /**
     * Loads the arrow sprite from the UI folder and the dot and selection images from the map
     * folder. The two images are static, so each construction reloads them for all instances.
     */
    public MapScene() {
        ImageLoader.setBase(Texts.UI_FOLDER);
        arrowSprite = Sprite.create("up", 13 * Scale.factor, 11 * Scale.factor);
        ImageLoader.reset();

        ImageLoader.setBase(Texts.MAP_FOLDER);
        dotImage = ImageLoader.load("sIc");
        selectedImage = ImageLoader.load("b_p");
        ImageLoader.reset();

        leftButton = new MenuItem(Texts.menu, 0);
    }

    public void onEnter() {
        super.onEnter();
        // State is saved here only when auto-save is off.
        if (!Settings.autoSave) {
            Main.saveState();
        }
        if (BaseScene.pending > 0) {
            SoundPlayer.play(Main.stageId);
        }
        if (Main.startFlag == 0) {
            Main.startFlag = 1;
        }
        // Needs cells already loaded, since it reads the selected cell.
        focusSelected();
    }

    /**
     * Command 0 builds the popup menu. Command 1 switches to the Painter scene and drops the
     * selection sprite.
     */
    public void handleCommand(int commandId) {
        switch (commandId) {
            case 0: {
                Vector items = new Vector();
                items.addElement(Painter.getInstance().resumeItem);
                items.addElement(new MenuItem(Texts.TAB_MAP, 1));
                items.addElement(new MenuItem(Texts.TAB_ROSTER, 2));
                items.addElement(new MenuItem(Texts.TAB_CHAT, 3));
                items.addElement(new MenuItem(Texts.TAB_SETTINGS, 4));
                items.addElement(new MenuItem(Texts.TAB_HELP, 5));
                items.addElement(new MenuItem(Texts.TAB_EXIT, 6));
                // Item ids 1 to 6 are the same numbers onMenuSelected switches on.
                Main.popupList.showList(items, 0);
            }
            break;
            case 1:
                Painter.getInstance().onEnter();
                selectedSprite = null;
                break;
        }
    }

    public void onMenuSelected(int id) {
        switch (id) {
            case 1:
                TitleScreen.getInstance().onEnter();
                break;
            case 2:
                DialogManager.getInstance().show((byte) 6, "");
                break;
            case 3:
                Painter.getInstance().showHelp();
                break;
            // Builds a phone-number text form of up to 50 characters. The OK command is passed to
            // the listener so it can tell OK from Back.
            case 4: {
                Form form = new Form(Texts.FORM_TITLE);
                TextField field = new TextField(Texts.FORM_LABEL, "", 50, TextField.PHONENUMBER);
                form.append(field);
                form.append(Texts.FORM_HINT);
                Command ok = new Command(Texts.OK, Command.OK, 1);
                form.addCommand(ok);
                form.addCommand(new Command(Texts.BACK, Command.BACK, 1));
                form.setCommandListener(new TextInputListener(ok, field));
                Display.getDisplay(GameMidlet.midlet).setCurrent(form);
            }
            break;
            case 5:
                DialogManager.getInstance().show((byte) 3, null);
                break;
            case 6:
                Painter.getInstance().showStats();
                break;
        }
    }

    /**
     * Installs a new map and resets the selection and scroll to the first cell.
     */
    public void loadMap(Sprite tileSet, byte[] mapDataArray, Vector cellVector, byte cols, int tileSize, MenuItem rightItem) {
        Renderer.reset((short) 839);
        GameMidlet.game.loading = false;

        this.tileSize = (byte) tileSize;
        this.tiles = tileSet;
        this.mapData = mapDataArray;
        this.cells = cellVector;
        this.mapCols = cols;
        this.rightButton = rightItem;
        // Rows come from integer division. For example, 60 bytes with 10 columns gives 6 rows; a
        // remainder is dropped, and zero columns would throw.
        this.mapRows = (byte) (mapDataArray.length / this.mapCols);

        this.backItem = null;
        // A back item is added only outside sprite mode and off the map stage.
        if (!useSprites && Main.stageId != Stage.MAP_STAGE) {
            this.backItem = new MenuItem(Texts.BACK, 1);
        }

        // Has to run before focusSelected below, because the clamp there uses the maxScroll values
        // set by centerMap.
        centerMap();

        this.controller = null;
        markers.removeAllElements();

        // Markers start spread across the map width at x = i * width / 10 + 50; a 320-pixel map
        // gives 50, 82, 114 and so on. y falls in one of ten bands plus 20, and imageIndex 0 or 1
        // indexes cellImages.
        for (int i = 0; i < 7; i++) {
            markers.addElement(new Marker((i * (this.mapCols * this.tileSize)) / 10 + 50, Random.nextInt(10) * ((this.mapRows * this.tileSize) / 10) + 20, Random.nextInt(2)));
        }

        this.selectedIndex = 0;
        this.scrollX = 0;
        this.targetX = 0;
        this.scrollY = 0;
        this.targetY = 0;
        focusSelected();

        if (useSprites) {
            ImageLoader.setBase(Texts.MAP_FOLDER);
            // A sheet of 40x40 scaled frames, drawn with the cell index as the frame.
            selectedSprite = new Sprite(ImageLoader.load("k"), 40 * Scale.factor, 40 * Scale.factor);
            ImageLoader.reset();
        }
    }

    /**
     * For example, a 240-wide screen and a 10 x 16 = 160-pixel map give originX 40 and maxScrollX
     * -80, which is floored to 0. originY leaves room for the bottom bar, but maxScrollY uses the
     * full screen height.
     */
    public void centerMap() {
        this.originX = (Main.screenWidth - (this.mapCols * this.tileSize)) / 2;
        this.originY = ((Main.screenHeight - Main.bottomBarHeight) - (this.mapRows * this.tileSize)) / 2;

        if (this.originX < 0) this.originX = 0;
        if (this.originY < 0) this.originY = 0;

        this.maxScrollX = (this.mapCols * this.tileSize) - Main.screenWidth;
        this.maxScrollY = (this.mapRows * this.tileSize) - Main.screenHeight;

        if (this.maxScrollX < 0) {
            this.scrollX = 0;
            this.maxScrollX = 0;
        }
        if (this.maxScrollY < 0) {
            this.scrollY = 0;
            this.maxScrollY = 0;
        }
    }

    public void updateScroll() {
        // Each frame moves scroll by fling/10 and keeps nine tenths of the fling. A fling of 200
        // moves 20 pixels and leaves 180, and it stops once its magnitude is under 10. Past an
        // edge it is also cut by a quarter and adds fling/20.
        if (this.flingY != 0) {
            if (this.scrollY < 0 || this.scrollY > this.maxScrollY) {
                this.flingY -= this.flingY / 4;
                this.scrollY += this.flingY / 20;
                if (this.flingY / 10 <= 1) this.flingY = 0;
            }
            this.scrollY += this.flingY / 10;
            this.targetY = this.scrollY;
            this.flingY -= this.flingY / 10;
            if (this.flingY / 10 == 0) this.flingY = 0;
        }

        // Out of range, the target goes to the edge and the fling stops. The hard clamp further
        // down then snaps scroll itself.
        if (this.scrollY < 0) {
            this.targetY = 0;
            this.flingY = 0;
        } else if (this.scrollY > this.maxScrollY) {
            this.targetY = this.maxScrollY;
            this.flingY = 0;
        }

        if (this.flingX != 0) {
            if (this.scrollX < 0 || this.scrollX > this.maxScrollX) {
                this.flingX -= this.flingX / 4;
                this.scrollX += this.flingX / 20;
                if (this.flingX / 10 <= 1) this.flingX = 0;
            }
            this.scrollX += this.flingX / 10;
            this.flingX -= this.flingX / 10;
            this.targetX = this.scrollX;
            if (this.flingX / 10 == 0) this.flingX = 0;
        }

        if (this.scrollX < 0) {
            this.targetX = 0;
            this.flingX = 0;
        } else if (this.scrollX > this.maxScrollX) {
            this.targetX = this.maxScrollX;
            this.flingX = 0;
        }

        // Adds four times the gap to the sixteenths accumulator, moves by whole pixels and keeps
        // the remainder, so about a quarter of the gap closes each frame. Target 100 from 0 gives
        // a step of 25 with remainder 0; next, gap 75 gives 300, so a step of 18 with remainder
        // 12. For negatives, >>4 floors and &15 keeps a non-negative remainder, so the two stay
        // consistent.
        if (this.scrollY != this.targetY) {
            this.velYTemp = (this.targetY - this.scrollY) << 2;
            this.velY += this.velYTemp;
            this.scrollY += this.velY >> 4;
            this.velY &= 15;
        }

        if (this.scrollX != this.targetX) {
            this.velXTemp = (this.targetX - this.scrollX) << 2;
            this.velX += this.velXTemp;
            this.scrollX += this.velX >> 4;
            this.velX &= 15;
        }

        // Hard clamp of both scroll and target into 0..maxScroll.
        if (this.targetY < 0 || this.scrollY < 0) {
            this.scrollY = 0;
            this.targetY = 0;
        }
        if (this.targetY > this.maxScrollY || this.scrollY > this.maxScrollY) {
            this.targetY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }

        if (this.targetX < 0 || this.scrollX < 0) {
            this.scrollX = 0;
            this.targetX = 0;
        }
        if (this.targetX > this.maxScrollX || this.scrollX > this.maxScrollX) {
            this.targetX = this.maxScrollX;
            this.scrollX = this.maxScrollX;
        }

        // A marker moves left by its imageIndex in pixels each frame, plus one more when frame % 5
        // == 1, so index-0 markers move only on those frames. Past the left edge it respawns 0 to
        // 150 pixels right of the map with a new band and image.
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            int shift = (Main.frame % 5 == 1) ? 1 : 0;
            marker.x -= (marker.imageIndex + shift);

            if (marker.x < -(50 + this.originX)) {
                marker.x = this.originX + Random.nextInt(4) * 50 + (this.mapCols * this.tileSize);
                marker.y = Random.nextInt(10) * ((this.mapRows * this.tileSize) / 10) + 10;
                marker.imageIndex = Random.nextInt(2);
            }
        }
    }

    public void update() {
        this.frameCounter++;
        updateScroll();
        super.update();
        // Cleared each frame; only key navigation below sets it.
        this.needsFocus = false;

        // Pointer handling applies only when Main.tapped accepts the rectangle that covers the
        // view.
        if (Main.tapped(0, 0, Main.screenWidth, Main.viewHeight)) {
            int deltaX = Main.pointerDeltaX();
            int deltaY = Main.pointerDeltaY();

            if (Main.pointerPressed) {
                // Consumed here so the press is handled once.
                Main.pointerPressed = false;
                for (int i = 0; i < this.cells.size(); i++) {
                    Cell cell = (Cell) this.cells.elementAt(i);
                    // The hit box is 48x56 (scaled), centred on the tile and rising from its top
                    // edge, matching selectedImage drawn with anchor HCENTER | BOTTOM. The
                    // first matching cell is selected and the rest of update, including key input,
                    // is skipped this frame.
                    int boxX = (this.originX + cell.col * this.tileSize) + (this.tileSize / 2) - (24 * Scale.factor) - this.scrollX;
                    int boxY = ((this.originY + cell.row * this.tileSize) - (56 * Scale.factor)) - this.scrollY;
                    if (Main.tapped(boxX, boxY, 48 * Scale.factor, 56 * Scale.factor)) {
                        this.selectedIndex = i;
                        return;
                    }
                }
            }

            if (Main.pointerHeld) {
                // Every third frame the reference point and time are re-sampled, so the release
                // fling reflects recent motion, not the whole drag.
                if (Main.frame % 3 == 0) {
                    this.touchStartY = Main.pointerY;
                    this.touchStartX = Main.pointerX;
                    this.pressTime = this.frameCounter;
                }
                this.flingY = 0;
                this.flingX = 0;
                // The start scroll is captured once per drag; scroll is then set straight from it
                // plus the pointer delta, without easing.
                if (!this.dragging) {
                    this.dragging = true;
                    this.dragStartX = this.scrollX;
                    this.dragStartY = this.scrollY;
                }
                this.targetY = this.dragStartY + deltaY;
                this.targetX = this.dragStartX + deltaX;
                clampTarget();
                this.scrollY = this.targetY;
                this.scrollX = this.targetX;
            }

            if (Main.pointerReleased) {
                int elapsed = (int) (this.frameCounter - this.pressTime);
                int dragDeltaY = this.touchStartY - Main.pointerY;
                // A stretch shorter than 10 frames becomes a fling of per-frame displacement times
                // 10, and only on an axis whose target lies inside its range. 30 pixels over 3
                // frames gives 100, or 10 pixels in the first frame. Integer division turns 5
                // pixels over 6 frames into no fling.
                if (elapsed < 10) {
                    if (this.targetY >= 0 && this.targetY < this.maxScrollY) {
                        this.flingY = (dragDeltaY / elapsed) * 10;
                    }
                    int dragDeltaX = this.touchStartX - Main.pointerX;
                    if (this.targetX >= 0 && this.targetX < this.maxScrollX) {
                        this.flingX = (dragDeltaX / elapsed) * 10;
                    }
                }
                this.pressTime = -1;
                this.dragging = false;
                // Movement under 10 pixels counts as a tap. On the selected cell's box it
                // activates the right button; elsewhere the target is offset by the pointer's
                // movement since the press.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    Cell cell = (Cell) this.cells.elementAt(this.selectedIndex);
                    int boxX = (this.originX + cell.col * this.tileSize) + (this.tileSize / 2) - (24 * Scale.factor) - this.scrollX;
                    int boxY = ((this.originY + cell.row * this.tileSize) - (56 * Scale.factor)) - this.scrollY;
                    if (Main.tapped(boxX, boxY, 48 * Scale.factor, 56 * Scale.factor)) {
                        this.rightButton.activate();
                        return;
                    }
                    this.targetX = Main.pointerX + this.scrollX - Main.pressX;
                    this.targetY = Main.pointerY + this.scrollY - Main.pressY;
                    clampTarget();
                }
            }
        }

        // Key codes 2 or 4 step back and 8 or 6 step forward, wrapping at both ends of cells.
        if (this.controller == null) {
            if (Main.isKeyDown(2) || Main.isKeyDown(4)) {
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.cells.size() - 1;
                }
                this.needsFocus = true;
            } else if (Main.isKeyDown(8) || Main.isKeyDown(6)) {
                this.selectedIndex++;
                if (this.selectedIndex >= this.cells.size()) {
                    this.selectedIndex = 0;
                }
                this.needsFocus = true;
            }
        } else {
            this.controller.execute();
        }

        if (this.needsFocus) {
            focusSelected();
        }
    }

    /**
     * Aims to put the cell's top-left corner at screen centre, ignoring origin. For example,
     * column 20, tile 16 and a 240-wide screen give 320 - 120 = 200, which is then clamped. Scroll
     * follows through easing.
     */
    private void focusSelected() {
        Cell cell = (Cell) this.cells.elementAt(this.selectedIndex);
        this.targetX = (cell.col * this.tileSize) - (Main.screenWidth / 2);
        this.targetY = (cell.row * this.tileSize) - (Main.screenHeight / 2);
        clampTarget();
    }

    /**
     * Static because it touches only the static scroll fields. It limits the target only, not the
     * current scroll.
     */
    private static void clampTarget() {
        if (targetY < 0) targetY = 0;
        if (targetY > maxScrollY) targetY = maxScrollY;
        if (targetX < 0) targetX = 0;
        if (targetX > maxScrollX) targetX = maxScrollX;
    }

    public void paint(Graphics g) {
        paintMap(g);
        // The map goes first so the base scene's layer is drawn on top.
        super.paint(g);
    }

    public void paintMap(Graphics g) {
        Main.drawFrame(g);
        g.setColor(0);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        // After both translations, the drawing below uses plain map pixel coordinates.
        g.translate(this.originX, this.originY);
        g.translate(-scrollX, -scrollY);

        // Tile i sits at column i % mapCols and row i / mapCols. Every tile is drawn, including
        // those off screen.
        for (int i = 0; i < this.mapData.length; i++) {
            tiles.draw(this.mapData[i], (i % this.mapCols) * this.tileSize, (i / this.mapCols) * this.tileSize, 0, g);
        }

        for (int i = 0; i < this.cells.size(); i++) {
            Cell cell = (Cell) this.cells.elementAt(i);
            // The selected cell shows selectedImage standing on its tile top, with its icon 12
            // scaled pixels higher. The others show a dot that bobs 0, 1 or 2 pixels as frame
            // cycles 0 to 8, and it advances only on paint calls while the cell is unselected.
            if (i == this.selectedIndex) {
                g.drawImage(selectedImage, (cell.col * this.tileSize) + (this.tileSize / 2), cell.row * this.tileSize, Graphics.HCENTER | Graphics.BOTTOM);
                if (useSprites) {
                    selectedSprite.draw(i, (cell.col * this.tileSize) + (this.tileSize / 2), (cell.row * this.tileSize) - (12 * Scale.factor), 0, Graphics.HCENTER | Graphics.BOTTOM, g);
                } else {
                    ImageBank.draw(g, cell.unitIcon, (cell.col * this.tileSize) + (this.tileSize / 2), (cell.row * this.tileSize) - (12 * Scale.factor), Graphics.HCENTER | Graphics.BOTTOM);
                }
            } else {
                g.drawImage(dotImage, (cell.col * this.tileSize) + (this.tileSize / 2), (cell.row * this.tileSize) - (cell.frame / 3), Graphics.HCENTER | Graphics.BOTTOM);
                cell.frame++;
                if (cell.frame >= 9) {
                    cell.frame = 0;
                }
            }
        }

        int i = 0;
        while (i < this.cells.size()) {
            Cell cell = (Cell) this.cells.elementAt(i);
            int labelX = cell.col * this.tileSize;
            int labelY = cell.row * this.tileSize;

            // Labels are clamped to stay visible: y between scrollY + 50 and scrollY +
            // screenHeight - 20, and x between scrollX + 20 and scrollX + screenWidth - 47.
            if (labelY < this.scrollY + 50) {
                labelY = this.scrollY + 50;
            }
            if (labelY > this.scrollY + Main.screenHeight - 20) {
                labelY = (this.scrollY + Main.screenHeight) - 20;
            }
            if (labelX < this.scrollX + 20) {
                labelX = this.scrollX + 20;
            }
            if (labelX > this.scrollX + Main.screenWidth - 47) {
                labelX = (this.scrollX + Main.screenWidth) - 47;
            }

            // Drawn 10 pixels right and raised 70 scaled pixels for the selected cell, or 35 for
            // others, plus the same bob as the dot.
            Main.font.drawText(g, cell.name, labelX + 10, (labelY - (i == this.selectedIndex ? 70 * Scale.factor : 35 * Scale.factor)) - (cell.frame / 3), 2);
            i++;
        }

        int count = markers.size();
        for (int i2 = 0; i2 < count; i2++) {
            Marker marker = (Marker) markers.elementAt(i2);
            // Only markers within the view, plus a 30-pixel horizontal and 20-pixel vertical
            // margin, are drawn, each centred on its point.
            if (marker.x > this.scrollX - 30 && marker.x < this.scrollX + 30 + Main.screenWidth && marker.y > this.scrollY - 20 && marker.y < this.scrollY + 20 + Main.viewHeight) {
                g.drawImage(cellImages[marker.imageIndex], marker.x, marker.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }
}
