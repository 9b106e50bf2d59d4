/*
 * The shop's product table, loaded from /shop/products.txt, and lookups and texts on it. Each
 * line is "group parentIndex category kind id gold coins name".
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class Renderer {
    public static Category[] products = load();
    /** Icon drawn for a product that has none of its own. */
    static short defaultIcon = 839;

    static Category[] load() {
        Vector rows = GameMidlet.readTable("/shop/products.txt");
        Category[] table = new Category[rows.size()];
        for (int i = 0; i < table.length; i++) {
            String[] words = (String[]) rows.elementAt(i);
            Product product = new Product();
            product.group = Byte.parseByte(words[0]);
            product.parentIndex = Integer.parseInt(words[1]);
            product.category = Integer.parseInt(words[2]);
            product.kind = Integer.parseInt(words[3]);
            product.count = Integer.parseInt(words[4]);
            product.price[0] = Integer.parseInt(words[5]);
            product.price[1] = Integer.parseInt(words[6]);
            product.name = words[7];
            table[i] = product;
        }
        return table;
    }

    /** Loads the table again and sets the icon of products without one. */
    public static void reset(short icon) {
        defaultIcon = icon;
        products = load();
    }

    public static Product findProduct(short id) {
        for (int i = 0; i < products.length; i++) {
            if (((Product) products[i]).count == id) {
                return (Product) products[i];
            }
        }
        return null;
    }

    /** The entry whose product is of this kind. */
    public static CartEntry findEntry(int kind, Vector entries) {
        for (int i = 0; i < entries.size(); i++) {
            CartEntry entry = (CartEntry) entries.elementAt(i);
            Product product = findProduct((short) entry.itemId);
            if (product != null && product.kind == kind) {
                return entry;
            }
        }
        return null;
    }

    public static String describe(Product product) {
        if (product.kind >= 10 && product.kind <= 50) {
            return product.name + " - " + Texts.KINDS[product.kind / 10 - 1];
        }
        return product.name;
    }

    /** How many of the product the player's cart holds. */
    public static String quantityText(Product product) {
        int held = 0;
        for (int i = 0; i < GameMidlet.playerCart.entries.size(); i++) {
            if (((CartEntry) GameMidlet.playerCart.entries.elementAt(i)).itemId == product.count) {
                held++;
            }
        }
        return String.valueOf(held);
    }

    public static void draw(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
}
