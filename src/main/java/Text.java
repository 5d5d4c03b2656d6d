/*
 * Draws and measures text in four numbered styles, each pairing a system font with a colour.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Text
{
    // Styles 1-4: bold medium, bold large, plain medium, bold medium
    private static Font[] fonts;
    private static final int[] colors = {0, 0xFFD200, 0xFFFFFF, 0xDDDDDD, 0xFFFFFF};

    private static Font font(int style)
    {
        // Fonts are created on first use. Slot 0 is left empty so style numbers index both arrays
        // directly, and valid styles are 1 to 4.
        if (fonts == null)
        {
            fonts = new Font[]{null, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
                    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE),
                    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
                    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)};
        }
        return fonts[style];
    }

    static void draw(Graphics g, int x, int y, String text, int style)
    {
        g.setFont(font(style));
        g.setColor(colors[style]);
        // x and y give the top-left corner of the text.
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static int width(String text, int style)
    {
        return font(style).stringWidth(text);
    }

    static int height(int style)
    {
        return font(style).getHeight();
    }
}
