import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts MicroEmulator's Headless host once in the test JVM with the Game MIDlet,
 * sends keys to the canvas as the host does, and reads GameCanvas's private state by reflection.
 */
class Host
{
    static Game game;
    static GameCanvas canvas;

    static synchronized void start() throws Exception
    {
        if (game != null)
            return;
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Game"});
        long end = System.currentTimeMillis() + 10000;
        while (!(MIDletBridge.getCurrentMIDlet() instanceof Game) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        game = (Game) MIDletBridge.getCurrentMIDlet();
        canvas = game.canvas;
        // startApp, which makes the canvas current, runs after the MIDlet is made
        while (Display.getDisplay(game).getCurrent() == null && System.currentTimeMillis() < end)
            Thread.sleep(20);
    }

    static Object get(String name) throws Exception
    {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static void set(String name, Object value) throws Exception
    {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas, value);
    }

    static int state() throws Exception
    {
        return ((Integer) get("screenState")).intValue();
    }

    /** Waits, at most ms milliseconds, until the canvas shows screen state s. */
    static void waitState(int s, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (state() != s && System.currentTimeMillis() < end)
            Thread.sleep(10);
        assertEquals("screen state", s, state());
    }

    static void key(int keyCode)
    {
        canvas.keyPressed(keyCode);
    }
}
