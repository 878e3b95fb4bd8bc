import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {

  public static FW fw;
  public static Displayable CD;
  public static Command LC;

  public void startApp() {
    // The phone calls startApp again after a pause; the canvas and its loop start only once.
    if(fw != null) {
      return; }
    fw = this;
    M.T = new M();
    CD = M.T;
    CD.setCommandListener(this);
    M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
    M.G = M.I.getGraphics();
    Display.getDisplay(this).setCurrent(M.T);
    new Thread(M.T).start();
  }

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

 // Keeps the clicked command for M's loop, which reads and clears it under the same lock.
  public synchronized void commandAction(Command c, Displayable d) {
    LC = c;
  }
}
