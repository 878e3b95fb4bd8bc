/*
 * JUnit tests that boot the MIDlet in a headless MicroEmulator and then drive it from outside.
 * They press and release keys on M.T, fire commands through FW, and poll the shared static fields
 * of M and the current command set until an expected state appears. Tests run in name order, and
 * each one inherits the state the previous one left behind, so most begin by returning to the top.
 * Exit comes last because it ends the MIDlet for good.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet FW once in MicroEmulator, as the phone does, and drives M's loop by keys and commands. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MTest {

  /**
   * The command set expected while nothing runs; menuIs compares it as a set, so order does not
   * matter.
   */
  static final String[] MENU = {"Exit", "Restart(1)", "AutoScroll Page(9)", "AutoScroll Line(7)", "Play Sound"};

  @BeforeClass
  public static void start() {
    // Lets the emulator's AWT parts run without a screen.
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] {"--appclassloader", "system", "FW"});
    // No test starts before the loop has settled on the first picture with the full menu.
    until(() -> M.com == 0 && M.blok == 1 && menuIs(MENU));
  }

  static void until(BooleanSupplier c) {
    // A ten second limit turns a state that never comes into a failed assertion instead of a hang.
    long end = System.currentTimeMillis() + 10000;
    while (!c.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Yielding gives the emulator's threads time to move on between checks.
      Thread.yield();
    }
  }

  static Vector<?> commands() {
    try {
      // setAccessible lets the call reach getCommands whatever its access level.
      Method m = Displayable.class.getDeclaredMethod("getCommands");
      m.setAccessible(true);
      return (Vector<?>) m.invoke(FW.CD);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static boolean menuIs(String... labels) {
    // A TreeSet drops both order and duplicate labels before comparing.
    TreeSet<String> now = new TreeSet<>();
    for (Object c : commands()) {
      now.add(((Command) c).getLabel());
    }
    return now.equals(new TreeSet<>(Arrays.asList(labels)));
  }

  static void click(String label) {
    for (Object c : commands()) {
      if (((Command) c).getLabel().equals(label)) {
        // Hands the command to FW exactly as the phone would on a click.
        FW.fw.commandAction((Command) c, FW.CD);
        return;
      }
    }
    throw new AssertionError("no command " + label);
  }

  /** Holds the key until c holds, then lets it go. */
  static void hold(int key, BooleanSupplier c) {
    M.T.keyPressed(key);
    try {
      until(c);
    } finally {
      M.T.keyReleased(key);
    }
  }

  static int up() {
    return M.T.getKeyCode(Canvas.UP);
  }

  static int down() {
    return M.T.getKeyCode(Canvas.DOWN);
  }

  static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0];
  }

  static void top() {
    hold(Canvas.KEY_NUM1, () -> M.blok == 1 && M.y == 0);
  }

  @Test
  public void job1StartShowsPicture1AtTheTopWithTheMenu() throws Exception {
    int picture = pixel(Image.createImage("/Nodbeh1.png"), 0, 0);
    // For example, a 240 px wide screen gives 240 / 2 - 64 = 56.
    assertEquals(M.I.getWidth() / 2 - 64, M.x);
    // Waits until the first picture's top-left pixel shows at x, with white just left of it.
    until(() -> pixel(M.I, M.x, 0) == picture && pixel(M.I, M.x - 1, 0) == 0xFFFFFFFF);
    assertEquals(0, M.y);
    assertTrue(menuIs(MENU));
  }

  @Test
  public void job2ScrollByHandMovesWhileTheKeyIsHeld() {
    top();
    hold(down(), () -> M.y <= -100);
    hold(up(), () -> M.y >= -50);
    assertEquals(1, M.blok);
  }

  @Test
  public void job2ScrollSwitchesPicturesAndStopsAtBothEnds() throws Exception {
    top();
    hold(down(), () -> M.blok == 2);
    assertTrue("picture 2 shows from its top", M.y > -600);
    hold(down(), () -> M.blok == 8 && M.y == -1048);
    // A short press at the very end must leave y where it is.
    M.T.keyPressed(down());
    Thread.sleep(50);
    M.T.keyReleased(down());
    assertEquals(-1048, M.y);
    hold(up(), () -> M.blok == 7);
    assertTrue("picture 7 shows from 1200 px down", M.y < -600);
    hold(up(), () -> M.blok == 1 && M.y == 0);
    M.T.keyPressed(up());
    Thread.sleep(50);
    M.T.keyReleased(up());
    assertEquals(0, M.y);
    assertEquals(1, M.blok);
  }

  @Test
  public void job3RestartByCommandAndByKey1() {
    top();
    hold(down(), () -> M.blok == 2);
    click("Restart(1)");
    until(() -> M.blok == 1 && M.y == 0);
    hold(down(), () -> M.blok == 2);
    top();
  }

  @Test
  public void job4AutoScrollLineStepsBy22UntilStop() {
    top();
    click("AutoScroll Line(7)");
    until(() -> M.y == -22 && menuIs("Stop(0)"));
    until(() -> M.y == -44);
    click("Stop(0)");
    until(() -> menuIs(MENU));
    assertEquals(-44, M.y);
  }

  @Test
  public void job4AutoScrollStopsByItselfAtTheEndOfPicture8() {
    hold(down(), () -> M.blok == 8 && M.y == -1048);
    hold(Canvas.KEY_NUM7, () -> menuIs("Stop(0)"));
    until(() -> menuIs(MENU));
    assertEquals(-1048, M.y);
    assertEquals(8, M.blok);
  }

  @Test
  public void job5AutoScrollPageStepsByTheScreenLess23UntilKey0() {
    top();
    int y = 0;
    // With a 320 px screen each step is 297, so y goes -297, -594, -891, -1188. The next step,
    // -1485, passes -1200, so 0 is expected and blok turns 2, which ends the loop.
    while (M.blok == 1) {
      hold(Canvas.KEY_NUM9, () -> menuIs("Stop(0)"));
      hold(Canvas.KEY_NUM0, () -> menuIs(MENU));
      y -= M.I.getHeight() - 23;
      assertEquals(y < -1200 ? 0 : y, M.y);
    }
    assertEquals(2, M.blok);
  }

  @Test
  public void job6SoundSwapsPlayAndStop() {
    click("Play Sound");
    until(() -> menuIs("Exit", "Restart(1)", "AutoScroll Page(9)", "AutoScroll Line(7)", "Stop Sound"));
    click("Stop Sound");
    until(() -> menuIs(MENU));
  }

  @Test
  public void job7ExitEndsTheMidlet() {
    click("Exit");
    // The MIDlet has ended once the emulator holds no context for it.
    until(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
  }
}
