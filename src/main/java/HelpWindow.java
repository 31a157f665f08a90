/**
 * Lists the keys and actions of the main window and of its table list.
 */
public class HelpWindow extends javax.swing.JFrame {

  /**
   * Builds the whole window at construction; the help text is fixed HTML and nothing here changes
   * it later.
   */
  public HelpWindow() {
    initComponents();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    txtHelp = new javax.swing.JEditorPane();

    setTitle("DBTool Help");
    // Disposing on close ends only this frame, so help can be closed without touching the main
    // window.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    txtHelp.setEditable(false);
    // The content type is set before setText so that the string is read as HTML headings and
    // tables rather than shown as raw tags.
    txtHelp.setContentType("text/html");
    txtHelp.setText("<html><body>" +
        "<h3>Command window</h3><table>" +
        "<tr><td>F1</td><td>Help</td></tr>" +
        "<tr><td>F2 / F3</td><td>Previous / next command of the history (with Shift: append it)</td></tr>" +
        "<tr><td>F4</td><td>Expand the last query into its full column list</td></tr>" +
        "<tr><td>F5</td><td>Execute all statements (separated by ;)</td></tr>" +
        "<tr><td>CTRL-F5</td><td>Execute the statement under the cursor</td></tr>" +
        "<tr><td>Shift F5</td><td>Select * from the selected table</td></tr>" +
        "<tr><td>F9</td><td>Explain plan of the statement under the cursor</td></tr>" +
        "<tr><td>F11</td><td>Show the description of the selected table</td></tr>" +
        "<tr><td>F12</td><td>Show the constraints of the selected table</td></tr>" +
        "<tr><td>CTRL-I / CTRL-U</td><td>Create an insert / update statement for the selected table</td></tr>" +
        "<tr><td>CTRL-S</td><td>Pick a column of the selected table</td></tr>" +
        "<tr><td>CTRL-T</td><td>Pick a table</td></tr>" +
        "<tr><td>table. or alias.</td><td>Pick a column of that table (Options: Auto Columnpopup)</td></tr>" +
        "<tr><td>CTRL-W</td><td>Clear the command window</td></tr>" +
        "<tr><td>CTRL-L</td><td>Login</td></tr>" +
        "</table>" +
        "<h3>Table list</h3><table>" +
        "<tr><td>right mouse click</td><td>Table menu</td></tr>" +
        "<tr><td>F4</td><td>Refresh Table List</td></tr>" +
        "<tr><td>Shift F5</td><td>Select * from Table</td></tr>" +
        "<tr><td>F11</td><td>Show Table Description</td></tr>" +
        "<tr><td>F12</td><td>Show Table Constraints</td></tr>" +
        "<tr><td>CTRL-I</td><td>Create Insert for Table</td></tr>" +
        "<tr><td>CTRL-U</td><td>Create Update for Table</td></tr>" +
        "</table>" +
        "<p>${name} and ${name(parameter)} in a statement are replaced for the database type " +
        "from replacements.xml; the SQL menu holds the statements of sqlcommands.xml.</p>" +
        "</body></html>");
    // Puts the caret at the start so that the scroll pane opens at the first table, not wherever
    // setText left the caret.
    txtHelp.setCaretPosition(0);
    jScrollPane1.setViewportView(txtHelp);
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    // Fixed at 550 by 500 pixels; the two key tables scroll when they are longer.
    setSize(550, 500);
  }//GEN-END:initComponents

  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JEditorPane txtHelp;
}
