/**
 * About box: the program's name and the version lines of the connected database.
 */
public class AboutBox extends javax.swing.JDialog {

  /**
   * Builds the whole dialog at once; the database pane stays empty until setDBInfo gives it text.
   */
  public AboutBox() {
    initComponents();
  }

  /**
   * Replaces the whole text of the pane; setEditable(false) blocks only the user's typing, so this
   * call still works.
   */
  public void setDBInfo(String strDBInfo) {
    txtDBInfo.setText(strDBInfo);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new javax.swing.JPanel();
    lblName = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtDBInfo = new javax.swing.JTextPane();
    jPanel2 = new javax.swing.JPanel();
    cmdOK = new javax.swing.JButton();

    setTitle("About DBTool");
    // Closing from the title bar disposes the dialog, just as the OK button does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    lblName.setForeground(java.awt.Color.blue);
    lblName.setText("DBTool Freeware by Acme Tools");
    jPanel1.add(lblName);
    getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

    txtDBInfo.setEditable(false);
    txtDBInfo.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
    jScrollPane1.setViewportView(txtDBInfo);
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    cmdOK.setText("OK");
    cmdOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
      }
    });
    jPanel2.add(cmdOK);
    getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

    // Fixed at 450 by 250 pixels; longer version text scrolls inside the centre pane instead of
    // growing the window.
    setSize(450, 250);
  }//GEN-END:initComponents

  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JLabel lblName;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextPane txtDBInfo;
  private javax.swing.JButton cmdOK;
}
