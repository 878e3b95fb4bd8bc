import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M extends Canvas implements Runnable {

  public static Command exitcmd;
  public static Command startcmd;
  public static Command autocmd;
  public static Command autolinecmd;
  public static Command stopcmd;
  public static Command playscmd;
  public static Command stopscmd;
  public static Command clicked;
  public static Command clicked1;
  public static Image I;
  public static Graphics G;
  public static M T;
  public static Random RNG;
  public static int[] IC;
  public static InputStream res;
  public static Image blokimg;
  public static int blok;
  public static int x;
  public static int y;
  public static int i;
  public static int com;
  public static int open;
  public static int soundstate;
  public static int start;
  public static int loop;
  public static int KC;
  public static int KP;
  public static int keycode;
  public static int ok;
  public static int exitauto;

  public void paint(Graphics g) {
    // The screen only shows the off-screen image I.
    g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public void run() {
    try {
      R();
    }
    catch (Exception e) {}
  }

  public void keyPressed(int keyCode) {
    KC = keyCode;
    // KP tracks the key currently held; keyReleased clears it.
    KP = keyCode;
  }

  public void keyReleased(int keyCode) {
    KP = 0;
  }

  /**
   * Moves to the next or previous picture once y passes a bound. Forward checks run first, and
   * each branch resets y, so at most one switch happens per call. For example, y = -1201 with blok
   * 3 loads Nodbeh4, sets y = 0 and blok 4, and no later branch matches.
   */
  public static void turn() throws Exception {
    if(y < -1200 & blok == 1) {
      blokimg = Image.createImage("/Nodbeh2.png");
      y = 0;
      blok = 2; }
    if(y < -1200 & blok == 2) {
      blokimg = Image.createImage("/Nodbeh3.png");
      y = 0;
      blok = 3; }
    if(y < -1200 & blok == 3) {
      blokimg = Image.createImage("/Nodbeh4.png");
      y = 0;
      blok = 4; }
    if(y < -1200 & blok == 4) {
      blokimg = Image.createImage("/Nodbeh5.png");
      y = 0;
      blok = 5; }
    if(y < -1200 & blok == 5) {
      blokimg = Image.createImage("/Nodbeh6.png");
      y = 0;
      blok = 6; }
    if(y < -1200 & blok == 6) {
      blokimg = Image.createImage("/Nodbeh7.png");
      y = 0;
      blok = 7; }
    if(y < -1200 & blok == 7) {
      blokimg = Image.createImage("/Nodbeh8.png");
      y = 0;
      blok = 8; }
    // Stepping back lands at exactly -1200, which is not below -1200, so the next call does not
    // switch forward again.
    if(y > 0 & blok == 2) {
      blokimg = Image.createImage("/Nodbeh1.png");
      y = -1200;
      blok = 1; }
    if(y > 0 & blok == 3) {
      blokimg = Image.createImage("/Nodbeh2.png");
      y = -1200;
      blok = 2; }
    if(y > 0 & blok == 4) {
      blokimg = Image.createImage("/Nodbeh3.png");
      y = -1200;
      blok = 3; }
    if(y > 0 & blok == 5) {
      blokimg = Image.createImage("/Nodbeh4.png");
      y = -1200;
      blok = 4; }
    if(y > 0 & blok == 6) {
      blokimg = Image.createImage("/Nodbeh5.png");
      y = -1200;
      blok = 5; }
    if(y > 0 & blok == 7) {
      blokimg = Image.createImage("/Nodbeh6.png");
      y = -1200;
      blok = 6; }
    if(y > 0 & blok == 8) {
      blokimg = Image.createImage("/Nodbeh7.png");
      y = -1200;
      blok = 7; }
  }

  public static void sound() throws Exception {
    // Without a loaded sound resource, the sound commands are ignored.
    if(res != null) {
 // Tests if the play sound command is clicked, then removes the command and starts the sound.
      if(clicked == playscmd) {
        FW.CD.removeCommand(playscmd);
        start = P.play();
 // Creates another command to stop the sound.
        stopscmd = new Command("Stop Sound", Command.SCREEN, 4);
        FW.CD.addCommand(stopscmd);
        soundstate = 2;
      }
 // Tests if the stop sound command is clicked, then removes the command and stops the sound.
      if(clicked == stopscmd) {
        FW.CD.removeCommand(stopscmd);
        P.stop();
 // Creates another command to play the sound again.
        playscmd = new Command("Play Sound",Command.SCREEN, 4);
        FW.CD.addCommand(playscmd);
        soundstate = 1;
      }
    }
  }

  public static void R() throws Exception {
    RNG = new Random();
    IC = new int[25];
 // Initializes the values for program start.
    KC = 0;
    KP = 0;
    x = 0;
    y = 0;
    i = 0;
    blok = 0;
    com = 0;
    ok = 0;
    exitauto = 0;
    soundstate = 0;
    keycode = 0;
    blokimg = Image.createImage(1, 1);
    // These are distinct placeholder objects, so identity checks against clicked cannot match
    // before the real commands are built.
    exitcmd = new Command("", Command.SCREEN, 1);
    clicked = new Command("", Command.SCREEN, 1);
    startcmd = new Command("", Command.SCREEN, 1);
    autocmd = new Command("", Command.SCREEN, 1);
    stopcmd = new Command("", Command.SCREEN, 1);
    clicked1 = new Command("", Command.SCREEN, 1);
    playscmd = new Command("", Command.SCREEN, 1);
    stopscmd = new Command("", Command.SCREEN, 1);
    autolinecmd = new Command("", Command.SCREEN, 1); 
    open = 0;
    start = 0;
    loop = 0;
    res = null;

 // Draws the loading graphics...
    G.drawImage(Image.createImage("/wait.png"), I.getWidth() / 2 - 42, I.getHeight() / 2 - 11, Graphics.TOP | Graphics.LEFT);
    T.repaint();
    T.serviceRepaints();

 // Loads the game at first picture...
    blok = 1;
    y = 0;
    // Placing the left edge 64 px left of centre centres a 128 px wide picture.
    x = (I.getWidth() / 2) - 64;
    blokimg = Image.createImage("/Nodbeh1.png");

 // Repaints the screen...
    T.repaint();
    T.serviceRepaints();

 // Enables the main menu...
    com = 1;

 // Loads the sound feature
    soundstate = 1;
    res = S.res("/Nodbeh.amr");
    open = P.open("/Nodbeh.amr", "audio/amr");
    loop = P.loop(-1);
    do {
 // Tests if main menu on/off
      if(com == 1) {
        FW.CD.removeCommand(stopcmd); 
        exitcmd = new Command("Exit",Command.EXIT, 5);
        startcmd = new Command("Restart(1)",Command.SCREEN, 1);
        autocmd = new Command("AutoScroll Page(9)", Command.SCREEN, 2);
        autolinecmd = new Command("AutoScroll Line(7)",Command.SCREEN, 3);
        FW.CD.addCommand(exitcmd);
        FW.CD.addCommand(startcmd);
        FW.CD.addCommand(autocmd);
        FW.CD.addCommand(autolinecmd);

 // Adds the sound command matching the sound state to the menu.
        if(soundstate == 1 & res != null) {
 // Creates the play sound command.
          playscmd = new Command("Play Sound",Command.SCREEN, 4);
          FW.CD.addCommand(playscmd);
        }
        // soundstate only becomes 2 in sound(), which requires res, so no res check is needed here.
        if(soundstate == 2) {
 // Creates the stop sound command.
          stopscmd = new Command("Stop Sound",Command.SCREEN, 4);
          FW.CD.addCommand(stopscmd); }
        com = 0; }
      sound();
      // KP stays set until release, so held keys repeat each pass, and key 0 only stops if held
      // while it is polled.
      keycode = KP;

 // Check if any direction is pressed to move the picture.
 // Tests if the up key is pressed.
      if((keycode != 0 ? T.getGameAction(keycode) : 0) == Canvas.UP) {
        y += 1;
 // Limits that you can't go pass the first picture.
        if(y >= 0 & blok == 1) {
          y = 0; }
      }
 // Tests if the down key is pressed.
      if((keycode != 0 ? T.getGameAction(keycode) : 0) == Canvas.DOWN) {
        y -= 1;
 // Limits that you can't go pass the last picture.
        if(y <= (-1048) & blok == 8) {
          y = -1048; }
      }

 // Check if a command is clicked & execute it.
      synchronized(FW.fw) {
        clicked = FW.LC;
        // Clearing the shared field consumes the command, so each click is handled only once.
        FW.LC = null; }
      if(clicked == startcmd | keycode == Canvas.KEY_NUM1) {
 // Loads the first picture
        y = 0;
        blokimg = Image.createImage("/Nodbeh1.png");
        blok = 1; }			  			

 // Switches the drawn picture after the block switch limit...
      turn();
      G.setColor(255, 255, 255);
      G.fillRect(0, 0, I.getWidth(), I.getHeight());
      G.drawImage(blokimg, x, y, Graphics.TOP | Graphics.LEFT);
      T.repaint();
      T.serviceRepaints();

 // Tests if the 'autoscroll 1 line' command is clicked or 7 key.
      if(clicked == autolinecmd| keycode == Canvas.KEY_NUM7) {
 // Autoscroll line by line until the stop command or '0 key' is pressed.
        com = 0;
        exitauto = 0;
        do {
 // Replaces the menu with the stop command once.
          if(com == 0) {
            FW.CD.removeCommand(exitcmd); 
            FW.CD.removeCommand(startcmd); 
            FW.CD.removeCommand(autocmd); 
            FW.CD.removeCommand(autolinecmd); 
            FW.CD.removeCommand(playscmd);
            FW.CD.removeCommand(stopscmd);
            stopcmd = new Command("Stop(0)",Command.SCREEN, 1);
            FW.CD.addCommand(stopcmd);
            com = 1; }
 // Scrolls down the code.
          y -= 22;
  // Limits that you can't go pass the last picture.
          if(y <= (-1048) & blok == 8) {
            y = -1048;
            exitauto = 1; }
  // Switches the drawn picture after the block switch limit.
          turn();
  // Waits between steps until the time runs out or stop is pressed.
          i = 1;
          do {
            ok = 0;
            synchronized(FW.fw) {
              clicked1 = FW.LC;
              FW.LC = null; }
            keycode = KP;

            Thread.sleep(100);
            i++;
            // With a step of 1, this waits 19 sleeps, about 1.9 s, unless stop comes first.
            if(i >= 20 | clicked1 == stopcmd|keycode == Canvas.KEY_NUM0) {
              ok = 1; }
          } while(ok != 1);
          G.setColor(255, 255, 255);
          G.fillRect(0, 0, I.getWidth(), I.getHeight());
          G.drawImage(blokimg, x, y, Graphics.TOP | Graphics.LEFT);
          T.repaint();
          T.serviceRepaints();
          // Even after stop or the end clamp, the loop still finishes the wait and redraws, so the
          // last position is shown before returning.
          if(clicked1 == stopcmd | exitauto == 1|keycode == Canvas.KEY_NUM0) {
            exitauto = 2; }
        } while(exitauto != 2);
      }

 // Tests if the 'autoscroll 1 page' command is clicked or 9 key.
      if(clicked == autocmd | keycode == Canvas.KEY_NUM9) {
 // Autoscroll page by page until the stop command or '0 key' is pressed.
        com = 0;
        exitauto = 0;
        do {
 // Replaces the menu with the stop command once.
          if(com == 0) {
            FW.CD.removeCommand(exitcmd); 
            FW.CD.removeCommand(startcmd); 
            FW.CD.removeCommand(autocmd); 
            FW.CD.removeCommand(autolinecmd); 
            FW.CD.removeCommand(playscmd);
            FW.CD.removeCommand(stopscmd);
            stopcmd = new Command("Stop(0)",Command.SCREEN, 1);
            FW.CD.addCommand(stopcmd);
            com = 1; }
 // Scrolls down the code.
          y -=	(I.getHeight() - 23);
  // Limits that you can't go pass the last picture.
          if(y <= (-1048) & blok == 8) {
            y = -1048;
            exitauto = 1; }
  // Switches the drawn picture after the block switch limit.
          turn();
          i = 1;
          do {
            ok = 0;
            synchronized(FW.fw) {
              clicked1 = FW.LC;
              FW.LC = null; }
            keycode = KP;
 // Waits between steps until the time runs out or stop is pressed.
            Thread.sleep(100);
            if(I.getHeight() > 170) {
 // Step size for taller screens.
              i += 2; }
            if(I.getHeight() <= 170) {
 // Step size for smaller screens.
              i += 3; }
            // i starts at 1, so the wait is about 150 sleeps (15 s) on tall screens and 100 sleeps
            // (10 s) on short ones, unless stop comes first.
            if(i >= 300 | clicked1 == stopcmd|keycode == Canvas.KEY_NUM0) {
              ok = 1; }
          } while(ok != 1);
          G.setColor(255, 255, 255);
          G.fillRect(0, 0, I.getWidth(), I.getHeight());
          G.drawImage(blokimg, x, y, Graphics.TOP | Graphics.LEFT);
          T.repaint();
          T.serviceRepaints();
          if(clicked1 == stopcmd | exitauto == 1|keycode == Canvas.KEY_NUM0) {
            exitauto = 2; }
        } while(exitauto != 2);
      }

 // Tests if the exit command is clicked then executes the app exit command.
    } while(clicked != exitcmd);
    FW.fw.destroyApp(true);
  }
}
