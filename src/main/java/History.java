/*
 * Shows earlier commands in a dialog centred on the screen and copies a chosen one into the
 * command pane that the caller puts into txtCommand. SetParams fills the list. A mouse click
 * copies the selected entry, Enter copies it and closes, Escape only closes, and the close box
 * goes through the same closeDialog. txtCommand must be set before any click or Enter, because
 * both write into it directly.
 */
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Lists the command history. A click puts the entry into the command pane, Enter does the same and
 * closes the dialog, Escape only closes it.
 */
public class History extends javax.swing.JDialog {

  public javax.swing.JTextPane txtCommand;

  public History(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  public void SetParams(Vector Command) {
    // setListData replaces the whole contents of the list with the given Vector's entries.
    lstHistory.setListData(Command);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    lstHistory = new javax.swing.JList();

    setTitle("Command History");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    // Single selection makes getSelectedValue name the one entry to copy.
    lstHistory.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    lstHistory.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
    lstHistory.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        lstHistoryClick(evt);
      }
    });
    lstHistory.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        HistKeyReleased(evt);
      }
    });
    jScrollPane1.setViewportView(lstHistory);

    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the 500x300 dialog; on a 1920x1080 screen, for example, it sits at (710, 390).
    setBounds((screenSize.width-500)/2, (screenSize.height-300)/2, 500, 300);
  }//GEN-END:initComponents

  final void lstHistoryClick(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstHistoryClick
    // The null check covers a click when nothing is selected, such as on an empty history.
    if (lstHistory.getSelectedValue() != null)
      txtCommand.setText(lstHistory.getSelectedValue().toString());
  }//GEN-LAST:event_lstHistoryClick

  final void HistKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_HistKeyReleased
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && lstHistory.getSelectedValue() != null) {
      txtCommand.setText(lstHistory.getSelectedValue().toString());
      closeDialog(null);
    }
    // This is a separate check, but a key code can match only one of the two cases.
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
      closeDialog(null);
  }//GEN-LAST:event_HistKeyReleased

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JList lstHistory;
}
