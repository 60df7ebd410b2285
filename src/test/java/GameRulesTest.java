/*
 * Checks the game's rules directly on its classes rather than through keys: rectangle overlap,
 * sprite edge handling, elf strikes on each object kind, text wrapping and the high-score table.
 * Tests call checkHits, update, wrapText and the high-score methods straight from the test thread
 * and change the host canvas's fields. They therefore share the running game's state and its
 * record store with any other test in the same JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, one group a test, on the game the host has started. */
public class GameRulesTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        Host.start();
    }

    @Test
    public void rectIntersectsByCornersWithEdgesIncluded()
    {
        // Rect takes x, y, width and height, so this box spans 10 to 30 on both axes.
        Rect box = new Rect(10, 10, 20, 20);
        assertTrue("corner of the other inside", box.intersects(new Rect(25, 25, 20, 20)));
        assertTrue("own corner inside the other", new Rect(25, 25, 20, 20).intersects(box));
        assertTrue("one inside the other", box.intersects(new Rect(15, 15, 5, 5)));
        assertTrue("inside, asked the other way", new Rect(15, 15, 5, 5).intersects(box));
        // A box starting at x 30 touches the right edge and counts; one starting at 31 does not.
        assertTrue("edges touching", box.intersects(new Rect(30, 10, 5, 5)));
        assertFalse("apart", box.intersects(new Rect(31, 10, 5, 5)));
    }

    @Test
    public void movingSpriteWrapsBouncesOrStops()
    {
        // The last argument picks the edge rule: 1 wraps. The sprite starts at x -9 with dx -1 and
        // is 10 wide.
        MovingSprite wrap = new MovingSprite(null, 0, 0, 0, -9, 50, -1, 0, 0, 100, 100, 1);
        wrap.width = 10;
        wrap.update();
        // At x -10 its right edge is still at 0, so it stays; one more step puts it fully out and
        // it jumps to the opposite edge, 100.
        assertEquals("still partly in view", -10, wrap.x);
        wrap.update();
        assertEquals("fully out: opposite edge", 100, wrap.x);

        // Mode 2 bounces: from (2, 1) with speed -3 both ways the step crosses 0 on both axes, so
        // the sprite is held at 0 and both speeds turn to +3.
        MovingSprite bounce = new MovingSprite(null, 0, 0, 0, 2, 1, -3, -3, 0, 100, 100, 2);
        bounce.update();
        assertEquals(0, bounce.x);
        assertEquals(0, bounce.y);
        assertEquals(3, bounce.dx);
        assertEquals(3, bounce.dy);

        // Mode 0 stops: from x 95 with dx 10 it steps once to 105, past 100, and stays there.
        MovingSprite stop = new MovingSprite(null, 0, 0, 0, 95, 50, 10, 0, 0, 100, 100, 0);
        stop.update();
        assertEquals("moves this step", 105, stop.x);
        stop.update();
        assertEquals("then stops", 105, stop.x);
    }

    /** Moves every object's box away, then puts one where the elf strikes. */
    static ObjectSprite target(ObjectSprite object, int kind, Elf elf)
    {
        GameCanvas c = Host.canvas;
        // All five objects an elf can strike have their boxes moved far off, so only the chosen
        // one can be hit.
        ObjectSprite[] all = {c.basketLeft, c.basketRight, c.sleigh, c.flyingBasketA, c.flyingBasketB};
        for (int i = 0; i < all.length; i++)
            all[i].box = new Rect(-500, -500, 1, 1);
        object.kind = (byte) kind;
        object.dead = false;
        object.variant = 0;
        object.setPosition(102, 100);
        // Worked overlap: the object's box covers x 107 to 118 and y 115 to 125, the elf's x 113
        // to 127 and y 112 to 117, so they meet at x 113 to 118, y 115 to 117.
        object.box = new Rect(107, 115, 11, 10);
        elf.hitbox = new Rect(113, 112, 14, 5);
        elf.state = 8;
        return object;
    }

    @Test
    public void elfStrikeScoresCarriesCatchesAndSwitchesKinds()
    {
        GameCanvas c = Host.canvas;
        // This elf is made on the host canvas, so score and lives change on the game's own fields.
        Elf elf = new Elf(c);

        c.score = 0;
        // A spiky log basket scores 200 and carries the elf; the next update puts it 4 px right of
        // and 8 px above the basket.
        ObjectSprite basket = target(c.basketLeft, c.basketLeft.KIND_SPIKY_LOG, elf);
        elf.checkHits();
        assertEquals(200, c.score);
        assertEquals("carried", 10, elf.state);
        elf.update();
        assertEquals(basket.x + 4, elf.x);
        assertEquals(basket.y - 8, elf.y);

        // A bear catches the elf, turns into a frozen bear and scores nothing.
        target(c.basketRight, c.basketRight.KIND_BEAR, elf);
        elf.checkHits();
        assertEquals("bear catches the elf", 13, elf.state);
        assertEquals(c.basketRight.KIND_FROZEN_BEAR, c.basketRight.kind);
        assertEquals(200, c.score);

        c.score = 0;
        ObjectSprite pickup = target(c.flyingBasketA, c.flyingBasketA.KIND_DIAMOND, elf);
        // The diamond scores 300 once: its variant becomes 1, so the second check adds nothing.
        elf.checkHits();
        elf.checkHits();
        assertEquals("scores once", 300, c.score);
        assertEquals(1, pickup.variant);
        // A star on the other flying basket adds 350: 300 + 350 = 650.
        target(c.flyingBasketB, c.flyingBasketB.KIND_STAR, elf);
        elf.checkHits();
        assertEquals("the next pickup scores too", 650, c.score);

        // The Santa sleigh adds 250, reaching 900, and becomes the flitting kind.
        target(c.sleigh, c.sleigh.KIND_SANTA_SLEIGH, elf);
        elf.checkHits();
        assertEquals(900, c.score);
        assertEquals(c.sleigh.KIND_SANTA_FLIT, c.sleigh.kind);

        // A valve freezes the elf; up to 100 updates let it pass the caught frames, lose a life
        // and return to waiting.
        target(c.flyingBasketA, c.flyingBasketA.KIND_VALVE, elf);
        elf.checkHits();
        assertEquals("valve freezes the elf", 13, elf.state);
        int lives = c.lives;
        for (int i = 0; i < 100 && elf.state != elf.stateWaiting; i++)
            elf.update();
        assertEquals("a life lost, the elf back and waiting", lives - 1, c.lives);
        elf.state = 8;
        // An elf striking at 35 px above the screen bottom is caught there on its next update.
        elf.y = GameCanvas.screenHeight - 35;
        elf.update();
        assertEquals("caught at the bottom again", 13, elf.state);
    }

    @Test
    public void wrapTextBreaksAtStarsAndWidthAndDropsUnendedWord()
    {
        // A star forces a line break and is dropped; unused slots of the returned array are null.
        String[] lines = GameCanvas.wrapText("one two *three ", 0, 0);
        assertEquals("one two ", lines[0]);
        assertEquals("three ", lines[1]);
        assertNull(lines[2]);

        // Ten 8-character words: every line must fit at 7 px a character, and counting length / 8
        // per line shows no word is lost.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 10; i++)
            text.append("abcdefg ");
        lines = GameCanvas.wrapText(text.toString(), 0, 0);
        int words = 0;
        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i] == null)
                continue;
            assertTrue("fits the screen", lines[i].length() * 7 <= GameCanvas.screenWidth);
            words += lines[i].length() / 8;
        }
        assertEquals(10, words);

        // "word" has no space after it, so it never ends and is left out.
        lines = GameCanvas.wrapText("last word", 0, 0);
        assertEquals("last ", lines[0]);
        assertNull("unended word dropped", lines[1]);
    }

    static void addScore(String name, int level, int score) throws Exception
    {
        // Each entry sets level and score, opens the table, then adds the name.
        Host.set("level", level);
        Host.canvas.score = score;
        Host.canvas.openHighScores();
        assertTrue(Host.canvas.addHighScore(name));
    }

    @Test
    public void highScoresRankByLevelThenScoreAndKeepThree() throws Exception
    {
        // Level ranks before score, so C 2:300 and A 2:100 lead, B's 1:900 comes third and D 1:50
        // falls off the three rows.
        addScore("A", 2, 100);
        addScore("B", 1, 900);
        addScore("C", 2, 300);
        addScore("D", 1, 50);
        RecordStore store = RecordStore.openRecordStore(Messages.RECORD_NAME, false);
        assertEquals("C*2:300", new String(store.getRecord(1)));
        assertEquals("A*2:100", new String(store.getRecord(2)));
        assertEquals("B*1:900", new String(store.getRecord(3)));

        // Level is still 1 from the last entry, so 950 beats the third row's 900 while 100 does
        // not.
        Host.canvas.score = 950;
        assertTrue(Host.canvas.checkHighScore());
        Host.canvas.score = 100;
        assertFalse("ties do not beat", Host.canvas.checkHighScore());
    }
}
