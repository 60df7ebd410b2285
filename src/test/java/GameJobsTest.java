import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test a job, through the host, in the order a player meets them; Exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        Host.start();
    }

    @Test
    public void job01StartShowsLogoSplashThenMenu() throws Exception
    {
        assertSame(Host.canvas, Display.getDisplay(Host.game).getCurrent());
        Host.waitState(0, 1000);
        Host.waitState(1, 5000);
        Host.waitState(2, 5000);
    }
}
