/*
 * Drives the running Game MIDlet through what a player does, from start-up screens through menu,
 * story, play, level and game ends, pause, save and load, sound, high scores, help and about, to
 * exit. Each test first puts the game back on the main menu with Host.toMenu, sends key codes
 * through Host.key, then checks screen states and fields read by reflection. All tests share one
 * emulated MIDlet and its in-memory record store, so one test's changes carry into the next. Exit
 * must run last because it destroys the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test a job, through the host, in the order a player meets them; Exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest
{
    /**
     * Host.start returns at once if the game is already made, so this class and the rules tests
     * can share one running game in a JVM.
     */
    @BeforeClass
    public static void startHost() throws Exception
    {
        Host.start();
    }

    /**
     * openRecordStore is called with create false, so the store must already exist; the record
     * comes back as text.
     */
    static String record(int id) throws Exception
    {
        // the game's own open store: closing it here would close it under the game
        return new String(RecordStore.openRecordStore(Messages.RECORD_NAME, false).getRecord(id));
    }

    @Test
    public void job01StartShowsLogoSplashThenMenu() throws Exception
    {
        // Before any key is sent, the game canvas is already the current displayable.
        assertSame(Host.canvas, Display.getDisplay(Host.game).getCurrent());
        // States 0, 1 and 2 must each come in turn on their own, each within its wait.
        Host.waitState(0, 3000);
        Host.waitState(1, 5000);
        Host.waitState(2, 5000);
    }

    @Test
    public void job02MenuMovesAndWrapsPastContinue() throws Exception
    {
        // toMenu leaves menuIndex at 1 and Continue, index 0, unavailable.
        Host.toMenu();
        // Moving up from 1 skips index 0 and wraps to 7, the last entry.
        Host.key(-1);
        assertEquals(7, Host.getInt("menuIndex"));
        // KEY_NUM8 from 7 wraps down to 1, again skipping 0.
        Host.key(56);
        assertEquals(1, Host.getInt("menuIndex"));
        // Each -2 moves down one entry: 1 to 2 to 3.
        Host.key(-2);
        Host.key(-2);
        assertEquals(3, Host.getInt("menuIndex"));
        // -5 selects like KEY_NUM5; index 3 opens screen state 3, and -7 backs out of it.
        Host.key(-5);
        Host.waitState(3, 3000);
        Host.key(-7);
        Host.waitState(2, 3000);
        // KEY_NUM2 twice moves up from 3 to 1, and -6 then selects New Game, opening the story in
        // state 11.
        Host.key(50);
        Host.key(50);
        Host.key(-6);
        Host.waitState(11, 3000);
    }

    @Test
    public void job03NewGameScrollsStoryThenPlaysLevelOne() throws Exception
    {
        Host.toMenu();
        Host.key(53);
        Host.waitState(11, 3000);
        // scrollX must drop below this snapshot within a second, which shows the story scrolls
        // without any key.
        final int scroll = Host.getInt("scrollX");
        Host.waitUntil("story scrolls", 1000, () -> Host.getInt("scrollX") < scroll);
        // -7 skips the rest of the story; a fresh game starts at level 1 with score 0 and five
        // lives.
        Host.key(-7);
        Host.waitState(9, 3000);
        assertEquals(1, Host.getInt("level"));
        assertEquals(0, Host.canvas.score);
        assertEquals(5, Host.canvas.lives);
    }

    /** Resumes play, hits the waiting elf with the key and returns its x once it strikes down. */
    static int throwElf(int keyCode) throws Exception
    {
        final Elf elf = Host.canvas.elfA;
        Host.resume();
        // The key sets how far the elf travels before it strikes; the caller asserts 15 px steps
        // for KEY_NUM4 and 25 px for KEY_NUM6.
        Host.key(keyCode);
        Host.waitUntil("elf dives, arcs and strikes", 2000, () -> elf.state == 8);
        Thread.sleep(20);
        return elf.x;
    }

    @Test
    public void job04PlayThrowsElvesIntoBasketsOrLosesThem() throws Exception
    {
        Host.toMenu();
        Host.newGame();
        final Elf elf = Host.canvas.elfA;
        final ObjectSprite basket = Host.canvas.basketLeft;
        // The elf must be waiting before it can be thrown; pausing there keeps everything still
        // while the set-up below is made.
        Host.waitUntil("elf waits beside Santa", 10000, () -> elf.state == elf.stateWaiting);
        Host.pause();
        int waitX = elf.x, waitY = elf.y;
        // Zeroing the elf's timer and the frame counter gives both throws the same timing, so
        // their strike x is predictable.
        elf.timer = 0;
        Host.canvas.frameCounter = 0;
        // With the basket at y 220 the first strike lands in it.
        basket.setPosition(102, 220);

        // The strike x is the waiting x plus 45.
        assertEquals("three steps of 15 px", waitX + 3 * 15, throwElf(52));
        // Landing in the basket scores 100 and leaves the elf carried, state 10.
        Host.waitUntil("elf lands in the log basket", 5000, () -> Host.canvas.score == 100);
        assertEquals(10, elf.state);

        Host.pause();
        // The elf goes back to its waiting spot with target 0, and the basket is raised to y 60 so
        // this throw misses it.
        elf.setPosition(waitX, waitY);
        elf.state = elf.stateWaiting;
        elf.timer = 0;
        elf.target = 0;
        Host.canvas.frameCounter = 0;
        basket.setPosition(102, 60);
        // KEY_NUM6 gives 3 × 25 = 75 px past the waiting x.
        assertEquals("three steps of 25 px", waitX + 3 * 25, throwElf(54));
        // The elf falls and is caught at the bottom (state 13); lives still read 5 here because
        // the life is taken only after the caught frames, while the score stays at 100.
        Host.waitUntil("elf falls to the bottom", 8000, () -> elf.state == 13);
        assertEquals(5, Host.canvas.lives);
        Host.waitUntil("a life is lost after the caught frames", 6000, () -> Host.canvas.lives == 4);
        assertEquals(100, Host.canvas.score);
    }

    @Test
    public void job05LevelEndNextLevelWinAndGameOver() throws Exception
    {
        Host.toMenu();
        Host.newGame();
        Host.pause();
        // Score 800 ends level one; the basket and elf target are moved off their start values so
        // the next level's reset can be seen.
        Host.canvas.score = 800;
        Host.canvas.basketLeft.setPosition(102, 100);
        Host.canvas.elfA.target = 1;
        Host.resume();
        Host.waitLevelEnd(12);
        // -7 on the level-end screen starts level 2 in play, with the basket back low (y above
        // 200) and the target cleared to 0.
        Host.key(-7);
        assertEquals(9, Host.state());
        assertEquals(2, Host.getInt("level"));
        assertTrue(Host.canvas.basketLeft.y > 200);
        assertEquals(0, Host.canvas.elfA.target);

        Host.pause();
        // At level 8 a score of 10000 ends the whole game as won, state 13 with gameWon true.
        Host.set("level", 8);
        Host.canvas.score = 10000;
        Host.resume();
        Host.waitLevelEnd(13);
        assertTrue((Boolean) Host.get("gameWon"));

        Host.toMenu();
        Host.newGame();
        Host.pause();
        // A fresh game with no lives left ends in the same state 13, but not won.
        Host.canvas.lives = 0;
        Host.resume();
        Host.waitLevelEnd(13);
        assertFalse((Boolean) Host.get("gameWon"));
    }

    @Test
    public void job06PauseByKeyOrHidingAndContinue() throws Exception
    {
        Host.toMenu();
        Host.newGame();
        // -7 in play opens the pause menu on index 0, Continue, which -5 selects.
        Host.key(-7);
        Host.waitState(10, 3000);
        assertEquals(0, Host.getInt("menuIndex"));
        Host.key(-5);
        Host.waitState(9, 3000);

        // Showing another displayable hides the canvas, which pauses play just as the key does.
        Display.getDisplay(Host.game).setCurrent(new Form("call"));
        Host.waitState(10, 2000);
        assertEquals(0, Host.getInt("menuIndex"));
        // Once shown again the canvas stays paused until Continue is selected.
        Display.getDisplay(Host.game).setCurrent(Host.canvas);
        Host.key(-5);
        Host.waitState(9, 3000);
    }

    @Test
    public void job07SaveAndLoadGame() throws Exception
    {
        Host.toMenu();
        // KEY_NUM8 moves to index 2 and KEY_NUM5 selects it; with nothing saved by this point in
        // the test the game shows state 14, left with -7.
        Host.key(56);
        Host.key(53);
        Host.waitState(14, 3000);
        Host.key(-7);
        Host.waitState(2, 3000);

        Host.newGame();
        Host.pause();
        // Score 800 ends the level, with 3 lives left to save.
        Host.canvas.score = 800;
        Host.canvas.lives = 3;
        Host.resume();
        Host.waitLevelEnd(12);
        // levelCleared marks when the SAVE choice is on offer, and -6 takes it.
        Host.waitUntil("SAVE offered", 3000, () -> Host.canvas.levelCleared);
        Host.key(-6);
        // Record 4 holds the save as level*score#lives: level 2, score 800, lives 3.
        assertEquals("2*800#3", record(4));

        Host.toMenu();
        // Level, score and lives are reset by hand, so the checks below pass only if the load
        // reads record 4 back.
        Host.canvas.score = 0;
        Host.canvas.lives = 5;
        Host.set("level", 1);
        // The same index-2 entry now loads straight into play, state 9.
        Host.key(56);
        Host.key(53);
        Host.waitState(9, 3000);
        assertEquals(2, Host.getInt("level"));
        assertEquals(800, Host.canvas.score);
        assertEquals(3, Host.canvas.lives);
    }

    @Test
    public void job08SoundSettingsToggle() throws Exception
    {
        Host.toMenu();
        Host.set("menuIndex", 3);
        Host.key(53);
        Host.waitState(3, 3000);
        // Starting with sound on, -1 switches it off and KEY_NUM2 back on, so later tests run with
        // sound.
        Host.key(-1);
        assertFalse((Boolean) Host.get("soundEnabled"));
        Host.key(50);
        assertTrue((Boolean) Host.get("soundEnabled"));
        Host.key(-7);
        Host.waitState(2, 3000);
    }

    @Test
    public void job09HighScoreNamePromptTableAndReset() throws Exception
    {
        Host.toMenu();
        Host.newGame();
        Host.pause();
        // Score 500 with no lives ends the game, and -7 then asks for a name in a TextBox.
        Host.canvas.score = 500;
        Host.canvas.lives = 0;
        Host.resume();
        Host.waitLevelEnd(13);
        Host.key(-7);
        final Display display = Display.getDisplay(Host.game);
        Host.waitUntil("name prompt", 2000, () -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        // A blank name is stored as Player, as record 1 shows.
        box.setString(" ");
        // The OK command is passed straight to the canvas's command listener.
        Host.canvas.commandAction((javax.microedition.lcdui.Command) Host.get("okCommand"), box);
        Host.waitState(6, 3000);
        Host.waitUntil("table shown", 2000, () -> display.getCurrent() == Host.canvas);
        // Records 1 to 3 hold the table as name*level:score; unused rows read Player*0:0.
        assertEquals("Player*1:500", record(1));
        assertEquals("Player*0:0", record(2));

        // -6 on the table resets all three rows.
        Host.key(-6);
        for (int id = 1; id <= 3; id++)
            assertEquals("Player*0:0", record(id));
        Host.key(-7);
        Host.waitState(2, 3000);
    }

    @Test
    public void job10HelpAndAboutOpenAndGoBack() throws Exception
    {
        Host.toMenu();
        // Index 5 opens state 4; back on the menu, KEY_NUM8 moves on one entry, which opens state
        // 5.
        Host.set("menuIndex", 5);
        Host.key(53);
        Host.waitState(4, 3000);
        Host.key(-7);
        Host.waitState(2, 3000);
        Host.key(56);
        Host.key(53);
        Host.waitState(5, 3000);
        Host.key(-7);
        Host.waitState(2, 3000);
    }

    @Test
    public void job11SoundEventsPlayTheirMidiUnlessTurnedOff() throws Exception
    {
        Host.toMenu();
        Host.newGame();
        Host.pause();
        // Ending the level starts the level-up Player.
        Host.canvas.score = 800;
        Host.resume();
        Host.waitLevelEnd(12);
        Player levelUp = (Player) Host.get("levelUpMusic");
        assertEquals(Player.STARTED, levelUp.getState());
        Host.key(-7);
        // -7 goes on to level 2, where clearing the lives ends the game.
        Host.pause();
        Host.canvas.lives = 0;
        Host.resume();
        Host.waitLevelEnd(13);
        // Starting the game-over music closes the level-up Player and clears its field.
        assertEquals(Player.STARTED, ((Player) Host.get("gameOverMusic")).getState());
        assertEquals(Player.CLOSED, levelUp.getState());
        assertNull(Host.get("levelUpMusic"));

        Host.toMenu();
        // In sound settings KEY_NUM8 turns sound off, so the next level end makes no level-up
        // Player.
        Host.set("menuIndex", 3);
        Host.key(53);
        Host.key(56);
        Host.key(-7);
        Host.newGame();
        Host.pause();
        Host.canvas.score = 800;
        Host.resume();
        Host.waitLevelEnd(12);
        assertNull(Host.get("levelUpMusic"));
    }

    @Test
    public void job12ExitEndsTheMidlet() throws Exception
    {
        Host.toMenu();
        // KEY_NUM2 from index 1 wraps up past 0 to 7, the Exit entry.
        Host.key(50);
        assertEquals(7, Host.getInt("menuIndex"));
        Host.key(53);
        // Selecting Exit destroys the MIDlet: the bridge stops returning it and the game drops its
        // display.
        Host.waitUntil("MIDlet destroyed", 2000, () -> MIDletBridge.getCurrentMIDlet() != Host.game);
        assertNull(Host.game.display);
    }
}
