import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts MicroEmulator's Headless host once in the test JVM with the Game MIDlet,
 * sends keys to the canvas through the host's event queue, and reads GameCanvas's private state by reflection.
 */
class Host
{
    static Game game;
    static GameCanvas canvas;

    static synchronized void start() throws Exception
    {
        // Both test classes call this, so the MIDlet starts once per JVM and is then shared.
        if (game != null)
            return;
        // The system class loader gives Game the test's own classes, so the cast and the static
        // fields below see the same ones. Record stores are kept in memory.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Game"});
        waitUntil("Game MIDlet made", 10000, () -> MIDletBridge.getCurrentMIDlet() instanceof Game);
        game = (Game) MIDletBridge.getCurrentMIDlet();
        canvas = game.canvas;
        // startApp, which makes the canvas current, runs after the MIDlet is made
        waitUntil("startApp run", 10000, () -> Display.getDisplay(game).getCurrent() != null);
    }

    static Object get(String name) throws Exception
    {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static void set(String name, Object value) throws Exception
    {
        // Field.set unboxes, so an int field takes an Integer and a boolean field a Boolean.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas, value);
    }

    static int state() throws Exception
    {
        return getInt("screenState");
    }

    static int getInt(String name) throws Exception
    {
        // Field.get boxes an int field into an Integer; a field of any other type fails this cast.
        return ((Integer) get(name)).intValue();
    }

    /** Waits, at most ms milliseconds, until the condition holds. */
    static void waitUntil(String what, long ms, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call().booleanValue() && System.currentTimeMillis() < end)
            Thread.sleep(5);
        // The condition is checked once more after the deadline, so one met on the last poll still
        // passes.
        assertTrue(what, condition.call().booleanValue());
    }

    /** Waits, at most ms milliseconds, until the canvas shows screen state s. */
    static void waitState(final int s, long ms) throws Exception
    {
        waitUntil("screen state " + s, ms, () -> state() == s);
    }

    /** Waits for a level's end (12) or the game's (13), whose sound starts before its flags are set. */
    static void waitLevelEnd(int s) throws Exception
    {
        waitState(s, 3000);
        waitUntil("level end done", 3000, () -> canvas.levelEnded);
    }

    /** Queues the key with the host's events, after any paint under way, and waits until it is handled. */
    static void key(final int keyCode) throws Exception
    {
        final CountDownLatch handled = new CountDownLatch(1);
        // The key runs on the event thread, so it never interleaves with a paint or with another
        // key.
        Display.getDisplay(game).callSerially(() -> {
            canvas.keyPressed(keyCode);
            handled.countDown();
        });
        assertTrue("key " + keyCode + " handled", handled.await(3, TimeUnit.SECONDS));
    }

    /** Puts the game back on the main menu with no game under way, once it has got there itself. */
    static void toMenu() throws Exception
    {
        // States 0 and 1 are logo and splash. With Continue off, the menu starts at New Game (1).
        waitUntil("main menu reached", 8000, () -> state() >= 2);
        set("screenState", 2);
        set("continueAvailable", false);
        set("menuIndex", 1);
        // setting the shown canvas again would hide it, and hiding pauses play
        if (Display.getDisplay(game).getCurrent() != canvas)
            Display.getDisplay(game).setCurrent(canvas);
        waitUntil("canvas shown", 2000, () -> Display.getDisplay(game).getCurrent() == canvas);
    }

    /** New Game from the main menu, then the right soft key past the story into play. */
    static void newGame() throws Exception
    {
        set("menuIndex", 1);
        // Key 53 ('5') selects New Game and opens the story (11); -7 goes on into play (9).
        key(53);
        waitState(11, 3000);
        key(-7);
        waitState(9, 3000);
    }

    /** The right soft key in play opens the pause menu; nothing moves until Continue. */
    static void pause() throws Exception
    {
        // The key works only from play (state 9).
        key(-7);
        waitState(10, 3000);
    }

    /** Continue, selected in the pause menu, resumes play; its first frame may already end it. */
    static void resume() throws Exception
    {
        // Pausing leaves the cursor on Continue, the first item, so 53 selects it.
        key(53);
        waitUntil("play resumed", 3000, () -> state() != 10);
    }
}
