// This  class contains the text and corresponding constant values 
// used in the game (Menu options, button names, etc.)
class Messages {
    // Main Menu
    static final String[] MENU_ITEMS = {
      "Continue",
      "New Game",
      "Load Game",
      "Settings",
      "High Score",
      "Help",
      "About Us",
      "Exit"      
    };
    
    // Name of the record
    public static String RECORD_NAME = "recordA";
    // Label that appears in the OK Button
    public static String OK_LABEL = "Ok";
    // High Score prompt
    public static String HIGH_SCORE_PROMPT = "New High Score\nEnter Your Name";
    // Default player name
    public static String DEFAULT_PLAYER_NAME = "Player";
    /**
     * FRAME_DELAY, the milliseconds between repaints, is not final, so it can be changed at run
     * time.
     */
    static int FRAME_DELAY = 150;
}
