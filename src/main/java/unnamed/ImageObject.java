/*
 * Draws a map object from an image loaded by its type number, or from that type's ImageBank frame
 * when no image loads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class ImageObject extends MapObject {

		private Image image;

		public ImageObject (int type, int x, int y) {
        		super(type, x, y, 0);
        		// The image base is set only around this load and reset after it.
        		ImageLoader.setBase(Texts.objectImages);
        		image = ImageLoader.load(String.valueOf(type));
        		if (image != null) {
        			// Without an image, width comes from the ImageBank frame at each paint.
        			width = image.getWidth();
        		}
        		ImageLoader.reset();
        }

     
        @Override
        public final void onTick() {}
  
        @Override
        public final void paint(Graphics g) {
        	if (image == null) {
        		width = ImageBank.getFrame((short) typeId).width;
        		ImageBank.draw(g, typeId, x * Scale.factor, y * Scale.factor, 33);
        	} else {
        		g.drawImage(image, x * Scale.factor, y * Scale.factor, Graphics.HCENTER | Graphics.BOTTOM);
        	}
        	// Type 846 also shows Painter.value 30 scaled pixels above the object.
        	if (typeId == 846) {
        		Main.font.drawText(g, String.valueOf(Painter.value),
        				x * Scale.factor, y * Scale.factor - (30 * Scale.factor), 2);
        	}
        }
}
