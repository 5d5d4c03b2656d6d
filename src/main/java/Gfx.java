/*
 * Holds the game's shared sizes, images and sprites and the drawing helpers for menus, panels,
 * message and hint boxes, soft keys and wrapped text, all as static state. loadGameImages and
 * loadSprites build their sets once, only the background being checked on each call, and need
 * Device.width and Device.height set first, since the bar and score-bar layout is taken from them.
 * The helpers read state set earlier: wrapText or wrapHint before textWidth, textHeight and
 * paintText; setPanel before paintPanel, contentTop and panelBottom; setMenu before paintMenu, the
 * menu moves and itemAt; setHintBox before paintHintBox.
 */
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Gfx
{
    static final int bowlerWidth = 48;
    static final int bowlerHeight = 80;
    static final int umpireWidth = 30;
    private static final int umpireHeight = 50;
    static final int batsmanWidth = 48;
    static final int batsmanHeight = 80;
    static final int stumpsWidth = 20;
    static final int stumpsHeight = 36;
    static final int stumpsDepth = 8;
    static final int creaseWidth = 160;
    static final int creaseHeight = 4;
    static final int runnerWidth = 28;
    static final int runnerHeight = 64;
    static final int fielderWidth = 10;
    static final int fielderHeight = 14;
    static final int sideFielderWidth = fielderWidth;
    static final int sideFielderHeight = fielderHeight;
    static final int runnerSpriteWidth = 12;
    static final int runnerSpriteHeight = 16;
    static final int runBoxWidth = 50;
    static final int runBoxHeight = 90;
    static final int buttonWidth = 32;
    static final int buttonHeight = 32;
    static final int digitWidth = 12;
    static final int digitHeight = 16;
    /**
     * Minus binds before shift, so these centre a digit on a button: (32 - 12) >> 1 = 10 and (32 -
     * 16) >> 1 = 8.
     */
    static final int digitOffsetX = buttonWidth - digitWidth >> 1;
    static final int digitOffsetY = buttonHeight - digitHeight >> 1;
    static final int promptWidth = 40;
    static final int promptHeight = 40;
    static final int meterWidth = 48;
    static final int meterHeight = 24;
    static final int meterCapHeight = 12;
    static final int throwWidth = 40;
    static final int wicketWidth = 36;
    static final int wicketHeight = 110;
    static final int sideWidth = 40;
    static final int sideHeight = 200;
    static final int sideIconSize = 16;
    static final int flagWidth = 20;
    static final int flagHeight = 12;
    static final int fieldRange = 8;
    static final int pickupRangeX = 6;
    static final int pickupRangeY = 6;
    static final int titleGap = 6;
    static final int barWidth = 16;
    static final int barHeight = 140;
    static final int markerHalfWidth = 12;
    static final int markerHeight = 6;
    /**
     * Half the marker height (3); markers sit a quarter of the bar apart (35).
     */
    static final int markerOffsetY = markerHeight >> 1;
    static final int markerSpacing = barHeight >> 2;
    static final int scoreBarHeight = 40;
    static final int scoreX = 0;
    /**
     * The score bar's right column is split into two 20-pixel rows, balls above target.
     */
    static final int ballsRowHeight = scoreBarHeight >> 1;
    static int barX;
    static int barY;
    static int barCenterY;
    static int scoreY;
    static int scoreRowHeight;
    static int scoreColumnWidth;
    static int wicketsX;
    static int rightColumnX;
    static int ballsY;
    static int targetY;
    // {w, h} of one digit for the drawDigits styles 0-2
    static int[][] digitSizes;
    static int runsOffsetSingle;
    static int runsOffsetDouble;
    static int runsOffsetY;
    static int cupWidth;
    static int cupHeight;
    static Image backgroundImage;
    static Image cupImage;
    static Image barFrame;
    static Image markerImage;
    static Image meterImage;
    static Image meterCapImage;
    static Image throwImage;
    static Image creaseImage;
    static Image runnerImage;
    static Image runBoxImage;
    static Image scoreBarImage;
    static Sprite[] bowlerSprites;
    static Sprite[] umpireSprites;
    static Sprite[] batsmanSprites;
    static Sprite[] offShotSprites;
    static Sprite[] legShotSprites;
    static Sprite[] fielderSprites;
    static Sprite stumpsSprite;
    static Sprite wicketSprite;
    static Sprite sideSprite;
    static Sprite promptSprite;
    static Sprite keySprite;
    static Sprite digitSprite;
    static Sprite buttonSprite;
    static Sprite flagSprite;
    static Sprite sideIcon;
    static Sprite runUpSprite;
    static Sprite runDownSprite;
    /**
     * Indexed by team id for the flag frames and loadKits, so valid ids are 0 to 7.
     */
    private static final int[] teamColors = {0x2A5CFF, 0xFFD200, 0xE02020, 0x80FF80, 0xFF8000, 0x202020, 0x40C0FF,
            0x800020};
    private static String backgroundPath;
    private static String panelTitle;
    private static boolean panelFill;
    private static int panelY;
    private static int panelHeight;
    private static String menuTitle;
    private static String[] menuItems;
    private static int selected;
    private static int menuTop;
    private static int itemsTop;
    private static int rowHeight;
    private static int hintLeft;
    private static int hintTop;
    private static int hintWidth;
    private static int hintHeight;
    private static Vector lines = new Vector();
    private static int textStyle = 3;
    private static int wrapWidth;
    private static int widest;
    private static int maxLines;

    /**
     * Reloads the background on every call but builds the rest only while scoreBarImage is null;
     * that image is made after every other one here, so a finished run marks the set as loaded.
     */
    static void loadGameImages()
    {
        loadBackground("/back.png");
        if (scoreBarImage != null)
        {
            return;
        }
        barFrame = load("/bar.png");
        markerImage = load("/marker.png");
        meterImage = load("/meter.png");
        meterCapImage = load("/metercap.png");
        throwImage = load("/throw.png");
        creaseImage = load("/crease.png");
        runnerImage = load("/runner.png");
        runBoxImage = load("/runbox.png");
        flagSprite = sheet(teamColors, null, flagWidth, flagHeight);
        // The bar sits 4 pixels in from the right edge and 12 above the score bar. On a 240x320
        // screen: barX 220, barY 128, barCenterY 200.
        barX = Device.width - barWidth - 4;
        barY = Device.height - scoreBarHeight - barHeight - 12;
        barCenterY = barY + 2 + (barHeight >> 1);
        digitSizes = new int[][]{{Text.width("0", 2), Text.height(2)}, {Text.width("0", 1), Text.height(1)},
                {Text.width("0", 2), Text.height(2)}};
        // Centre one or two style-2 digits in the run box; with digits 10 wide, single is (50 -
        // 10) >> 1 = 20 and double (50 - 20) >> 1 = 15.
        runsOffsetSingle = runBoxWidth - digitSizes[2][0] >> 1;
        runsOffsetDouble = runBoxWidth - (digitSizes[2][0] << 1) >> 1;
        runsOffsetY = runBoxHeight - digitSizes[2][1] >> 1;
        // Score bar: runs and wickets columns on the left, balls and target rows on the right
        scoreColumnWidth = Device.width / 5;
        wicketsX = scoreX + scoreColumnWidth;
        rightColumnX = Device.width - scoreColumnWidth;
        // Headings take the top Text.height(3) pixels; the runs and wickets boxes fill the rest of
        // the bar below them.
        scoreY = Text.height(3);
        scoreRowHeight = scoreBarHeight - scoreY;
        // ballsY and targetY are screen coordinates of the two right rows, as the bar is drawn at
        // the bottom; the image itself is drawn in its own coordinates from 0.
        ballsY = Device.height - scoreBarHeight;
        targetY = ballsY + ballsRowHeight;
        scoreBarImage = Image.createImage(Device.width, scoreBarHeight);
        Graphics g = scoreBarImage.getGraphics();
        g.setColor(0x10243A);
        g.fillRect(0, 0, Device.width, scoreBarHeight);
        g.setColor(0x1D3D5C);
        // Each box is inset one pixel from its column's edges.
        g.fillRect(scoreX + 1, scoreY, scoreColumnWidth - 2, scoreRowHeight - 1);
        g.fillRect(wicketsX + 1, scoreY, scoreColumnWidth - 2, scoreRowHeight - 1);
        g.fillRect(rightColumnX + 1, 1, scoreColumnWidth - 2, ballsRowHeight - 2);
        g.fillRect(rightColumnX + 1, ballsRowHeight + 1, scoreColumnWidth - 2, ballsRowHeight - 2);
        // Offset that centres a heading of height scoreY in a 20-pixel row; the BALLS and TARGET
        // headings sit right-aligned 4 pixels left of the right column.
        int y = ballsRowHeight - scoreY >> 1;
        Text.draw(g, scoreX + (scoreColumnWidth - Text.width("RUNS", 3) >> 1), 0, "RUNS", 3);
        Text.draw(g, wicketsX + (scoreColumnWidth - Text.width("WKTS", 3) >> 1), 0, "WKTS", 3);
        Text.draw(g, rightColumnX - Text.width("BALLS", 3) - 4, y, "BALLS", 3);
        Text.draw(g, rightColumnX - Text.width("TARGET", 3) - 4, y + ballsRowHeight, "TARGET", 3);
    }

    static void loadSprites()
    {
        if (bowlerSprites != null)
        {
            return;
        }
        // Each Sprite in a set is its own object over one shared Image, so frames and positions
        // can differ per copy.
        bowlerSprites = sprites("/bowler.png", 5, bowlerWidth, bowlerHeight);
        umpireSprites = sprites("/umpire.png", 3, umpireWidth, umpireHeight);
        batsmanSprites = sprites("/batsman.png", 3, batsmanWidth, batsmanHeight);
        offShotSprites = sprites("/offshot.png", 3, batsmanWidth, batsmanHeight);
        legShotSprites = sprites("/legshot.png", 3, batsmanWidth, batsmanHeight);
        stumpsSprite = sprites("/stumps.png", 1, stumpsWidth, stumpsHeight)[0];
        wicketSprite = sprites("/wicket.png", 1, wicketWidth, wicketHeight)[0];
        sideSprite = sprites("/side.png", 1, sideWidth, sideHeight)[0];
        promptSprite = sprites("/prompt.png", 1, promptWidth, promptHeight)[0];
        buttonSprite = sprites("/button.png", 1, buttonWidth, buttonHeight)[0];
        sideIcon = sprites("/sideicon.png", 1, sideIconSize, sideIconSize)[0];
        // Key labels 1, 2, 3 and 5 (fire); digits 1-4
        keySprite = sheet(new int[]{0x202060, 0x202060, 0x202060, 0x202060}, "1235", promptWidth, promptHeight >> 1);
        digitSprite = sheet(new int[]{0x303030, 0x303030, 0x303030, 0x303030}, "1234", digitWidth, digitHeight);
    }

    // Kit 0 is the batting team's colour, kit 1 the fielding team's
    static void loadKits(int battingTeamId, int fieldingTeamId)
    {
        // Not guarded, so every call rebuilds the kits from the given team ids, which must index
        // teamColors.
        int bat = teamColors[battingTeamId];
        int field = teamColors[fieldingTeamId];
        fielderSprites = new Sprite[]{sheet(new int[]{bat, bat}, null, fielderWidth, fielderHeight),
                sheet(new int[]{field, field}, null, fielderWidth, fielderHeight)};
        // Three frames in batting colour then three in fielding colour; runUpSprite and
        // runDownSprite are built alike but over separate images.
        int[] runColors = {bat, bat, bat, field, field, field};
        runUpSprite = sheet(runColors, null, runnerSpriteWidth, runnerSpriteHeight);
        runDownSprite = sheet(runColors, null, runnerSpriteWidth, runnerSpriteHeight);
    }

    static void loadBackground(String path)
    {
        // path.equals handles the first call, when backgroundPath is still null, and skips
        // reloading the same image.
        if (!path.equals(backgroundPath))
        {
            backgroundPath = path;
            backgroundImage = load(path);
        }
    }

    static void loadCup()
    {
        cupImage = load("/cup.png");
        cupWidth = cupImage.getWidth();
        cupHeight = cupImage.getHeight();
    }

    private static Image load(String path)
    {
        try
        {
            // A missing or unreadable image gives null rather than an exception.
            return Image.createImage(path);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    // count sprites sharing one sheet
    private static Sprite[] sprites(String path, int count, int w, int h)
    {
        Image image = load(path);
        Sprite[] sprites = new Sprite[count];
        for (int i = 0; i < count; i++)
        {
            sprites[i] = new Sprite(image, w, h);
        }
        return sprites;
    }

    // One frame a colour, each with the matching character of labels drawn on it
    private static Sprite sheet(int[] colors, String labels, int w, int h)
    {
        // Frames are laid left to right, frame i filled with colors[i]; when labels is given it
        // must be at least colors.length characters long, or substring throws.
        Image image = Image.createImage(w * colors.length, h);
        Graphics g = image.getGraphics();
        for (int i = 0; i < colors.length; i++)
        {
            g.setColor(colors[i]);
            g.fillRect(i * w, 0, w, h);
            if (labels != null)
            {
                String label = labels.substring(i, i + 1);
                // The label is centred in its frame both ways in style 4.
                Text.draw(g, i * w + (w - Text.width(label, 4) >> 1), h - Text.height(4) >> 1, label, 4);
            }
        }
        return new Sprite(image, w, h);
    }

    static void drawDigits(Graphics g, String text, int x, int y, int style)
    {
        // Style 1 uses font 1; any other style uses font 2, matching digitSizes.
        Text.draw(g, x, y, text, style == 1 ? 1 : 2);
    }

    private static int centred(String text, int style)
    {
        // Shift binds after minus: (width - text width) / 2.
        return Device.width - Text.width(text, style) >> 1;
    }

    private static void box(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(0x0B2545);
        g.fillRect(x, y, w, h);
        g.setColor(0xFFD200);
        g.drawRect(x, y, w - 1, h - 1);
    }

    private static boolean inside(int x, int y, int left, int top, int w, int h)
    {
        // Half-open: the right and bottom edges are outside.
        return x >= left && x < left + w && y >= top && y < top + h;
    }

    // Wraps at spaces and '\n' to width w; lines past height h are dropped
    static void wrapText(String text, int w, int h, int style, boolean flag)
    {
        textStyle = style;
        wrapWidth = w;
        widest = 0;
        maxLines = h / Text.height(style);
        lines.removeAllElements();
        StringBuffer line = new StringBuffer();
        int space = Text.width(" ", style);
        int length = text.length();
        int start = 0;
        // Running to length itself takes one pass past a trailing separator, so a text ending in
        // '\n' gets a final empty line and an empty text gives one empty line.
        while (start <= length)
        {
            int end = start;
            while (end < length && text.charAt(end) != ' ' && text.charAt(end) != '\n')
            {
                end++;
            }
            String word = text.substring(start, end);
            int wordWidth = Text.width(word, style);
            int lineWidth = Text.width(line.toString(), style);
            // Breaks only before a word on a non-empty line, so a word wider than w still gets a
            // line of its own, unbroken.
            if (line.length() > 0 && lineWidth + space + wordWidth > w)
            {
                addLine(line);
            }
            // Repeated spaces give empty words, which add nothing.
            if (word.length() > 0)
            {
                if (line.length() > 0)
                {
                    line.append(' ');
                }
                line.append(word);
            }
            // Ends the line at '\n' and after the last word.
            if (end >= length || text.charAt(end) == '\n')
            {
                addLine(line);
            }
            start = end + 1;
        }
    }

    private static void addLine(StringBuffer line)
    {
        // Lines past maxLines are dropped but still clear the buffer; widest counts only kept
        // lines.
        if (lines.size() < maxLines)
        {
            lines.addElement(line.toString());
            widest = Math.max(widest, Text.width(line.toString(), textStyle));
        }
        line.setLength(0);
    }

    // Hint lines are centred on the widest line, as the hint box is sized from it
    static void wrapHint(String text, int w, int h)
    {
        wrapText(text, w, h, 3, false);
        wrapWidth = widest;
    }

    static int textWidth()
    {
        return widest;
    }

    static int textHeight()
    {
        return lines.size() * Text.height(textStyle);
    }

    static void paintText(Graphics g, int x, int y)
    {
        for (int i = 0; i < lines.size(); i++)
        {
            String line = (String) lines.elementAt(i);
            // Each line is centred within wrapWidth starting at x.
            Text.draw(g, x + (wrapWidth - Text.width(line, textStyle) >> 1), y + i * Text.height(textStyle), line,
                    textStyle);
        }
    }

    // fill: the menu background fills the whole screen behind the panel
    static void setPanel(String title, int contentHeight, boolean fill)
    {
        panelTitle = title;
        panelFill = fill;
        // 6 pixels above the title, titleGap after it and 6 below the content. Example: screen 320
        // high, title 16, content 100: panelHeight 134, panelY 93, contentTop 121, panelBottom
        // 227; a panel taller than the screen is pinned at 0.
        panelHeight = Text.height(2) + titleGap + contentHeight + 12;
        panelY = Math.max(0, Device.height - panelHeight >> 1);
    }

    static void paintPanel(Graphics g)
    {
        if (panelFill)
        {
            paintMenuBackground(g);
        }
        box(g, 4, panelY, Device.width - 8, panelHeight);
        Text.draw(g, centred(panelTitle, 2), panelY + 6, panelTitle, 2);
    }

    static int contentTop()
    {
        return panelY + 6 + Text.height(2) + titleGap;
    }

    static int panelBottom()
    {
        return panelY + panelHeight;
    }

    static boolean isPanelHit(int x, int y)
    {
        return inside(x, y, 4, panelY, Device.width - 8, panelHeight);
    }

    static void setMenu(String title, String[] items, boolean flag)
    {
        menuTitle = title;
        menuItems = items;
        // Each new menu starts on its first item. Title, gap and rows are centred as a block: 320
        // high, title 16, three rows of 20 give menuTop (320 - 16 - 6 - 60) >> 1 = 119 and
        // itemsTop 141.
        selected = 0;
        rowHeight = Text.height(1) + 8;
        menuTop = Device.height - Text.height(2) - titleGap - items.length * rowHeight >> 1;
        itemsTop = menuTop + Text.height(2) + titleGap;
    }

    static void setMenuItem(int i, String text)
    {
        menuItems[i] = text;
    }

    static void paintMenuBackground(Graphics g)
    {
        g.setColor(0x06121F);
        g.fillRect(0, 0, Device.width, Device.height);
    }

    static void paintMenu(Graphics g)
    {
        // The box begins 6 pixels above the title and ends 6 below the last row.
        box(g, 16, menuTop - 6, Device.width - 32, itemsTop - menuTop + menuItems.length * rowHeight + 12);
        Text.draw(g, centred(menuTitle, 2), menuTop, menuTitle, 2);
        for (int i = 0; i < menuItems.length; i++)
        {
            int y = itemsTop + i * rowHeight;
            if (i == selected)
            {
                g.setColor(0x1F6FB2);
                g.fillRect(20, y, Device.width - 40, rowHeight);
            }
            // The selected row gets a filled band and font 1; others use font 4.
            Text.draw(g, centred(menuItems[i], 1), y + 4, menuItems[i], i == selected ? 1 : 4);
        }
    }

    static void menuUp()
    {
        // Adding the length first keeps the value non-negative, so item 0 wraps to the last; both
        // moves need at least one item, or % throws ArithmeticException.
        selected = (selected + menuItems.length - 1) % menuItems.length;
    }

    static void menuDown()
    {
        selected = (selected + 1) % menuItems.length;
    }

    static int selectedItem()
    {
        return selected;
    }

    static int itemAt(int y)
    {
        // Rows only; -1 above or below them. isMenuHit adds the 16-pixel side margins.
        if (y >= itemsTop && y < itemsTop + menuItems.length * rowHeight)
        {
            return (y - itemsTop) / rowHeight;
        }
        return -1;
    }

    static boolean isMenuHit(int x, int y)
    {
        return x >= 16 && x < Device.width - 16 && itemAt(y) != -1;
    }

    static int messageWidth()
    {
        return Device.width * 3 / 4;
    }

    static int messageHeight()
    {
        return Text.height(4) * 3;
    }

    static int messageTextX()
    {
        return Device.width - messageWidth() >> 1;
    }

    static void paintMessageBox(Graphics g)
    {
        // The box reaches 8 pixels past the centred text area on each side; isMessageHit tests the
        // same rectangle.
        box(g, messageTextX() - 8, (Device.height - messageHeight() >> 1) - 8, messageWidth() + 16,
                messageHeight() + 16);
    }

    static boolean isMessageHit(int x, int y)
    {
        return inside(x, y, messageTextX() - 8, (Device.height - messageHeight() >> 1) - 8, messageWidth() + 16,
                messageHeight() + 16);
    }

    static void setHintBox(int x, int y, int w, int h)
    {
        hintLeft = x;
        hintTop = y;
        hintWidth = w;
        hintHeight = h;
    }

    static void paintHintBox(Graphics g)
    {
        box(g, hintLeft, hintTop, hintWidth, hintHeight);
    }

    static int hintX()
    {
        return hintLeft;
    }

    static int hintY()
    {
        return hintTop;
    }

    // Soft key ids: -1 none, 11 OK (go on), any other BACK
    static void paintSoftkeys(Graphics g, int left, int right)
    {
        paintSoftkey(g, left, false);
        paintSoftkey(g, right, true);
    }

    private static void paintSoftkey(Graphics g, int id, boolean right)
    {
        // -1 draws nothing for that side.
        if (id == -1)
        {
            return;
        }
        String label = id == 11 ? "OK" : "BACK";
        int w = Text.width(label, 1) + 8;
        int h = Text.height(1) + 4;
        // Left keys sit 2 pixels in from the left edge, right keys 2 pixels in from the right,
        // both 2 above the bottom.
        int x = right ? Device.width - w - 2 : 2;
        box(g, x, Device.height - h - 2, w, h);
        Text.draw(g, x + 4, Device.height - h, label, 1);
    }

    static boolean isLeftSoftHit(int x, int y)
    {
        // Fixed 40 by 30 corners, not the drawn key size.
        return x < 40 && y >= Device.height - 30;
    }

    static boolean isRightSoftHit(int x, int y)
    {
        return x >= Device.width - 40 && y >= Device.height - 30;
    }
}
