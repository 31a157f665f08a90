/**
 * Shows the text of an error. Not modal, so the caller goes on after show().
 */
public class ErrorMessage extends javax.swing.JDialog {

  /**
   * Public because callers write the error text straight into it; the class has no setter for it.
   */
  public javax.swing.JTextPane txtException;

  public ErrorMessage() {
    initComponents();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    txtException = new javax.swing.JTextPane();
    jPanel1 = new javax.swing.JPanel();
    cmdOK = new javax.swing.JButton();

    setTitle("Error");
    // Closing from the title bar disposes the dialog, just as OK does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    txtException.setEditable(false);
    txtException.setForeground(java.awt.Color.red);
    txtException.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
    jScrollPane1.setViewportView(txtException);
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    cmdOK.setText("OK");
    cmdOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
      }
    });
    jPanel1.add(cmdOK);
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    // Fixed at 500 by 300 pixels; long error text scrolls in the centre pane and does not enlarge
    // the window.
    setSize(500, 300);
  }//GEN-END:initComponents

  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton cmdOK;
}
