import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class P {

  public static Player p;

 // Each call gives 1 where it went through and 0 where it failed, as the host may have no player.
  public static int open(String n, String type) {
    try {
      p = Manager.createPlayer(S.res(n), type);
      p.prefetch();
      return 1; }
    catch (Exception e) {
      return 0; }
  }

  public static int loop(int count) {
    try {
      p.setLoopCount(count);
      return 1; }
    catch (Exception e) {
      return 0; }
  }

  public static int play() {
    try {
      p.start();
      return 1; }
    catch (Exception e) {
      return 0; }
  }

  public static int stop() {
    try {
      p.stop();
      return 1; }
    catch (Exception e) {
      return 0; }
  }
}
