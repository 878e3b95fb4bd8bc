import java.io.InputStream;

public class S {

 // Gives the jar resource n, or null where there is none.
  public static InputStream res(String n) {
    return S.class.getResourceAsStream(n);
  }
}
