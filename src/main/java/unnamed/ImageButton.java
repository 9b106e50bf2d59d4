/*
 * Menu item whose paint draws its sprite's bitmap at the given position, with 3 passed as the
 * renderer's last argument.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageButton extends MenuItem
{
    private final Sprite image;
    
    ImageButton( final String s, final Action action, final Sprite image ) {
        super( s, action );
        this.image = image;
    }
    
    public final void paint( final Graphics graphics, final int x, final int y ) {
        Renderer.draw( graphics, this.image.bitmap, x, y, 3 );
    }
}
