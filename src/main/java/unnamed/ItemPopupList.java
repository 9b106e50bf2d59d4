/*
 * Shows a popup of MenuItems either as a vertical list of labels or, with popupMode set, as a
 * horizontal strip of icon cells. handleInput turns keys and pointer drags into a selection and a
 * target offset. animate eases the drawn offset toward that target, slides the panel in and plays
 * flings, and draw renders from the drawn offset. Choosing an item hides the popup and runs the
 * item's action, or passes its id to the current scene's onMenuSelected.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class ItemPopupList extends Scale {

		public boolean visible;
        private Vector items;
       	private int selectedIndex;
       	
       	public int left;
       	public int top;
        public int width; 
        public int height; 
        
        private int listTop;
        
       	private int itemHeight; 
        public static Sprite sharedLayer; 
        public boolean popupMode = false;
              	
        /**
         * Target scroll offset set by input; scrollPos is the drawn offset, which animate moves
         * toward it.
         */
        private int scrollOffset;
        private int scrollPos;
        /**
         * Carries the spring's remainder between calls; animate keeps only its low four bits.
         */
        private int scrollVelocity;
        private int scrollForce;
        private int maxScroll;
        /**
         * Vertical translation applied at the start of draw; it starts at the screen height and
         * halves toward 0 in animate.
         */
        private int slideOffset;

        private int itemCount = 0;       
        public static Action closeAction;    
        private static short[] itemIcons;

        /**
         * Fling speed set on a quick release; animate applies it and decays it.
         */
        private int flingVelocity;
        /**
         * Visible length along the scroll axis: the strip's width in popupMode, the list's height
         * otherwise. It is used to centre the selection and to limit overscroll.
         */
        private int viewWidth;
       	private int dragStart = 0;
       	/**
       	 * Pointer y sampled every third frame while held; a release compares against it to detect
       	 * a fling.
       	 */
       	private int touchStartY;

        private boolean dragging = false;
        private long dragStartTime;
        /**
         * Counts handleInput calls; lastTouchTime holds its value at the last sample, and -1 after
         * a release.
         */
        private long frameCounter;
        private long lastTouchTime;

        public ItemPopupList(){
            initCommands();
        }



        /**
         * Command 1 runs closeAction after hiding. showList and showPopup clear it, so it has to
         * be set after showing.
         */
        public final void handleCommand(int command) {
            switch (command) {
                    case 0:
                            activateSelected();
                            break;
                    case 1:
                            popupMode = false;
                            visible = false;
                            if (closeAction != null) {
                                    closeAction.execute();
                            }
                            break;
            }
        }


        public final void initCommands() {
        	leftButton = new MenuItem(Texts.select, 0);
            rightButton = new MenuItem(Texts.BACK, 1);
        }

        // Horizontal strip of icon items centred on centerX
        public final void showPopup(Vector items, int centerX, int itemWidth, int itemHeight) {
                if(items.size() == 0) {
                	return;
                }

                itemCount = items.size();
                slideOffset = Main.screenHeight;
                this.popupMode = true;
                visible = true;
                // The width fits every cell plus padding and a 4-pixel border, capped at the
                // screen width: 5 cells of 40 with padding 4 give 212.
                width = itemCount * itemWidth + (padding << 1) + 4;
                if(width > Main.screenWidth) {
                	width = Main.screenWidth;
                }
                
                left = centerX - (this.width / 2);
                height = itemHeight + (padding << 1) + 4;
                if(left < 0) {
                	left = 0;
                }
                
                top = (Main.screenHeight - Main.bottomBarHeight - this.height - (padding << 1));
                // listTop equals top at once, so the strip has no rise and enters only through
                // slideOffset.
                listTop = top;
                this.itemHeight = itemHeight;
                this.items = items;
                clampSelection();
             
                // Scrolling uses itemHeight as each cell's horizontal pitch: 10 cells of 30 in a
                // 212-wide strip with padding 4 give 300 − 200 = 100.
                this.maxScroll = itemCount * this.itemHeight - (this.width - (padding << 1) - 4);

                if(this.maxScroll < 0) {
                	this.maxScroll = 0;
                }
                
                viewWidth = width;
                closeAction = null;
                itemIcons = null;
        }
        
        /**
         * An index past the end goes back to 0, not to the last item.
         */
        private void clampSelection() {
            if(selectedIndex < 0) {
                selectedIndex = 0;
            }

            if(selectedIndex >= itemCount) {
                selectedIndex = 0;
            }
        }

        /**
         * showList clears itemIcons, so the icons are set after it; with icons the list widens by
         * one row height.
         */
        public final void showWithIcons(Vector items, short[] icons) {
                this.showList(items, 0);
                itemIcons = icons;
                if(icons != null) {
                        width += itemHeight;
                }
        }

	

        // anchor: 0 = left, 1 = right, otherwise centred
        public final void showList(Vector items, int anchor) {
                if(items.size() == 0) {
                	return;
                }

                itemHeight = BaseScene.itemSize;
                itemIcons = null;
                slideOffset = Main.screenHeight;
                this.items = items;
                itemCount = this.items.size();
                height = 0;
                width = 0;
                MenuItem item;

                // The width is the widest label plus 20, at least a third of the screen and at
                // most the screen less 4; the height starts as one row per item.
                for(int i = 0; i < itemCount; i++) {
                        item = (MenuItem) this.items.elementAt(i);
                        int itemWidth = Main.font.stringWidth(item.label) + 20;
                        if(itemWidth > width) {
                        	width = itemWidth;
                        }
                        this.height += itemHeight;
                }

                if(width < Main.screenWidth / 3) {
                	width = Main.screenWidth / 3;
                }
                if(width > Main.screenWidth - 4) {
                	width = Main.screenWidth - 4;
                }
                
                height += 4;

                if(anchor == 0) {
                	// Left anchoring leaves 4 pixels when Main.mirrored is non-zero, and 2
                	// otherwise.
                	left = 2 * (Main.mirrored != 0 ? 2 : 1);
                }
                
                else if(anchor == 1) {
                	left = Main.screenWidth - width - 2;
                }
                
                else {
                	left = (Main.screenWidth >> 1) - (width >> 1);
                }

                // At most five rows show. With itemSize 20, eight items give 164 pixels, capped to
                // 104, and maxScroll becomes (8 − 5) × 20 = 60.
                if(itemCount > 5) {
                	height = BaseScene.itemSize * 5 + 4;
                }
                
                top = Main.screenHeight - height - Scale.padding - Main.bottomBarHeight;
                
                if(Main.screenHeight < 200) {
                	top += 10;
                }
                
                // listTop starts one row above the screen bottom, and animate raises it to top,
                // sliding the list up.
                listTop = Main.screenHeight - itemHeight;
                visible = true;
                popupMode = false;
                selectedIndex = 0;
                maxScroll = (itemCount - 5) * itemHeight;
                if(maxScroll < 0) {
                	maxScroll = 0;
                }

                scrollOffset = 0;
                scrollPos = 0;
                if(Main.hasOverlay) {
                	Main.closeOverlay();
                }
                closeAction = null;
                viewWidth = height;
        }

        /**
         * Hiding comes first, so the action or handler may show another list in its place.
         */
        private void activateSelected() {
                popupMode = false;
                visible = false;
                MenuItem item = (MenuItem) items.elementAt(selectedIndex);
                if(item.action != null) {
                        item.action.execute();
                } else {
                    Main.currentScene.onMenuSelected(item.id);
                }
        }

        public final void handleInput() {
                frameCounter++;

                boolean moved = false;

                // Key states 2 or 4 move the selection back and 8 or 6 move it forward, wrapping
                // at either end; both unhide the highlight.
                if(Main.isKeyDown(2) || Main.isKeyDown(4)) {
                        moved = true;
                        selectedIndex--;
                        if(selectedIndex < 0) {
                            selectedIndex = itemCount - 1;
                      	}
                        hideSelection = false;
                }
                
                else if(Main.isKeyDown(8) || Main.isKeyDown(6)) {
                        moved = true;
                        selectedIndex++;
                        if(selectedIndex > itemCount - 1) {
                                selectedIndex = 0;
                        }
                        hideSelection = false;
                }

                // A press inside the rectangle that draw frames in list mode starts a drag from
                // the current drawn offset and consumes the press.
                if(Main.pointerPressed && Main.tapped(left - 2, (listTop - 7) + Main.yOffset, width + 4, height + 15)) {
                        Main.pointerPressed = false;
                        dragStart = scrollPos;
                        dragging = true;
                        dragStartTime = System.currentTimeMillis() / 10;
                }

                if(dragging) {
                        // Drag distance runs along y in the list and along x in the strip.
                        int d = Main.pointerDeltaY();
                        if (popupMode) {
							d = Main.pointerDeltaX();
						}
                        
                        long currentTime = System.currentTimeMillis() / 10 - dragStartTime;

                        if(Main.pointerHeld) {
                                if(Main.frame % 3 == 0) {
                                	touchStartY = Main.pointerY;
                                	lastTouchTime = frameCounter;
                                }
                                flingVelocity = 0;

                                // While movement stays under dragThreshold × 20, the selection
                                // follows the pointer. An offset of 40, a pointer 30 pixels below
                                // listTop and 20-pixel rows give (40 + 30) / 20 = 3.
                                if(Math.abs(d) < dragThreshold * 20) {
                                        int bounds = (this.listTop + Main.yOffset);
                                        selectedIndex = (this.scrollOffset + (Main.pointerY - bounds)) / itemHeight;

                                        if(this.popupMode) {
                                                int edge = left + padding + 2;
                                                selectedIndex = (this.scrollOffset + (Main.pointerX - edge)) / this.itemHeight;
                                        }

                                        this.clampSelection();
                                }

                                // A longer drag hides the highlight; holding still between 0.1 and
                                // 0.2 seconds (times are in hundredths) shows it again.
                                if(Math.abs(d) >= dragThreshold * 20) {
                                	hideSelection = true;
                                }
                                
                                else if(currentTime > 10L && currentTime < 20L) {
                                	hideSelection = false;
                                }

                                this.scrollOffset = dragStart + d;
                                // Past either end, the drag moves at a third of the rate:
                                // dragStart 0 and d −30 give −10.
                                if(this.scrollOffset < 0 || this.scrollOffset > this.maxScroll) {
                                	this.scrollOffset = this.dragStart + d / 3;
                                }

                                this.scrollPos = this.scrollOffset;
                        }

                        if(Main.pointerReleased && Main.tapped(this.left - 2, (this.listTop - 7) + Main.yOffset, this.width + 4, this.height + 15)) {
                                int frameDelta = (int) (this.frameCounter - this.lastTouchTime);
                                int touchDelta = this.touchStartY - Main.pointerY;

                                // A fling needs more than 40 pixels since the last sample, within
                                // 10 frames, with the offset strictly inside its range. For
                                // example, 60 pixels over 3 frames give 60 / 3 × 10 = 200.
                                if(Math.abs(touchDelta) > 40 && frameDelta < 10 && this.scrollOffset > 0 && this.scrollOffset < this.maxScroll) {
                                        this.flingVelocity = touchDelta / frameDelta * 10;
                                }

                                lastTouchTime = -1L;

                                // A short movement counts as a tap. Released within 0.1 seconds,
                                // it unhides the highlight, and a visible highlight activates the
                                // item under the pointer.
                                if(Math.abs(d) < dragThreshold * 20) {
                                        if(currentTime <= 10L) {
                                        	hideSelection = false;
                                        }
                                        if(!hideSelection) {
                                                int bounds = listTop + Main.yOffset;
                                                selectedIndex = (scrollOffset + (Main.pointerY - bounds)) / this.itemHeight;

                                                if(popupMode) {
                                                        int edge = this.left + padding + 2;
                                                        selectedIndex = (scrollOffset + (Main.pointerX - edge)) / this.itemHeight;
                                                }

                                                clampSelection();
                                                activateSelected();
                                        }
                                }
                        }
                }

                if(Main.pointerReleased) {
                	dragging = false;
                }

                if(moved) {
                    // Key moves try to centre the selected item, then clamp the offset to
                    // 0..maxScroll. For example, index 6, 30-pixel rows and a view 120 long (the
                    // list's height, the strip's width) give 180 − 60 + 15 = 135.
                    this.scrollOffset = itemHeight * selectedIndex - (viewWidth / 2) + (itemHeight / 2);

                    if(this.scrollOffset > this.maxScroll) {
                    	this.scrollOffset = this.maxScroll;
                    } else if(this.scrollOffset < 0) {
                    	this.scrollOffset = 0;
                    }
                }
                super.update();
        }

        public final void draw(Graphics g) {
                g.translate(0, this.slideOffset);

                int visibleCount;

                // The strip draws its panel at top, clips to the inner area and shifts left by
                // scrollPos, so cell i sits at i × itemHeight.
                if(popupMode) {
                        Main.drawFrame(g);
                        Main.panel.draw(g, this.left, this.top, this.width, this.height);
                        g.translate(this.left + padding + 2, this.top + padding + 2);
                        g.setClip(0, 0, this.width - (padding << 1) - 4, this.height - (padding << 1) - 4);
                        g.translate(-this.scrollPos, 0);

                        
                        int startIndex;
                        if((startIndex = this.scrollPos / this.itemHeight) < 0) {
                        	startIndex = 0;
                        }

                        // Only cells near the view are painted, from scrollPos / itemHeight for
                        // width / itemHeight + 2 cells: scrollPos 65, cells of 30 and width 212
                        // draw indices 2 to 10.
                        if((visibleCount = startIndex + this.width / this.itemHeight + 2) > this.itemCount) {
                        	visibleCount = this.itemCount;
                        }

                       if(!hideSelection) {
                    	   TabBar.drawHighlight(g, this.selectedIndex * this.itemHeight, 0, this.itemHeight, this.itemHeight);
                       }
 
                        for(int i = startIndex; i < visibleCount; i++) {
                                MenuItem item = (MenuItem) items.elementAt(i);
                                item.paint(g, i * this.itemHeight + this.itemHeight / 2, this.itemHeight / 2);
                        }
 
                        if(selectedIndex >= 0 && selectedIndex < items.size()) {
                                MenuItem item = (MenuItem) items.elementAt(selectedIndex);
                                // The selected label is drawn above the strip, so the clip is
                                // widened beyond the panel.
                                g.setClip(scrollPos - 50, -100, scrollPos + Main.screenWidth + 100, height + 200);
                                int labelX = selectedIndex * itemHeight + itemHeight / 2;
                                
                                // When the strip is wider than the screen, the label is kept in
                                // view, starting no earlier than scrollPos and ending 15 pixels
                                // before the visible right edge.
                                if(itemCount * itemHeight + (padding << 1) + 10 > Main.screenWidth) {
                                        int halfWidth = Main.font.stringWidth(item.label) / 2;
                                        if(labelX - halfWidth < scrollPos) {
                                            labelX = scrollPos + halfWidth;
                                        } else if(labelX + halfWidth > Main.screenWidth + scrollPos - 15) {
                                        	labelX = Main.screenWidth + scrollPos - halfWidth - 15;
                                        }
                                }
 
                                Main.font.drawText(g, item.label, labelX, -Scale.titleOffset - Scale.padding - 6, 2);
                        }
 
                        Main.drawFrame(g);
                }
 
                else if (itemCount != 0) {
                        // Resetting to the screen origin cancels slideOffset, so the list's
                        // entrance comes from listTop rising instead.
                        g.translate(-g.getTranslateX(), -g.getTranslateY());
                        Main.drawFrame(g);
                        Main.panel.draw(g, this.left - 2, this.listTop - 7, this.width + 4, this.height + 15);
                        g.setClip(this.left, this.listTop, this.width, this.height);
                        g.translate(this.left + 3, this.listTop + 1);
                        g.translate(0, -this.scrollPos);

                        // visibleCount is reused here as the text's vertical inset in each row:
                        // rows of 20 and a 12-pixel font give 4.
                        visibleCount = (itemHeight - fontHeight) / 2;

                        for(int i = 0; i < itemCount; i++) {
                                g.setColor(0);
                                
                                if(!hideSelection && i == selectedIndex) {
                                	UiDraw.fillSelection(g, 0, i * this.itemHeight, this.width - 6, itemHeight);
                                }
 
                                short iconWidth = 0;
                                // An icon is drawn only when itemIcons covers the index, the entry
                                // is not -1 and an ImageBank frame exists; the label then shifts
                                // right by the icon's width.
                                if(itemIcons != null && i < itemIcons.length && itemIcons[i] != -1 && ImageBank.getFrame(itemIcons[i]) != null) {
                                        iconWidth = ImageBank.getFrame(itemIcons[i]).width;
                                        ImageBank.draw(g, itemIcons[i], 3, i * this.itemHeight + visibleCount + 1, 0);
                                }

                                Main.font.drawText(g, ((MenuItem) this.items.elementAt(i)).label, 5 + iconWidth, i * this.itemHeight + visibleCount, 0);
                        }
                }
 
                super.paint(g);
        }


        public final void animate() {
                if(this.slideOffset != 0 ) {
                     // Halves slideOffset on each call: 320, 160, 80 … 5, 2, 1, 0.
                     this.slideOffset += -this.slideOffset >> 1;
                }

                
                // A value of -1 would never move, since -(-1) >> 1 is 0, so it is set to 0
                // directly.
                if(slideOffset == -1) {
                	slideOffset = 0;
                }

                if(flingVelocity != 0) {
                        // Beyond either end, a fling loses a quarter of its speed per call and
                        // moves at a twentieth of it.
                        if(scrollPos < 0 || scrollPos > this.maxScroll) {
                                this.flingVelocity -= this.flingVelocity / 4;
                                this.scrollPos += this.flingVelocity / 20;
                                if(this.flingVelocity / 10 <= 1) {
                                        this.flingVelocity = 0;
                                }
                        }

                        // Overscroll stops at half of viewWidth past either end, where the fling
                        // ends and the target snaps back to that end.
                        if(scrollPos < 0) {
                                if(scrollPos < -this.viewWidth / 2) {
                                        this.scrollPos = -this.viewWidth / 2;
                                        this.scrollOffset = 0;
                                        this.flingVelocity = 0;
                                }
                        } else if(scrollPos > this.maxScroll) {
                                if(scrollPos > this.maxScroll + this.viewWidth / 2) {
                                        this.scrollPos = this.maxScroll + this.viewWidth / 2;
                                        this.scrollOffset = this.maxScroll;
                                        this.flingVelocity = 0;
                                }
                        } else {
                            this.scrollPos += this.flingVelocity / 10;
                        }

                            // The target follows the fling; the speed falls by a tenth per call
                            // and stops once it is under 10.
                            this.scrollOffset = this.scrollPos;
                            this.flingVelocity -= this.flingVelocity / 10;
                        if(this.flingVelocity / 10 == 0) {
                        	this.flingVelocity = 0;
                        }
                } else if(scrollPos < 0) {
                	this.scrollOffset = 0;
                } else if(scrollPos > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }

                if(this.scrollPos != this.scrollOffset) {
                        // A spring: the gap times 4 is added to the velocity, and the drawn offset
                        // moves by velocity / 16. Going from 0 toward 100, the first call moves 25
                        // and the next 18.
                        this.scrollForce = this.scrollOffset - this.scrollPos << 2;
                        this.scrollVelocity += this.scrollForce;
                        this.scrollPos += this.scrollVelocity >> 4;
                        this.scrollVelocity &= 15;
                }

                // listTop rises by a quarter of its gap to top on each call, at least 1 pixel, so
                // a gap of 100 closes by 25.
                if(this.listTop > this.top) {
                    int step;
                    
                    if((step = this.listTop - this.top >> 2) <= 0) {
                    	step = 1;
                    }

                    this.listTop -= step;
                } else {
                    this.listTop = this.top;
                }
        }
}
