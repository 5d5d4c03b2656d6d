/*
 * Contract for screens; App calls every method on its current screen.
 */
import javax.microedition.lcdui.Graphics;

public interface Screen
{
    void update(int delta);

    void paint(Graphics g);

    void handleKeys();

    void keyReleased(int keyCode);

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);

    void showNotify();

    void hideNotify();
}
