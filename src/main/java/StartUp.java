/**
 * Starts the program by creating and showing the main form.
 */
public class StartUp {
 public static void main(String[] args) {
    MainForm mf = new MainForm();
    mf.show();
  }
}
