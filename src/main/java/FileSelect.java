/**
 * Parent window of the file chooser that the caller opens through dlgChoose; the title set here is
 * the chooser's title too.
 */
public class FileSelect extends javax.swing.JFrame {

  public javax.swing.JFileChooser dlgChoose = new javax.swing.JFileChooser();

  public FileSelect() {
    setSize(500, 350);
  }

  /**
   * Overridden so the frame and its chooser always carry the same title.
   */
  public void setTitle(String title) {
    super.setTitle(title);
    dlgChoose.setDialogTitle(title);
  }
}
