/*
 * Shows a small borderless dialog listing the given entries and inserts the user's picks into the
 * text pane txtCommand at its caret. The caller must set txtCommand before calling getSelection,
 * which fills the list, shows the dialog and returns the last inserted text; when the dialog is
 * modal, show() waits until it closes. On opening, a 20 ms one-shot timer moves the dialog to the
 * caller's rectangle. A click inserts the entry, with a comma before every entry after the first;
 * Enter inserts it without a comma and closes the dialog; Escape only closes it.
 */
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class Select extends javax.swing.JDialog {

  public javax.swing.JTextPane txtCommand;
  public javax.swing.JList lstObjects = null;

  /**
   * Screen area from the caller; the startup timer uses its x, y and height.
   */
  private java.awt.Rectangle Rect;
  private String strSelected = "";
  /**
   * True until the first click, so only later clicks add ", " before the entry; clicking a and
   * then b inserts "a" and then ", b".
   */
  private boolean fFirst = true;

  java.awt.Frame MyParent = null;

  public Select(java.awt.Frame parent, java.awt.Rectangle pRect, boolean modal) {
    super(parent, modal);
    initComponents();
    MyParent = parent;
    Rect = pRect;
  }

  public String getSelection(Vector Command) {
    lstObjects = new JList(  Command );
    lstObjects.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
    getContentPane().add( new JScrollPane(lstObjects), "Center");

    lstObjects.requestFocus();

    // Wir setzten noch einen MouseListener und Einen tastaturdruck
    lstObjects.addMouseListener(
      new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
          lstObjectsClick(evt);
        }
      }
    );

    lstObjects.addKeyListener( new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        lstObjectsKeyReleased(evt);
      }
    });
    this.show();
    // strSelected holds only the last text inserted, not the whole sequence.
    return this.strSelected;
  }

  final void lstObjectsClick(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstObjectsClick
    String szCommand = lstObjects.getSelectedValue().toString();

    if( !this.fFirst )
      szCommand = ", " + szCommand;

    this.ShowSelection( szCommand );
    this.strSelected = szCommand;
    this.fFirst = false;
    return;
  }//GEN-LAST:event_lstObjectsClick

  final void lstObjectsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_lstObjectsKeyReleased
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // Enter inserts the selection, if there is one, without a comma prefix and closes the
      // dialog at once.
      if (lstObjects.getSelectedValue() != null) {
        String szCommand = lstObjects.getSelectedValue().toString();
        this.ShowSelection( szCommand );
        this.strSelected = szCommand;
      }
      this.closeDialog( null );
    }
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
      closeDialog(null);
    return;
  }//GEN-LAST:event_lstObjectsKeyReleased


  private void initComponents() {//GEN-BEGIN:initComponents
    tmrStartup = new org.netbeans.examples.lib.timerbean.Timer();

    tmrStartup.setDelay(20);
    tmrStartup.setOnceOnly(true);
    tmrStartup.addTimerListener(new org.netbeans.examples.lib.timerbean.TimerListener() {
      public void onTime(java.awt.event.ActionEvent evt) {
        tmrStartup(evt);
      }
    });

    setTitle("");
    setResizable(false);
    setUndecorated(true);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
      public void windowOpened(java.awt.event.WindowEvent evt) {
        windowopen(evt);
      }
    });

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setBounds((screenSize.width-400)/2, (screenSize.height-300)/2, 400, 300);
  }//GEN-END:initComponents

 private void tmrStartup(java.awt.event.ActionEvent evt) {
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

    try {
      this.setLocation( Rect.x, Rect.y );
      // The width is a fifth of the screen, for example 320 pixels on a 1600-pixel-wide screen.
      this.setSize( screenSize.width / 5, Rect.height);
      this.show();
    } catch (Exception ex) {
      System.out.println( ex.getMessage() );
    }
    return;
  }

  final void windowopen(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_windowopen
    tmrStartup.start();
  }//GEN-LAST:event_windowopen

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    new History(new javax.swing.JFrame(), true).show();
  }
  private void ShowSelection(String strSelection){
      // Den Rest des Strings setzen wir wieder zusammen
      int nCaretPosition=txtCommand.getCaretPosition();
      String strCommand = txtCommand.getText();
      // Text before the caret is kept as it is; the rest is trimmed and placed after the selection
      // and one space. With "select from t" and the caret at 7, inserting "name" gives "select
      // name from t" with the caret at 12.
      String strCommand1 = strCommand.substring(0,nCaretPosition);
      String strCommand2 = strCommand.substring(nCaretPosition);

      txtCommand.setText(strCommand1 + strSelection + " " + strCommand2.trim() );
      txtCommand.setCaretPosition(strCommand1.length() + strSelection.length() +1);
    }

  private org.netbeans.examples.lib.timerbean.Timer tmrStartup;

}
