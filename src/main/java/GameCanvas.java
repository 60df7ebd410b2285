/*
 * Runs the whole game screen on a full-screen canvas. A background thread calls repaint at a fixed
 * delay, and paint both draws and advances the game, switching on the static screenState through
 * the logo, splash, menus, settings, help, about, high scores, play and end-of-level screens. Key
 * handlers change screenState and shared counters, and the next paint reacts to them. Text is
 * drawn by copying 7x9 cells from bitmap font sheets. Three score rows (name*level:score) and one
 * saved game (level*score#lives) live in a record store, and while sound is on each playSound
 * first releases every MIDI player before creating the one it needs.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable for the repaint loop and CommandListener for the OK command of the
 * high-score name box. Most state is static, so every instance shares it and it lasts as long as
 * the class stays loaded.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
    
    /**
     * Supplies quit() and the display on which this canvas and the name box are swapped.
     */
    private Game game = null;
    /**
     * Repaint-loop thread created by startThread; showError clears this reference when it is asked
     * to quit.
     */
    Thread thread = null;
    
    /**
     * The loop in run keeps repainting while this is true; startThread sets it before the thread
     * starts.
     */
    private boolean running = true;
    /**
     * Drawing target of the back buffer, created with it on the first drawGame call and reused for
     * every later frame.
     */
    private Graphics backGraphics;
    
    //help string
    private static String helpLines[] = null;                   //Help messages
    public static final Font defaultFont
            = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * -5 is one of the codes that mainMenuSelect and continueSelect accept as select, together
     * with -6 and 53 (the 5 key).
     */
    protected final int fireKey = -5;
    
//    Defining the sound of various actions
    private Player introMusic;
    /**
     * Like introMusic, each player field is created by loadSound and closed and nulled by
     * releasePlayers, so right after playSound returns at most one of them is non-null.
     */
    private Player landMusic;
    private Player levelUpMusic;
    private Player winMusic;
    private Player hitSound;
    private Player gameOverMusic;
    private Player elfDieSound;
    private Player bonusSound;
    /**
     * Set by the first loadSound and cleared if a load fails; the settings screen shows ON only
     * while both this and soundEnabled are true.
     */
    private static boolean soundLoaded = false;
    /**
     * Flipped by settingsSelect. While false, playSound returns true without playing and stopSound
     * does nothing.
     */
    private static boolean soundEnabled = true;
    /**
     * Picks the win or the game-over picture on screen 13, and which of their two tunes the back
     * key stops.
     */
    private static boolean gameWon = false;
    
    //Screen Parameters
    public static int screenWidth = 0;
    /**
     * Both screen sizes are read once in the constructor. They are static so the static text
     * helpers can centre text and reset the clip to the full screen.
     */
    public static int screenHeight = 0;
    
    //Highscore Parameter
    private static RecordStore recordStore;
    /**
     * Built by getPlayerName; commandAction compares the displayable against it to recognise the
     * OK from this box.
     */
    private static TextBox nameBox;
    /**
     * The only command that commandAction handles.
     */
    private static Command okCommand;
    /**
     * Level and score text of the row being drawn, overwritten for each of the three rows in
     * drawHighScores.
     */
    private static String levelText;
    private static String scoreText;
    /**
     * Refreshed from record 1, the top row, on every high-score paint; a topScore above zero shows
     * the RESET label.
     */
    private static int topLevel = 0;
    private static int topScore = 0;
    
    //Main Menu Parameter
    private static boolean continueAvailable = false;
    
    //Drawing Parameters
    private static Image backBufferImage = null;
    /**
     * Shared by the logo and splash screens. It is set to null between them so that loadLogo loads
     * the next picture and restarts the timer.
     */
    private static Image splashImage = null;
    /**
     * Glyph sheet for the selected menu row. Like blueFont, it is loaded once and kept.
     */
    private static Image pinkFont = null;
    /**
     * Glyph sheet for all other text; drawText reads from it.
     */
    private static Image blueFont = null;
    /**
     * Drawn behind every menu screen, and also used by drawLevelEnd to repaint the top and bottom
     * strips.
     */
    private static Image menuBackground = null;
    /**
     * Drawn only on help page 2.
     */
    private static Image scrollCursor = null;
    
    //Game State Variables
    private static int level = 1;
    /**
     * Screen y of the first story line on screen 11. drawLevelEnd lowers it by 5 on each frame,
     * and a new game sets it near the bottom edge.
     */
    private static int scrollX = 0;
    /**
     * Selected main-menu row. activateMenuItem maps 0 to Continue, 1 to new game, 2 to load, 3 to
     * sound settings, 4 to high scores, 5 to help, 6 to about, and any other value to quit.
     */
    private static int menuIndex = 1;
    private static int helpPage = 1;
    /**
     * Current screen: 0 logo, 1 splash, 2 main menu, 3 sound settings, 4 help, 5 about, 6 high
     * scores, 9 play, 10 pause menu, 11 story scroll, 12 level complete, 13 game over or win, 14
     * no saved game. paint turns any other value into 9.
     */
    private static int screenState = 0;
    private static int reserveCounter = 0;
    private static int reserveFlag = 0;
    
    int frameSpeed = 1;
    int idleCounter = 0;
    /**
     * Rolled to a value from 1 to 3 each time gameKey accepts a hit.
     */
    int randomRoll = 1;
    /**
     * Start time of the picture now on the logo or splash screen, stamped by loadLogo when it
     * loads one and zeroed when the screen moves on.
     */
    private static long splashStartTime = 0;
    private static long currentTime = 0;
    
    //Game Images
    private static Image gameBackground = null;
    /**
     * Drawn at y 55 over the play background on every frame.
     */
    private static Image cliffImage = null;
    private static Image levelCompleteImage = null;
    private static Image gameOverImage = null;
    private static Image winImage = null;
    /**
     * The single source that randomRange draws from.
     */
    private static Random random = new Random();
    
    //Sprite Objects
    Hero santa;
    /**
     * elfA is painted from the first play frame, elfB only once frameCounter reaches 50.
     */
    Elf elfA;
    Elf elfB;
    
    //GameParameters
    byte shotCount = 0;
    boolean unusedFlag;
    /**
     * Set when a level ends by reaching its score target, and kept until saveGame succeeds. While
     * true, the level-complete screen shows SAVE and accepts -6.
     */
    boolean levelCleared = false;
    /**
     * Kept across levels; only setNewGame and loadGame replace it. The level targets 800, 1600,
     * 2400, 3600, 5000, 6800, 8500 and 10000 are therefore running totals.
     */
    int score = 0;
    /**
     * Once this reaches zero or below, the play frame switches to the game-over screen.
     */
    int lives = 5;
    int unusedCount = 0;  
    /**
     * Counts play frames since the level started; it delays elfB.
     */
    int frameCounter = 0;
    /**
     * Hit length picked by gameKey: 15 for a short hit, 25 for a long one.
     */
    int throwStep = 0;
    /**
     * Objects painted during play. The set grows with the level: the left basket from level 1, the
     * right basket from 2, the sleigh from 4, flyingBasketA from 6 and flyingBasketB from 7.
     */
    public ObjectSprite basketLeft;
    public ObjectSprite basketRight;
    public ObjectSprite sleigh;
    public ObjectSprite flyingBasketA;
    public ObjectSprite flyingBasketB;
    /**
     * True while screen 12 or 13 is showing; cleared when the right-hand key leaves it, and by
     * setNewGame.
     */
    boolean levelEnded = false;

    /**
     * The image and sprite-sheet loaders run before any sprite is built, and the repaint thread
     * starts last, so every sprite field is set by the first paint. setNewGame and resetLevel
     * replace these positions and speeds before play begins.
     */
    GameCanvas(Game game) {
        super();
        this.game = game;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        
        loadGameImages();
        Hero.loadSheet();
        Elf.loadImage();
        ObjectSprite.loadSheet();
        
        elfA = new Elf(this);
        elfA.state = elfA.stateFlying;
        elfB = new Elf(this);
        elfB.state = elfB.stateFlying;
        santa = new Hero(this);
        basketLeft = new ObjectSprite(108, this, (byte) 1);
        basketLeft.setSpeedY((byte) -2);
        basketRight = new ObjectSprite(142, this, (byte) 1);
        basketRight.setSpeedY((byte) -3);
        sleigh = new ObjectSprite(80, this, (byte) 3);
        sleigh.setSpeedY((byte) -2);
        flyingBasketA = new ObjectSprite(75, this, (byte) 2);
        flyingBasketA.setSpeedY((byte) 2);
        flyingBasketB = new ObjectSprite(85, this, (byte) 8);
        flyingBasketB.setSpeedY((byte) 3);
        startThread();
    }
    
    /**
     * Called when the canvas stops being shown. During play it switches to the pause menu with
     * Continue selected, so the game comes back paused instead of running.
     */
    protected void hideNotify() {
        try {
            if (screenState == 9) {
                screenState = 10;
                continueAvailable = true;
                menuIndex = 0;
            }
        } catch (Exception ex) {
            showError("Exception in hideNotify : " + ex, true);
            screenState = 2;
        }
        repaint();
    }
    
    /**
     * Prints the message. With quit set, it drops the thread reference and asks game to quit; most
     * callers pass false for problems they can carry on past.
     */
    public void showError(String str, boolean quit) {
        System.out.println(str);
        if (quit) {
            thread = null;
            game.quit();
        }
    }
    
    /**
     * Sets running before starting the thread so that the loop in run is entered at once. Returns
     * false only if creating or starting the thread throws.
     */
    public boolean startThread() {
        boolean tag = false;
        try {
            running = true;
            thread = new Thread(this);
            thread.start();
            tag = true;
        } catch (Exception ex) {
            showError("Exception in startThread" + ex.toString(), true);
        }
        return tag;
    }
    
    /**
     * There is no separate update step. Each repaint request leads to a paint, and paint also
     * advances state such as frameCounter and the level checks, so Messages.FRAME_DELAY sets the
     * game speed.
     */
    public void run() {
        try {
            while (running) {
                repaint();
                Thread.sleep(Messages.FRAME_DELAY);
            }
        } catch (Exception ex) {
            showError("Exeption in run()" + ex, true);
        }
    }
    
    /**
     * Switches on screenState. Several screens move forward here rather than on a key: the logo
     * and splash timers, and the lives and score checks inside drawGame.
     */
    public void paint(Graphics g) {
        boolean tag;
        switch (screenState) {
            case 0:
                // logo screen
                g.setColor(255, 255, 255);                          //0xFFFFFF white
                g.fillRect(0, 0, screenWidth, screenHeight);

                // loadLogo loads the picture only while splashImage is null, so the timer starts
                // on the first frame of this screen and the picture is not loaded again on each
                // frame.
                tag = loadLogo("/logo.png");
                if (!tag) {
                    helpLines = wrapText("Northwind Studio Presents........", 0, 0);
                } else {
                    g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                currentTime = System.currentTimeMillis();
                // Integer division drops the milliseconds, so "> 2" needs a full 3000 ms: at 2999
                // ms the quotient is 2 and the logo stays up.
                if (((currentTime - splashStartTime) / 1000) > 2) {
                    screenState = 1;
                    // Clearing splashImage is what lets loadLogo load the splash picture and
                    // restart the timer in state 1.
                    splashImage = null;
                    System.gc();
                    splashStartTime = 0;
                    currentTime = 0;
                    // Starts sound 0, which activateMenuItem stops when a new game begins.
                    tag = playSound(0);
                }

                break;
            case 1:
                // splash screen
                tag = loadLogo("/splashScreen.png");
                if (!tag) {
                    helpLines = wrapText("Game Name........", 0, 0);
                } else {
                    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                currentTime = System.currentTimeMillis();
                // ">= 3" also means 3000 ms or more on this screen.
                if (((currentTime - splashStartTime) / 1000) >= 3) {
                    screenState = 2;
                    splashStartTime = 0;
                    currentTime = 0;
                    splashImage = null;
                    System.gc();
                    // In the code shown, menu images are loaded only here, so the menu screens
                    // rely on the splash having run first.
                    tag = loadMenuImages();

                }
                break;
            case 10:
            // 2 is the main menu and 10 the pause menu; drawMainMenu tells them apart only through
            // continueAvailable and menuIndex.
            case 2:
                // main menu and pause menu
                try {
                    g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawMainMenu(g);
                } catch (Exception ex) {
                    showError("Error  in Main Menu: " + ex.toString(), true);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // settings, help, about and high score screens
                try {
                    
                    g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // BACK sits above the right-hand key, -7, which leaves each of these screens.
                    drawText(g, "BACK".toCharArray(), screenWidth - 32, screenHeight - 12);

                    if (screenState == 3) {
                        if (!drawSoundSettings(g)) {
                            showError("Exception in settingScreen", false);
                        }
                        // Each break inside this try leaves the whole switch, so only one screen
                        // body runs per frame.
                        break;
                    }
                    if (screenState == 4) {
                        if (!drawHelp(g)) {
                            showError("Exception in helpScreen", false);
                        }
                        break;
                    }
                    if (screenState == 5) {
                        if (!drawAbout(g)) {
                            showError("Exception in aboutScreen", false);
                        }
                        break;
                    }
                    if (screenState == 6) {
                        // drawHighScores reads recordStore, which activateMenuItem and
                        // commandAction open before they enter state 6.
                        if (!drawHighScores(g)) {
                            showError("Exception in showHighScore", true);
                        }
                        // topScore was just read from record 1, so RESET appears only when the
                        // first stored row has a score above zero.
                        if (topScore > 0) {
                            drawText(g, "RESET".toCharArray(), 6, screenHeight - 12);
                        }
                        break;
                    }
                } catch (Exception ex) {
                    showError("Error  in Settings: " + ex.toString(), true);
                    screenState = 9;
                }
                break;
            case 9:
            case 11:
            case 12:
            // Play and its end screens share drawGame and its back buffer.
            case 13:
                // game play and its end-of-level screens
                if (!drawGame(g)) {
                    showError("Exception in paintGame", true);
                }
                break;
            
            case 14:
                // no saved game
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Shown when loadGame finds the saved level still at 1, the value written when the
                // store was created.
                drawCenteredText("No Game to Load", screenHeight / 2, g);
                drawText(g, "BACK".toCharArray(), screenWidth - 32, screenHeight - 12);
                break;
                default:
                // Unlisted states, for example 7 and 8, become play on the next frame.
                screenState = 9;
                break;
        }

    }
    
    /**
     * Stamps the start time just before loading, so the timer runs even if the load fails. On
     * failure a 1x1 image is stored, so later frames find a picture and do not retry, and false is
     * returned only for that first call.
     */
    public boolean loadLogo(String id) {
        boolean tag = false;
        try {
            if (splashImage == null) {
                splashStartTime = System.currentTimeMillis();
                splashImage = Image.createImage(id);
            }
            
            tag = true;
        } catch (Exception ex) {
            splashImage = Image.createImage(1, 1);
            showError("Error in paintLogoSplash : " + ex.toString(), false);
        }
        return tag;
    }
    
    /**
     * The two font sheets are kept once loaded, while the background and cursor are created again
     * on every call.
     */
    public boolean loadMenuImages()  {
        boolean tag = false;
        try {
            //This image is the PINK Strings will be loaded to ram only once
            if (pinkFont == null) {
                pinkFont = Image.createImage("/Font7x9_Pink.png");
            }
            
            // menuBackground and gameBackground are separate images made from the same resource.
            menuBackground = Image.createImage("/background.png");
            scrollCursor = Image.createImage("/scrollcursor.png");
            
            //This image is the BLUE Strings will be loaded to ram only once
            if (blueFont == null) {
                blueFont = Image.createImage("/Font7x9_Blue.png");
            }
            
            tag = true;
        } catch (Exception ex) {
            showError("Err in loadMenu : "+ex, true);
        }
        return tag;
    }
    
    /**
     * Each picture is created only while its field is null, so a later call loads only what is
     * still missing; any failure quits the game.
     */
    public boolean loadGameImages(){
        boolean tag = false;

        try{
            if(cliffImage == null){
                cliffImage = Image.createImage("/clif.png");
            }
            if(gameBackground == null){
                gameBackground = Image.createImage("/background.png");
            }
            if(levelCompleteImage == null){
                levelCompleteImage = Image.createImage("/Level Comp.png");
            }
            if(winImage == null){
                winImage = Image.createImage("/Win.png");
            }
            if(gameOverImage == null){
                gameOverImage = Image.createImage("/Game Over.png");
            }

            
            tag = true;
        }catch(Exception ex){
            showError("Error IN LoadImages() : "+ex.toString(), true);
        }
        return tag;
    }
    
    /**
     * Row 0 of Messages.MENU_ITEMS is rewritten on every call, so the Continue label exists only
     * while continueAvailable is true. Without it the empty row 0 draws nothing, and the list
     * starts 10 pixels higher.
     */
    private void drawMainMenu(Graphics g){
        g.setColor(0xFFFFFF);
        int textSpacing = 0;
        int centerX = 0;
        int marginY =0;
        if (continueAvailable) {
            marginY = 40;
            Messages.MENU_ITEMS[0] = "Continue";
        } else {
            marginY = 30;
            Messages.MENU_ITEMS[0] = "";
            
        }
        
        for (int i = 0; i < Messages.MENU_ITEMS.length; i++) {
            centerX = screenWidth / 2;
            if (i == menuIndex) {
                // Centring assumes 8 pixels per character: "Continue", 8 characters, starts 32
                // pixels left of the centre line.
                textSpacing =centerX - Messages.MENU_ITEMS[i].toCharArray().length * 8 / 2;
                drawPinkText(g, Messages.MENU_ITEMS[i].toCharArray(), textSpacing, marginY);
            } else {
                textSpacing =centerX - Messages.MENU_ITEMS[i].toCharArray().length * 8 / 2;
                drawText(g, Messages.MENU_ITEMS[i].toCharArray(), textSpacing, marginY);
                
            }
            // Rows are spaced screenHeight divided by the item count, less 8 pixels.
            marginY = marginY + (screenHeight / Messages.MENU_ITEMS.length) - 8;
        }
        // SELECT is drawn above the left-hand key, -6, which is one of the select codes.
        drawText(g, "SELECT".toCharArray(), 6, screenHeight - 12);
        
    }
    
    /**
     * Draws the sound toggle only; settingsSelect flips the choice itself.
     */
    public boolean drawSoundSettings(Graphics g) {
        boolean tag = false;
        try {
            drawCenteredText("SOUND SETTINGS", screenHeight / 6, g);
            int x = screenWidth / 2 - 8;
            int y = 70;
            int ySpacing = 20;
            
            // The >> marker goes on the ON row only when sound is both enabled and loaded.
            // Otherwise it sits on OFF, 20 pixels lower, so the screen shows OFF until a sound has
            // loaded once.
            if (soundEnabled == true && soundLoaded == true) {
                drawText(g, ">>".toCharArray(), x - 15, y - 2);
                drawText(g, "ON".toCharArray(), x, y);
                drawText(g, "OFF".toCharArray(), x, y + ySpacing);
                drawText(g, "SOUND ON".toCharArray(), x - 30, y + ySpacing * 3);
            } else {
            drawText(g, ">>".toCharArray(), x - 15, y + ySpacing - 2);
                drawText(g, "ON".toCharArray(), x, y);
                drawText(g, "OFF".toCharArray(), x, y + ySpacing);
                g.setColor(255, 0, 0);
                drawText(g, "SOUND OFF".toCharArray(), x - 30, y + ySpacing * 3);
            }            
            tag = true;
        } catch (Exception ex) {
            showError("Exception in settingScreen" + ex.toString(), false);
        }
        return tag;
    }
        
    /**
     * Rebuilt on every frame: the old wrapped lines are dropped, memory is collected and the text
     * is wrapped again. Page 1 lists the hit keys, page 2 shows only the scroll cursor, and
     * activateMenuItem always opens page 1.
     */
    public boolean drawHelp(Graphics g) {
        boolean tag = false;
        try {
            drawCenteredText("HELP", screenHeight / 6, g);
            
            int y = 60;
            int ySpacing = 18;
            g.setColor(0x0B7500);                         //0x0B7500 darkish green
            if (helpLines != null) {
                helpLines = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
            switch (helpPage) {
                case 1:
                    // On a screen wider than 140 pixels this wraps to two rows. The space after
                    // "hit" puts that word on row 0, the '*' opens row 1 as an empty string, and
                    // the later words are appended to it, giving "Press 4 : Short hit " and "Press
                    // 6 : Long hit  ".
                    helpLines = wrapText("Press 4 : Short hit *Press 6 : Long hit  ", 0, 0);

                    for (int i = 0; i < helpLines.length; i++) {

                        if (helpLines[i] != null) {
                            // The x value centres the row at 7 pixels per glyph and adds 3, the
                            // same formula that drawCenteredText uses.
                            drawText(g, helpLines[i].toCharArray(),((screenWidth-helpLines[i].length()*7)/2)+3, y);
                            y += ySpacing;
                        }
                    }
                    break;
                case 2:
                    drawClipped(screenWidth / 2, screenHeight - 30, 11, 9, 0, 0, scrollCursor, g);
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in helpScreen" + ex.toString(), false);
        }
        return tag;
    }
    
    /**
     * Like drawHelp, it wraps its text again on every frame. The link line is drawn just below the
     * last wrapped row, because y keeps stepping by 18 for each row drawn.
     */
    public boolean drawAbout(Graphics g)  {
        boolean tag = false;
        try {
            drawCenteredText("ABOUT US", screenHeight / 6, g);

            int y =60;
            int ySpacing = 18;
            g.setColor(0x0B7500);                               //0x0B7500 darkish green
            if (helpLines != null) {
                helpLines = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
            helpLines = wrapText("Northwind Studio is a *company dedicated *to making fun games. *For more details *log on to ", 0, 0);

            for (int i = 0; i < helpLines.length; i++) {
                if (helpLines[i] != null) {
                    drawCenteredText(helpLines[i], y, g);
                    y += ySpacing;
                }
            }
            g.setColor(0xD76B00);                       //0xd76b00 orange
            drawCenteredText("www.northwind-studio.example.", y, g);
            tag = true;
        } catch (Exception ex) {
            showError("Exception in aboutScreen" + ex.toString(), false);
        }
        return tag;
    }
     
    /**
     * Centres by glyph count at 7 pixels each, then shifts 3 pixels right. For "HELP" on a
     * 176-pixel-wide screen, x is (176 - 28) / 2 + 3 = 77. It always draws with the blue sheet
     * through drawText.
     */
    public static boolean drawCenteredText(String text, int posY,Graphics g)   {
        boolean tag = false;
        try {
            drawText(g, text.toCharArray(), ((screenWidth-text.length()*7)/2)+3, posY);
            tag = true;
        } catch (Exception ex) {
            System.out.println("Error in setCenterAllign "+ex.toString());
        }
        return tag;
    }
    
    /**
     * Each glyph is a 7x9 cell in a sheet laid out 8 per row, starting from character 32. Clipping
     * to one cell and offsetting the sheet shows just that glyph. For 'A' (65), a = 33, so the
     * cell is at x 33 % 8 * 7 = 7 and y 33 / 8 * 9 = 36, and the sheet is drawn at (posX - 7, posY
     * - 36).
     */
    public static boolean drawText(Graphics g, char ch[], int posX, int posY) {
        boolean tag = false;
        try {
            int count = 0;
            int x;
            int y;
            int a;
            
            // count++ runs before the body, so ch[count - 1] walks the array from index 0.
            while (count++ < ch.length) {
                a = ch[count - 1] - 32;
                x = a % 8 * 7;
                y = a / 8 * 9;
                try {
                    g.setClip(posX, posY, 7, 9);
                    g.drawImage(blueFont, posX - x, posY - y, Graphics.TOP | Graphics.LEFT);
                    // Putting back the full-screen clip after each glyph keeps later drawing
                    // unclipped.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    tag = true;
                } catch (Exception ex) {
                }
                // posX advances even when a glyph fails, so the following letters keep their
                // places.
                posX = posX + 7;
            }
            tag = true;
        } catch (Exception ex) {
            System.out.println("err in drawChars() "+ex.toString());
        }
        return tag;
    }
    
    /**
     * Same cell lookup as drawText but from the pink sheet; it draws the selected menu row.
     */
    public static boolean drawPinkText(Graphics g, char ch[], int posX, int posY) {
        boolean tag = false;
        try {
            int count = 0;
            int x;
            int y;
            int a;
            
            while (count++ < ch.length) {
                a = ch[count - 1] - 32;
                x = a % 8 * 7;
                y = a / 8 * 9;
                try {
                    g.setClip(posX, posY, 7, 9);
                    g.drawImage(pinkFont, posX - x, posY - y, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    tag = true;
                } catch (Exception ex) {
                    
                }
                posX = posX + 7;
            }
            tag = true;
        } catch (Exception ex) {
            System.out.println("err in drawChars() " + ex.toString());
        }
        return tag;
    }
    
    /**
     * Splits text into lines of at most screenWidth pixels, at 7 px per character. start is the
     * index into the text to begin at and count the width already used on the first line.
     */
    protected static String[] wrapText(String srcText, int start, int count) {
        // A space or '*' ends a word. The space stays at the end of the word, but '*' itself is
        // never copied.
        char delimiter = ' ';                             //0  space
        char newLine = '*';                               // forced line break
        byte lineCount = 0;
        // The array holds the text's total width in screen lines plus 8 spare rows. Rows never
        // reached stay null, so callers skip null entries.
        String result[] = new String[(srcText.length()*7 / screenWidth)+8];
        StringBuffer wordHolder = new StringBuffer();
        try {
            
            for (int i = start; i < srcText.length(); i++) {
                
                if (srcText.charAt(i) != newLine) {
                    wordHolder.append("" + srcText.charAt(i));
                }
                if (srcText.charAt(i) == delimiter || srcText.charAt(i) == newLine) {
                    // append the word to the current line if it fits, otherwise start a new line
                    if ((count + (wordHolder.toString().length() * 7) < screenWidth) && srcText.charAt(i) != newLine) {
                        
                        // count holds the pixel width already used on the current row, 7 per
                        // character including the trailing space.
                        count = count + wordHolder.toString().length() * 7;
                        if (result[lineCount] != null && wordHolder != null) {
                            result[lineCount] = result[lineCount] + wordHolder;
                        } else {
                            result[lineCount] = wordHolder.toString();
                        }
                    } else {
                        // A word that does not fit, or any '*', opens the next row, and that row's
                        // width starts at this word's width.
                        count = wordHolder.toString().length() * 7;
                        lineCount++;
                        if (result[lineCount] != null && wordHolder != null) {
                            result[lineCount] = result[lineCount] + wordHolder.toString();
                        } else {
                            result[lineCount] = wordHolder.toString();
                        }
                       
                    }
                    // Clearing the holder starts the next word. Characters after the final space
                    // or '*' are never flushed, so text that must appear has to end with one of
                    // them.
                    wordHolder.delete(0, wordHolder.length());
                }
            }
        } catch (Exception ex) {
            System.out.println("Error in CreateTA  : "+ex.toString());
        }
        return result;
    }
    
    /**
     * screenType 1 is level complete, 2 the story scroll, 3 game over and 4 the win picture. The
     * story case exists only under level 1; for other levels type 2 draws just the background and
     * labels.
     */
    public boolean drawLevelEnd(Graphics g,int levelNumber,byte screenType)  {
        boolean tag = false;
        try {
            
            // The whole background is drawn first, so each call repaints the full frame.
            g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

            int marginY = 14;
            switch (levelNumber) {
                case 1:
                    switch (screenType) {
                        case 1:
                
                            g.drawImage(levelCompleteImage, 27, 8, Graphics.TOP | Graphics.LEFT);
                            drawCenteredText("End of Level "+level, (screenHeight / 2) +15 , g);
                            drawCenteredText("Total Score "+score, screenHeight / 2 + 30, g);
                            
                            break;
                        case 2:
                                // scrolling story text
                                if (scrollX >= -208) {
                                    scrollX = scrollX - 5;
                                }
                                int count = 0;
                                // Rows are placed 14 pixels apart from scrollX; null rows from
                                // wrapText are skipped without taking a slot.
                                for (int i = 0; i < helpLines.length; i++) {
                                    if (helpLines[i] != null) {
                                        g.setColor(255, 0, 0);
                                        drawCenteredText(helpLines[i], scrollX + (marginY * count), g);
                                        count++;
                                    }
                                }
                                break;
                        case 3:
                                g.drawImage(gameOverImage, 16, 10, Graphics.TOP | Graphics.LEFT);
                                drawCenteredText("Total Score " + score, screenHeight / 2 + 12, g);
                            break;
                        case 4:
                                g.drawImage(winImage, 41, 10, Graphics.TOP | Graphics.LEFT);
                                drawCenteredText("Total Score " + score, screenHeight / 2 + 27, g);
                            break;
                        default:
                        break;
                    }
                    break;
                default:
                    switch (screenType) {
                 
                        case 1:
                                g.drawImage(levelCompleteImage, 27, 8, Graphics.TOP | Graphics.LEFT);
                                drawCenteredText("End of Level " + level, (screenHeight / 2) + 15, g);
                                drawCenteredText("Total Score " + score, screenHeight / 2 + 30, g);
                            
                            break;
                        case 3:
                                g.drawImage(gameOverImage, 16, 10, Graphics.TOP | Graphics.LEFT);
                                drawCenteredText("Total Score " + score, screenHeight / 2 + 12, g);
                            break;
                        case 4:
                                g.drawImage(winImage, 41, 10, Graphics.TOP | Graphics.LEFT);
                                drawCenteredText("Total Score " + score, screenHeight / 2 + 32, g);
                            break;
                        default:
                        break;
                    }
            }
            
            // Repaints the top 11 and bottom 15 rows from the background over any scrolled text,
            // keeping the strip behind the OK and SAVE labels clear.
            drawClipped(0, 0, 208, 11, 0, 0, menuBackground, g);
            
            drawClipped(0, screenHeight - 15, 208, 15, 0, screenHeight - 15, menuBackground, g);
            // SAVE shows after a completed level until a save succeeds, which matches the -6
            // handling in gameKey.
            if(screenState == 12 && levelCleared){
                drawText(g,"SAVE".toCharArray(), 6, screenHeight - 12);
            }
            drawText(g,"OK".toCharArray(),screenWidth -20, screenHeight - 12);
                   
            tag = true;
        } catch (Exception ex) {
            showError("Exception in levelScreens"+ex.toString(), false);
        }
        
        return tag;
    }
    
    /**
     * Draws play and the end screens into a back buffer, then copies the buffer to the screen with
     * one drawImage. In state 9 it also applies the rules for the frame: painting sprites,
     * checking lives, recycling objects that left the top of the screen and testing the level's
     * score target.
     */
    public boolean drawGame(Graphics g) {
        boolean tag = false;
        
        // Created once, at the screen size read in the constructor. It is static, so it outlives
        // every frame.
        if (backBufferImage == null) {
            backBufferImage = Image.createImage(screenWidth, screenHeight);
            backGraphics = backBufferImage.getGraphics();
        }

        try {
            switch (screenState) {
                case 12:
                    tag = drawLevelEnd(backGraphics, level, (byte) 1);
                    if (!tag) {
                        showError("Exception in levelScreens", false);
                    }
                    break;
                case 11:
                    tag = drawLevelEnd(backGraphics, level, (byte) 2);
                    if (!tag) {
                        showError("Exception in levelScreens", false);
                    }
                    break;
                    case 9:

                    if (level >= 1) {
                        // Makes sure the blue glyph sheet exists before the score and lives are
                        // drawn.
                        if (blueFont == null) {
                            blueFont = Image.createImage("/Font7x9_Blue.png");
                        }

                        backGraphics.drawImage(gameBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                        drawText(backGraphics, ("Score " + score).toCharArray(), 8, 3);
                        drawText(backGraphics, ("Life " + lives).toCharArray(), 157, 3);

                        backGraphics.drawImage(cliffImage,0, 55, Graphics.TOP | Graphics.LEFT);

                        santa.paint(backGraphics);
                        frameCounter += 1;
                        // The second elf starts appearing at frame 50. The counter is then held
                        // between 55 and 60, so it never overflows and elf B keeps being painted.
                        if (frameCounter >= 50) {
                            elfB.paint(backGraphics);
                        }
                        if (frameCounter > 60) {
                            frameCounter = 55;
                        }
                        elfA.paint(backGraphics);
                        // The score targets are tested later in this same frame, so they can still
                        // change screenState after this sets 13.
                        if (lives <= 0) {
                            screenState = 13;
                            playSound(5);
                            levelEnded = true;
                            gameWon = false;

                        }
                        // Levels 3 and 4 give a recycled basket a new kind through
                        // randomizeLogOrBear, and levels 5 to 8 through randomizeKindA.
                        switch (level) {
                            case 1:
                                basketLeft.paint(backGraphics);
                                break;
                            case 2:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                break;
                            case 3:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                // y + height <= 0 means the bottom edge has passed the top of the
                                // screen. The basket gets a new kind and is painted again in the
                                // same frame.
                                if (basketLeft.y + basketLeft.height <= 0) {
                                    basketLeft.randomizeLogOrBear();
                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeLogOrBear();
                                    basketRight.paint(backGraphics);
                                }
                                break;
                            case 4:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                if (basketLeft.y + basketLeft.height <= 0) {
                                    basketLeft.randomizeLogOrBear();
                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeLogOrBear();
                                    basketRight.paint(backGraphics);
                                }

                                sleigh.paint(backGraphics);
                                break;
                            case 5:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                if (basketLeft.y + basketLeft.height <= 0) {
                                    basketLeft.randomizeKindA();

                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeKindA();

                                    basketRight.paint(backGraphics);
                                }

                                sleigh.paint(backGraphics);
                                break;
                            case 6:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                flyingBasketA.paint(backGraphics);
                                if (basketLeft.y + basketLeft.height <= 0) {

                                    basketLeft.randomizeKindA();

                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeKindA();
                                    basketRight.paint(backGraphics);
                                }

                                sleigh.paint(backGraphics);
                                break;
                            case 7:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                flyingBasketA.paint(backGraphics);
                                flyingBasketB.paint(backGraphics);
                                if (basketLeft.y + basketLeft.height <= 0) {
                                    basketLeft.randomizeKindA();

                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeKindA();
                                    basketRight.paint(backGraphics);
                                }

                                sleigh.paint(backGraphics);
                                break;
                            case 8:
                                basketLeft.paint(backGraphics);
                                basketRight.paint(backGraphics);
                                flyingBasketA.paint(backGraphics);
                                flyingBasketB.paint(backGraphics);
                                if (basketLeft.y + basketLeft.height <= 0) {
                                    basketLeft.randomizeKindA();

                                    basketLeft.paint(backGraphics);
                                }
                                if (basketRight.y + basketRight.height <= 0) {
                                    basketRight.randomizeKindA();
                                    basketRight.paint(backGraphics);
                                }
                                // Level 8 also gives the flying baskets new kinds here, as soon as
                                // they are fully above the top edge.
                                if (flyingBasketA.y <= 0 - flyingBasketA.height) {
                                    flyingBasketA.randomizeKindB();
                                }

                                if (flyingBasketB.y <= 0 - flyingBasketB.height) {

                                    flyingBasketB.randomizeKindB();
                                }
                                sleigh.paint(backGraphics);
                                break;
                        }
                        // After the pass for each level, every object above the top edge gets a
                        // new x, whether or not this level paints it.
                        if (basketLeft.y + basketLeft.height <= 0) {

                            basketLeft.randomizeXA();
                        }
                        if (basketRight.y + basketRight.height <= 0) {

                            basketRight.randomizeXA();
                        }
                        if (sleigh.y + sleigh.height <= 0) {
                            // The sleigh's kind is set back to the plain sleigh each time it is
                            // recycled.
                            sleigh.kind = sleigh.KIND_SANTA_SLEIGH;
                            sleigh.randomizeSleighX();
                        }
                        if (flyingBasketA.y + flyingBasketA.height <= 0) {

                            flyingBasketA.randomizeKindB();

                            flyingBasketA.randomizeXA();
                        }
                        if (flyingBasketB.y + flyingBasketB.height <= 0) {

                            flyingBasketB.randomizeKindB();

                            flyingBasketB.randomizeXA();
                        }
                        //conditions for level Ending
                        if (score >= 800 && level == 1) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 1600 && level == 2) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 2400 && level == 3) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 3600 && level == 4) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 5000 && level == 5) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 6800 && level == 6) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 8500 && level == 7) {
                            screenState = 12;
                            playSound(2);
                            levelEnded = true;
                            levelCleared = true;
                            break;
                        } else if (score >= 10000 && level == 8) {
                            gameWon = true;
                            playSound(3);
                            levelEnded = true;
                            screenState = 13;
                           
                            break;
                        }
                    }
            
                    break;
                case 13:
                    // gameWon picks the win picture (type 4) over game over (type 3).
                    if (gameWon == true) {
                        tag = drawLevelEnd(backGraphics, level, (byte) 4);
                    } else {
                        tag = drawLevelEnd(backGraphics, level, (byte) 3);
                    }
                    if (!tag) {
                        showError("Exception in levelScreens", false);
                    }
                    break;
            }
            // tag becomes true whenever nothing threw, even if drawLevelEnd reported a failure
            // above.
            tag = true;

        } catch (Exception ex) {
            showError("Error PaintGame : " + ex, true);
        }
        // The copy runs even after an exception, so the buffer's latest content still reaches the
        // screen.
        g.drawImage(backBufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        return tag;
    }
    
    /**
     * Routes each key by screenState. On the info screens -7, the key under BACK, returns to the
     * main menu; during play and on its end screens the key goes to gameKey.
     */
    protected void keyPressed(int keyCode) {
        try {
            switch (screenState) {
                case 2:
                    // mainMenuSelect returns false only when it throws, and the menu then stays on
                    // screen.
                    if (mainMenuSelect(keyCode) == false) {
                        screenState = 2;
                    }
                    repaint();
                    break;
                case 3:
                    if (settingsSelect(keyCode) == false) {
                        screenState = 3;
                    }
                    repaint();
                    break;
                case 4:
                    switch (keyCode) {
                        default:
                            if (keyCode == -7) {

                                screenState = 2;
                            }
                            repaint();
                            break;
                    }
                    break;
                case 5:
                    if (keyCode == -7) {
                        screenState = 2;
                    }
                    repaint();
                    break;
                case 6:
                    if (keyCode == -7) {
                        // Closes the store that was opened when this screen was entered, before
                        // going back to the menu.
                        recordStore.closeRecordStore();
                        screenState = 2;
                    }
                    if (keyCode == -6) {
                        // -6 is handled whether or not RESET is shown. resetHighScores opens the
                        // store and zeroes the three rows, and the next paint shows them.
                        resetHighScores();
                    }
                    repaint();

                    break;
                case 9:
                case 11:
                case 12:
                case 13:
                    if (gameKey(keyCode) == false) {
                        // gameKey returns false only when it throws; play is then forced back on.
                        screenState = 9;
                    }
                     repaint();
                    break;
                            
                case 10:
                    // The pause menu uses continueSelect, whose wrap range always includes
                    // Continue.
                    if (continueSelect(keyCode) == false) {
                        screenState = 10;
                    }
                    break;
                 case 14:
                    if (keyCode == -7) {
                        screenState = 2;
                    }
                    break;
            }
        } catch (Exception ex) {
            showError("Exception in keyPressed" + ex.toString(), true);
            ex.printStackTrace();
        }
    }
    
    /**
     * The up codes (-1, and 50 for the 2 key) and the down codes (-2, and 56 for the 8 key) move
     * the selection with wraparound. The lowest row is 0 only when Continue is offered, otherwise
     * 1. For example, with continueAvailable false, up from row 1 gives 0, which is below 1, so it
     * wraps to the last row.
     */
    public boolean mainMenuSelect(int keyCode) {
        boolean tag = false;
        try {
            switch (keyCode) {
                case -1:
                case 50:
                    menuIndex--;
                    if (continueAvailable == true && menuIndex < 0) {
                        menuIndex = Messages.MENU_ITEMS.length - 1;
                    } else if (continueAvailable == false && menuIndex < 1) {
                        menuIndex = Messages.MENU_ITEMS.length - 1;
                    }
                    break;
                case -2:
                case 56:
                    menuIndex++;
                    if (continueAvailable == true && menuIndex >= Messages.MENU_ITEMS.length) {
                        menuIndex = 0;
                    } else if (continueAvailable == false && menuIndex >= Messages.MENU_ITEMS.length) {
                        menuIndex = 1;
                    }
                    break;
                case -6:
                case -5:
                case 53:
                    activateMenuItem();
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in mainMenuSelect" + ex.toString(), false);
        }
        return tag;
    }
    
    /**
     * There are only two choices, so any up or down code flips soundEnabled. -7 returns to the
     * menu, and other keys are only reported.
     */
    public boolean settingsSelect(int keyCode) {
        boolean tag = false;
        try {
            switch (keyCode) {
                case -1:
                case -2:
                case 50:
                case 56: 
                    soundEnabled = !soundEnabled;
                    break;
                case -7:
                    screenState = 2;
                    break;
                default:
                    showError("Improper key pressed", false);
                    break;
            }
            tag =true;
        } catch (Exception ex) {
            showError("Exception in settingsSelect" + ex.toString(), false);
            ex.printStackTrace();
        }
        return tag;
    }
    
    /**
     * Same navigation as mainMenuSelect, but always over the full range from row 0, since the
     * pause menu always offers Continue.
     */
    public boolean continueSelect(int keyCode) {
        boolean tag = false;
        try {
            switch (keyCode) {
                case -1:
                case 50:
                    if (menuIndex <= 0) {
                        menuIndex = Messages.MENU_ITEMS.length - 1;
                    } else {
                        menuIndex--;
                    }
                    break;
                case -2:
                case 56:
                    if (menuIndex >= Messages.MENU_ITEMS.length - 1) {
                        menuIndex = 0;
                    } else {
                        menuIndex++;
                    }
                    break;
                case -6:
                case -5:
                case 53:
                    activateMenuItem();
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in continueSelect" + ex.toString(), false);
            ex.printStackTrace();
        }
        return tag;
    }
    
    /**
     * Key 4 or left gives a short hit and key 6 or right a long hit. shotCount allows only one hit
     * at a time, and throwStep (15 or 25) sets the hit length.
     */
    public boolean gameKey(int keyCode) {
        boolean tag = false;

        try {
            switch (keyCode) {
                case -4:
                case 54:
                    // long hit
                    if (shotCount < 1) {
                        // Rolls randomRoll for this hit and sets the hero's swing flags; the
                        // hero's paint is what acts on them.
                        randomRoll = randomRange(1, 3);
                        santa.swingingOut = true;
                        santa.animating = true;
                        throwStep = 25;
                        shotCount += 1;
                       repaint();
                    }
                    break;
                case -3:
                case 52:
                    // short hit
                    if (shotCount < 1) {
                        randomRoll = randomRange(1, 3);
                        santa.swingingOut = true;
                        santa.animating = true;
                        throwStep = 15;
                        shotCount += 1;
                         repaint();
                    }
                    break;
                // -7 works as back: play pauses, the story is skipped, and the end screens move
                // on.
                case -7:

                    switch (screenState) {
                        case 9:
                            // Pausing marks Continue as available and selects it.
                            screenState = 10;
                            continueAvailable = true;
                            menuIndex = 0;
                            break;
                        case 11:
                            
                            // Skipping the story drops its wrapped lines before play starts.
                            helpLines = null;
                            screenState = 9;
                            break;
                        case 12:
                            scrollX = screenHeight - 20;
                            levelEnded = false;
                            stopSound(2);
                            // After levels 1 to 7 play goes on to the next level with score and
                            // lives kept, and resetLevel puts the objects back at their starting
                            // points.
                            if (level <= 7) {
                                level = level + 1;
                                tag = resetLevel();
                                screenState = 9;
                            } else {
                                screenState = 2;
                                continueAvailable = false;
                                menuIndex = 1;
                            }
                            break;
                        case 13:
                          
                            // Stops whichever of the two end tunes drawGame started when screen 13
                            // opened.
                            if (gameWon == false) {
                            stopSound(5);
                            } else {
                                stopSound(3);
                            }
                            levelEnded = false;
                            // If the score beats any stored row, the name box is shown and
                            // commandAction then leads to the high-score screen. Otherwise the
                            // store is closed and the main menu returns with Continue removed.
                            if (openHighScores() == true) {
                                if (checkHighScore() == true) {
                                    getPlayerName();
                                } else {
                                    screenState = 2;
                                    continueAvailable = false;
                                    menuIndex = 1;
                                    recordStore.closeRecordStore();
                                }
                            }
                            break;
                    }
                    break;
                case -6:
                    switch (screenState) {
                        case 12:
                                if(levelCleared){
                                    // Saving Game
                                    levelCleared = !saveGame(level + 1, score, lives);
                                    repaint();
                                }
                                
                            break;
                        
                    }
                    break;
                // Navigation and select codes are ignored during play; any other unlisted key is
                // only reported.
                case -5:
                case -2:
                case -1:
                case 50:
                case 53:
                case 56:
                    break;
                default:
                    showError("Error in game key", false);
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in gameKey" + ex.toString(), false);
            ex.printStackTrace();
        }
        return tag;
    }
   
    /**
     * Only the four hit codes repeat, each passed through keyPressed, and shotCount still limits
     * them to one hit at a time.
     */
    public void keyRepeated(int keyCode) {
        switch (keyCode) {
            case -4:
            case -3:
            case 52:
            case 54:
                keyPressed(keyCode);
                break;
        }
    }
    
    public void keyReleased(int keyCode) {
       repaint();
    }
    
    /**
     * Runs the action of the selected row; each case sets the next screen and asks for a repaint.
     */
    public boolean activateMenuItem()  {
        boolean tag = false;

        try {
            switch (menuIndex) {
                case 0:
                        
                    // Continue resumes play with the state that was left when play paused.
                    screenState = 9;
                    repaint();
                    break;
                case 1:
                    // Stops the intro sound before setting up a new game, which opens on the story
                    // scroll (11).
                    stopSound(0);
                    tag = setNewGame();
                    screenState = 11;
                    repaint();
                    break;
                case 2:
                    // loadGame picks screen 9 or 14 itself.
                    tag = loadGame();

                    repaint();
                     break;
                case 3:
                    screenState = 3;
                    repaint();
                    break;
                case 4:
                    // The high-score screen reads from recordStore, so the store is opened first.
                    openHighScores();
                    screenState = 6;
                    repaint();
                    break;
                case 5:
                    screenState = 4;
                    helpPage = 1;
                    repaint();
                    break;
                case 6:
                    screenState = 5;
                    repaint();
                    break;
                default:
                    // Any row index not listed above quits the game.
                    game.quit();
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in menuOptions" + ex.toString(), true);
        }
        return tag;
    }
    
    /**
     * Handles only OK from the name box. addHighScore writes the new row and closes the store, so
     * openHighScores opens it again for the high-score screen. If the write fails, the name box
     * stays on screen.
     */
    public void commandAction(Command c, Displayable d) {
        String name;
        if (c == okCommand && d == nameBox) {
            name = nameBox.getString();
            if (addHighScore(name) == true) {
                openHighScores();
                continueAvailable = false;
                screenState = 6;
                menuIndex = 1;
                // Puts this canvas back on the display in place of the name box.
                game.display.setCurrent(this);
                repaint();
            }
        }
    }
    
    /**
     * Overwrites records 1 to 3 with a zero-score Player row and leaves record 4, the saved game,
     * alone. setRecord needs those records to exist, which openHighScores ensures for a store it
     * creates; if they are missing it throws and false is returned. The store stays open.
     */
    public boolean resetHighScores() {
        boolean tag = false;
        int count = 1;
        String initRecord = "Player*0:0";
        try {
            recordStore = RecordStore.openRecordStore(Messages.RECORD_NAME, true);
            while (count <= 3) {
                recordStore.setRecord(count, initRecord.getBytes(), 0, initRecord.length());
                count++;
            }
            tag = true;
        } catch (Exception rex) {
            tag = false;
            showError("Exception   in ResetHS" + rex.toString(), false);
        }
        return tag;
    }
    
    /**
     * Opens the store, creating it if needed, and fills an empty store with three zero rows and a
     * level-1 save. Record IDs in a new record store start at 1, so the rows get IDs 1 to 3 and
     * the save gets 4, the IDs every other method uses. The caller closes the store.
     */
    public boolean openHighScores()  {
        boolean tag = false;
        int count = 1;
        String initRecord = "Player*0:0";
        try {
            recordStore = RecordStore.openRecordStore(Messages.RECORD_NAME, true);
            if (recordStore.getNumRecords() == 0) {
                while (count <= 3) {
                    recordStore.addRecord(initRecord.getBytes(), 0, initRecord.length());
                    count++;
                }
                // record 4 holds the saved game: level*score#lives
                initRecord = "1*0#5";
                recordStore.addRecord(initRecord.getBytes(), 0, initRecord.length()
                        );
            }
            
            tag = true;
        } catch (Exception rex) {
            showError("Exception   in openHS" + rex.toString(), false);
            tag = false;
        }
        return tag;
    }
    
    /**
     * Returns record index of the open store as text in the platform's default encoding. If the
     * read fails, the error is printed and the starting 20-byte buffer is converted instead, so
     * callers parse the result inside their own try blocks.
     */
    public static String getHighScoreRecord(int index) {
        byte record[] = new byte[20];
        try {
            record = recordStore.getRecord(index);
        } catch (Exception ex) {
            System.out.println("Err in getHSRecord : " + ex.toString());
        }
        return new String(record);
    }
    
    /**
     * True when the current score is above the score of any of the three stored rows; the level is
     * parsed but plays no part. With stored scores 500, 300 and 0, a score of 200 beats the 0 row
     * and returns true. Any parse failure returns false.
     */
    public boolean checkHighScore() {
        boolean tag = false;
        int count = 1;
        int recordLevel = 0;
        int recordScore = 0;
        try {
            while (count <= 3) {
                String recordLevelStr;
                String recordScoreStr;
                String srcRecord = getHighScoreRecord(count);
                int scorespace1 = srcRecord.indexOf('*');
                int scorespace2 = srcRecord.indexOf(':');
                // Rows read name*level:score, so the level lies between '*' and ':' and the score
                // follows ':'.
                recordLevelStr = srcRecord.substring(scorespace1 + 1, scorespace2);
                recordScoreStr = srcRecord.substring(scorespace2 + 1);
                recordLevel = Integer.parseInt(recordLevelStr);
                recordScore = Integer.parseInt(recordScoreStr);
                if (score > recordScore) {
                    tag = true;
                }
                count++;
            }
        } catch (Exception rex) {
            tag = false;
            showError("Exception   in checkHighScore" + rex.toString(), false);
        }
        return tag;
    }
    
    /**
     * Reads the three stored rows into slots 0 to 2, puts the new one in slot 3, sorts the four
     * and writes the first three back over records 1 to 3, so the lowest drops out. A blank name
     * becomes Player. The store is closed at the end, so callers open it again before reading.
     */
    public boolean addHighScore(String newName) {
        boolean tag = false;
        int i = 0;
        int[] levelData = new int[10];
        int[] scoreData = new int[10];
        String[] upDatedRecord = new String[10];
        if (newName.trim().length() == 0) {
            newName = "Player";
        }
        String newRecord = newName + "*" + level + ":" + score;
        byte[] recordTemp = newRecord.getBytes();
        try {
            for (i = 0; i < 3; i++) {
                String temp = getHighScoreRecord(i + 1);
                int a = temp.indexOf(':');
                int b = temp.indexOf('*');

                String scoreStr = temp.substring(a + 1);
                String levelStr = temp.substring(b + 1, a);

                scoreData[i] = Integer.parseInt(scoreStr);
                levelData[i] = Integer.parseInt(levelStr);
                upDatedRecord[i] = temp;
            }

            // i is 3 after the loop, so the new entry takes the fourth slot.
            scoreData[i] = score;
            levelData[i] = level;
            upDatedRecord[i] = newRecord;
            int a;
            // sort by level, then by score within the same level
            for (a = 0; a < 4; a++) {
                for (int b = a + 1; b < 4; b++) {
                    // Exchange sort that puts higher levels first. The <= also swaps equal levels,
                    // and the score pass below settles their order.
                    if (levelData[a] <= levelData[b]) {

                        int temp1;
                        String tempRecord;

                        temp1 = levelData[a];
                        levelData[a] = levelData[b];
                        levelData[b] = temp1;
                        temp1 = scoreData[a];
                        scoreData[a] = scoreData[b];
                        scoreData[b] = temp1;
                        tempRecord = upDatedRecord[a];
                        upDatedRecord[a] = upDatedRecord[b];
                        upDatedRecord[b] = tempRecord;
                    }
                }
            }
            for (a = 0; a < 4; a++) {
                for (int b = a + 1; b < 4; b++) {
                    // Reorders only entries of equal level, highest score first. For example,
                    // stored (2, 500), (1, 300) and (1, 0) plus a new (2, 700) end as (2, 700),
                    // (2, 500), (1, 300), (1, 0).
                    if (scoreData[a] <= scoreData[b] && levelData[a] == levelData[b]) {
                        int temp1;
                        String tempRecord;
                        temp1 = levelData[a];
                        levelData[a] = levelData[b];
                        levelData[b] = temp1;
                        temp1 = scoreData[a];
                        scoreData[a] = scoreData[b];
                        scoreData[b] = temp1;
                        tempRecord = upDatedRecord[a];
                        upDatedRecord[a] = upDatedRecord[b];
                        upDatedRecord[b] = tempRecord;
                    }
                }
            }
            // Only the top three are written back, and the fourth slot is discarded.
            for (a = 0; a < 3; a++) {
                recordTemp = upDatedRecord[a].getBytes();
                recordStore.setRecord(a + 1, recordTemp, 0, recordTemp.length);
            }
            recordStore.closeRecordStore();
            tag = true;
        } catch (Exception ex) {
            showError("Exception in Adding The record" + ex.toString(), false);
        }
        return tag;
    }
    
    /**
     * Swaps the display to a text box that holds at most 6 characters with no input constraint;
     * its OK command comes back through commandAction.
     */
    public boolean getPlayerName()  {
        boolean tag = false;
        try {
            okCommand = new Command(Messages.OK_LABEL, Command.OK, 1);
            nameBox = new TextBox(Messages.HIGH_SCORE_PROMPT, Messages.DEFAULT_PLAYER_NAME, 6, 0);
            nameBox.addCommand(okCommand);
            nameBox.setCommandListener(this);
            game.display.setCurrent(nameBox);
            tag= true;
        } catch (Exception ex) {
            System.out.println("Err in getPlayerName " + ex);
        }
        return tag;
    }
    
    /**
     * Draws the header and the three rows, splitting each name*level:score row at '*' and ':'.
     * Columns are placed at fractions of the screen width, and row 1 also refreshes topLevel and
     * topScore.
     */
    public boolean drawHighScores(Graphics g) {
        int x = screenWidth / 7;
        int y = screenHeight / 6;
        drawText(g, "HIGH SCORE".toCharArray(), screenWidth / 4 + 20, y);
        drawText(g, "Name".toCharArray(), x, y + screenHeight / 8);
        drawText(g, "Level".toCharArray(), x / 3 * 9, y + screenHeight / 8);
        drawText(g, "Score".toCharArray(), x * 9 / 2 + 6, y + screenHeight / 8);
        int count = 1;
        boolean tag = false;
        try {
            while (count <= 3) {
                String temp = new String(recordStore.getRecord(count));
                
                int scorespace1 = temp.indexOf('*');
                int scorespace2 = temp.indexOf(':');
                String name = temp.substring(0, scorespace1);
                levelText = temp.substring(scorespace1 + 1, scorespace2);
                scoreText = temp.substring(scorespace2 + 1);
                if (count == 1) {
                    topLevel = Integer.parseInt(levelText);
                    topScore = Integer.parseInt(scoreText);
                }
                
                drawText(g, name.toCharArray(), x, y + screenHeight / 4);
                drawText(g, levelText.toCharArray(), x / 3 * 9 + 10, y + screenHeight / 4);
                drawText(g, scoreText.toCharArray(), x * 9 / 2 + 8, y + screenHeight / 4);
                // Each row sits screenHeight / 8 - 3 pixels below the one before it.
                y += (screenHeight / 8) - 3;
                count++;
            }
            tag = true;
            
        } catch (Exception ex) {
            tag = true;
            
        }
        return tag;
    }
    
    /**
     * Copies the w by h region at (ax, ay) of clipImage to (x, y) by clipping to the target
     * rectangle and offsetting the image. The help screen's call copies the 11x9 top-left corner
     * of scrollCursor. A null image draws nothing, but the clip is still reset.
     */
    public boolean drawClipped(int x, int y, int w, int h,
            int ax, int ay, Image clipImage, Graphics g) {
        boolean tag = false;
        try {
            g.setClip(x, y, w, h);
            if (clipImage != null) {
                g.drawImage(clipImage, x - ax, y - ay, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            tag = true;
        } catch (Exception ex) {
            System.out.println("Error in Clip Image Function " +ex.toString());
        }
        return tag;
    }
    
    /**
     * Static twin of drawClipped with the arguments in another order; drawImage treats anchor 0 as
     * TOP | LEFT.
     */
    public static void drawClipped(Graphics g, int x, int y, Image image, int dx, int dy, int w, int h) {
        g.setClip(x, y, w, h);
        g.drawImage(image, x - dx, y - dy, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
    
    /**
     * Builds new object sprites rather than reusing the old ones and sets each one's kind,
     * position, speed and live flag. It resets score to 0, lives to 5 and level to 1, and wraps
     * the story shown on screen 11. The positions match resetLevel, which does the same for later
     * levels without touching score or lives.
     */
    public boolean setNewGame() {
        boolean tag = false;

        try {

            basketLeft = new ObjectSprite(80, this, (byte) 1);
            basketRight = new ObjectSprite(95, this, (byte) 1);
            sleigh = new ObjectSprite(80, this, (byte) 3);
            flyingBasketA = new ObjectSprite(75, this, (byte) 2);
            flyingBasketB = new ObjectSprite(85, this, (byte) 8);
            flyingBasketA.kind = flyingBasketA.KIND_VALVE;
            flyingBasketB.kind = flyingBasketB.KIND_STAR;
            sleigh.kind = sleigh.KIND_SANTA_SLEIGH;
            
            // The story starts 15 pixels above the bottom edge and scrolls up from there.
            scrollX = screenHeight - 15;
            helpLines = wrapText("It's the holiday *season and Christmas *is just around the *corner. North pole *is full of activity *and there *is too much to be *done. Santa needs *help to manage his *elves and has called *upon you to do the *job. You are to spank *the naughty elves that *are not working and *throw them into the *flying baskets which *will send them to *their work stations. Be *careful of the fact *that even though *Santa's elves are very *naughty and trouble *Santa like anything, *still, Santa loves his *elves and thus don't let *them come to any harm!!! ", 0, 0);
            gameWon = false;
            score = 0;
            lives = 5;
            level = 1;
            frameCounter = 0;
            elfA.y = 0;
            elfB.y = 0;
            // Drops any name box left over from the last game.
            if (nameBox != null) {
                nameBox = null;
                
            }
            
            elfA.state = elfA.stateFlying;
            elfB.state = elfB.stateFlying;
            elfA.setPosition(0, 64);
            elfB.setPosition(0, 64);
            basketLeft.setPosition(102, 238);
            basketLeft.setSpeedY((byte) -2);
            basketLeft.kind = basketLeft.KIND_LOG;
            basketLeft.dead = false;
            
            basketRight.setPosition(142, 238);
            basketRight.setSpeedY((byte) -3);
            basketRight.kind = basketRight.KIND_LOG;
            basketRight.dead = false;
            
            sleigh.setPosition(130, 238);
            sleigh.setSpeedY((byte) -1);
            sleigh.dead = false;
            
            flyingBasketA.setPosition(110, 238);
            flyingBasketA.setSpeedY((byte) 2);
            flyingBasketA.dead = false;
            
            flyingBasketB.setPosition(142, 238);
            flyingBasketB.setSpeedY((byte) 3);
            flyingBasketB.dead = false;
            
            levelEnded = false;
            tag = true;
        } catch (Exception ex) {
            showError("Error in setNewGame : " + ex, true);
        }
        return tag;
    }
    
    /**
     * Puts the elves and objects back at their start for a new level while keeping score, lives,
     * level and the sprite objects. Unlike setNewGame it also clears each elf's target, and it
     * leaves the kinds of the sleigh and flying baskets as they are.
     */
    public boolean resetLevel() {
        boolean tag = false;
        try {
            scrollX = screenHeight - 15;
            gameWon = false;
            frameCounter = 0;
            elfA.state = elfA.stateFlying;
            elfB.state = elfB.stateFlying;
            elfA.target = 0;
            elfB.target = 0;
            
            elfA.y = 0;
            elfB.y = 0;
            
            elfA.setPosition(0, 64);
            elfB.setPosition(0, 64);
            
            basketLeft.setPosition(102, 238);
            basketLeft.setSpeedY((byte) -2);
            basketLeft.kind = basketLeft.KIND_LOG;
            basketLeft.dead = false;
            
            basketRight.setPosition(142, 238);
            basketRight.setSpeedY((byte) -3);
            basketRight.kind = basketRight.KIND_LOG;
            basketRight.dead = false;
            
            sleigh.setPosition(130, 238);
            sleigh.setSpeedY((byte) -1);
            sleigh.dead = false;
            
            flyingBasketA.setPosition(110, 238);
            flyingBasketA.setSpeedY((byte) 2);
            flyingBasketA.dead = false;
            
            flyingBasketB.setPosition(142, 238);
            flyingBasketB.setSpeedY((byte) 3);
            flyingBasketB.dead = false;
            tag = true;
        } catch (Exception ex) {
            showError("Error in resetLevel : " + ex, true);
        }
        return tag;
    }
    
    /**
     * Returns a value from low to high inclusive. The unsigned shift makes the random int
     * non-negative, so the remainder lies between 0 and high - low; randomRange(1, 3) takes it
     * modulo 3 and adds 1.
     */
    public static int randomRange(int low, int high) {
        return low + Math.abs(random.nextInt() >>> 1) % (high - low + 1);
    }
    
    /**
     * Writes nextLevel*score#lives into record 4 and closes the store. gameKey passes level + 1,
     * so clearing level 3 with 2450 points and 4 lives stores 4*2450#4, and loading it starts
     * level 4. Returns true only when the record was written.
     */
    public boolean saveGame(int nextLevel, int score, int health) {
       
        boolean tag = false;
        try {

            openHighScores();
            String temp = nextLevel + "*" + score + "#" + health;
            byte[] saveByte = temp.getBytes();
            try {
                // The inner try lets the store be closed even when this write fails.
                recordStore.setRecord(4, saveByte, 0, saveByte.length);
                tag = true;
            } catch (Exception ex) {
                System.out.println("Error in Save Game1111 "+ex.toString());
            }
            recordStore.closeRecordStore();

        } catch (Exception ex) {
            System.out.println("Error in Save Game "+ex.toString());
        }
        
        return tag;
    }
    
    /**
     * Reads record 4 as level*score#lives. A level of 1 is what openHighScores writes into a new
     * store, and the shown save always passes level + 1, so 1 means nothing was saved and screen
     * 14 is shown. Otherwise level, lives and score are restored, and play resumes through
     * resetLevel on screen 9 without the story.
     */
    public boolean loadGame()  {
        boolean tag = false;
        try {
            openHighScores();
            String temp = getHighScoreRecord(4);
            int a = temp.indexOf('*');
            int b = temp.indexOf('#');
            String levelStr = temp.substring(0, a);
            String scoreStr = temp.substring(a + 1, b);
            String healthStr = temp.substring(b + 1, temp.length());
            int loadLevel = Integer.parseInt(levelStr);
            if (loadLevel == 1) {
                screenState = 14;
                tag = true;
            } else {
                level = loadLevel;
                lives = Integer.parseInt(healthStr);
                score = Integer.parseInt(scoreStr);
                nameBox = null;
                screenState = 9;
                tag = resetLevel();
                tag = true;
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Eror in LOAD GAME "+ex.toString());
        }
        return tag;
    }
    
    /**
     * Creates the MIDI player for index from its resource without starting it. soundLoaded is set
     * first, and both it and soundEnabled are cleared on any failure, which turns sound off until
     * the settings turn soundEnabled back on. Unknown indexes create nothing.
     */
    public boolean loadSound(int index) {
        boolean tag = false;
        soundLoaded = true;
        try {
        //type of the sound to be extracted
           
            String str = "audio/midi";
            // Each index has its own resource and field; playSound and stopSound use the same
            // numbering.
            switch (index) {
                case 0:
                    introMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/Intro.mid"), str);
                    break;
                case 1:
                    landMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/Land.mid"), str);
                    break;
                case 2:
                    levelUpMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/LevelUp.mid"), str);
                    break;
                case 3:
                    winMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/WinGame.mid"), str);
                    break;
                case 4:
                    hitSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/Hit.mid"), str);
                    break;
                case 5:
                    gameOverMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/GameOver.mid"), str);
                    break;
                case 6:
                    elfDieSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/ElfDie.mid"), str);
                    break;
                case 7:
                    bonusSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/BonusPoint.mid"), str);
                    break;
                default:
                    break;
            }
            tag = true;
        } catch (Exception ex) {
            showError("Exception in initSound", false);
            soundLoaded = false;
            soundEnabled = false;
        }
        return tag;
    }
    
    /**
     * With sound on, it closes every player, creates the one for index and starts it, so a new
     * sound cuts off whatever was playing. With sound off it returns true without playing. A
     * failure is reported and all players are released.
     */
    public boolean playSound(int index)  {
        boolean tag = false;

        if (soundEnabled == true) {
            
            try {
                // Releasing first means only the player for index exists once loadSound returns.
                releasePlayers();
                loadSound(index);
                switch (index) {
                    case 0:
                        if (introMusic.getState() != Player.STARTED) {
                            introMusic.start();
                        }
                        break;
                    case 1:
                        if (landMusic.getState() != Player.STARTED) {
                            landMusic.start();
                        }
                        break;
                    case 2:
                        if (levelUpMusic.getState() != Player.STARTED) {
                            levelUpMusic.start();
                        }
                        break;
                    case 3:
                        if (winMusic.getState() != Player.STARTED) {
                            winMusic.start();
                        }
                        break;
                    case 4:
                        if (hitSound.getState() != Player.STARTED) {
                            hitSound.start();
                        }
                        break;
                    case 5:
                        if (gameOverMusic.getState() != Player.STARTED) {
                            gameOverMusic.start();
                        }
                        break;
                    case 6:
                        if (elfDieSound.getState() != Player.STARTED) {
                            elfDieSound.start();
                        }
                        break;
                    case 7:
                        if (bonusSound.getState() != Player.STARTED){
                            bonusSound.start();
                        }
                        break;
                    default:
                        if (bonusSound.getState() != Player.STARTED) {
                            bonusSound.start();
                        }
                        break;
                }
                tag=true;
            } catch (Exception ex) {
                showError("Error in PlaySound : " + ex.toString(), false);
                releasePlayers();
            }
        }else{
            tag=true;
        }
        return tag;
    }
    
    /**
     * Stops the player for index if it is playing; with sound off it does nothing and returns
     * false. The player must still be the one playSound last created, because a released field is
     * null and the call lands in the catch, which only reports.
     */
    public boolean stopSound(int index) {
        boolean tag = false;
        if (soundEnabled == true){
            try {
           
            switch (index) {
                case 0:
                    if (introMusic.getState() == Player.STARTED) {
                        introMusic.stop();
                    }
                    break;
                case 1:
                    if (landMusic.getState() == Player.STARTED) {
                        landMusic.stop();
                    }
                    break;
                case 2:
                    if (levelUpMusic.getState() == Player.STARTED) {
                        levelUpMusic.stop();
                    }
                    break;
                case 3:
                    if (winMusic.getState() == Player.STARTED) {
                        winMusic.stop();
                    }
                    break;
                case 4:
                    if (hitSound.getState() == Player.STARTED) {
                        hitSound.stop();
                    }
                    break;
                case 5:
                    if (gameOverMusic.getState() == Player.STARTED) {
                        gameOverMusic.stop();
                    }
                    break;
                case 6:
                    if (elfDieSound.getState() == Player.STARTED) {
                        elfDieSound.stop();
                    }
                    break;
                case 7:
                    if (bonusSound.getState() == Player.STARTED) {
                        bonusSound.stop();
                    }
                    break;
                default:
                    if (introMusic.getState() == Player.STARTED) {
                        introMusic.stop();
                    }
                    break;
                    }
            tag = true;
        } catch (Exception ex) {
            showError("Error in stop sound : " + ex.toString(), false);
            
        }
        }
        return tag;
    }
    
    /**
     * Closes and nulls each player in its own try, so a null or failing player does not stop the
     * rest from closing; a field is set to null only after its close succeeds.
     */
    public boolean releasePlayers() {
        boolean tag = false;
        
        try {
            try {
                introMusic.close();
                introMusic = null;
            } catch (Exception ex) {
            }
            try {
                landMusic.close();
                landMusic = null;
            } catch (Exception ex) {
            }
            try {
                levelUpMusic.close();
                levelUpMusic = null;
            } catch (Exception ex) {
            }
            try {
                winMusic.close();
                winMusic = null;
            } catch (Exception ex) {
            }
            try {
                hitSound.close();
                hitSound = null;
            } catch (Exception ex) {
            }
            try {
                gameOverMusic.close();
                gameOverMusic = null;
            } catch (Exception ex) {
            }
            try {
                elfDieSound.close();
                elfDieSound = null;
            } catch (Exception ex) {
            }
            try {
                bonusSound.close();
                bonusSound = null;
            } catch (Exception ex) {
            }
            tag = true;
        } catch (Exception ex) {
            introMusic = null;
            landMusic = null;
            levelUpMusic = null;
            winMusic = null;
            hitSound = null;
            gameOverMusic = null;
            elfDieSound = null;
            bonusSound = null;

            showError("Exception in discardPlayer" + ex.toString(), true);
        }
        return tag;
    }
}
