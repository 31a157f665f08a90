/*
 * Shows the result of a stored SQL command in a window whose upper pane lists the host, database,
 * user and command and whose lower pane holds the result grid. setparams must be called before the
 * window opens, because opening runs the first refresh from the stored settings. Each refresh,
 * whether from F5, the menu or the repeating timer, opens a new connection, splits the command
 * into statements and runs them. When there is exactly one statement and it returns a result set,
 * the grid is rebuilt as a table; errors replace it with text. The title then shows the refresh
 * time and the command's first line, cut to 40 characters.
 */
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ResultWindow extends JFrame {

  /*** Globals ***/
  String conHost;
  String conUser;
  String conPassword;
  String conDatabase;
  String conDBType;
  String szCommand;

  String m_strCurrentCommand;
  String m_strTableStatement;
  boolean m_fGridResult ;
  boolean blnResultForm;

  /**
   * Column names of the last grid built by DoExecute; it is replaced, not merged, on each
   * single-statement refresh.
   */
  String[] ColumnsHeader;
  /**
   * Cell text of the last grid, indexed as [row][column]; SQL NULL cells hold null.
   */
  String[][] Values;

  Vector CommandBuffer = new Vector();
  Vector VersionInfo = new Vector();

  int CommandPointer=0;

  /**
   * Row and column counts of Values after the last grid build.
   */
  int MaxRows=0;
  int MaxCols=0;



  public ResultWindow() {
    initComponents();
  }

  /**
   * Stores the settings that every later refresh reuses and writes host, database, user and
   * command into the upper pane; the password is stored but not displayed. WindowOpen refreshes at
   * once, so this must run before the window is shown.
   */
  public void setparams(String host, String user, String password, String database, String dbType, String command) {
    this.conHost = host;
    this.conUser = user;
    this.conPassword = password;
    this.conDatabase = database;
    this.conDBType = dbType;
    this.szCommand = command;

    StringBuffer szInfo = new StringBuffer();
    StringBuffer szInfotext = szInfo.append("Host    : ").append( host ).append("\n")
                          .append("Database: ").append( database ).append("\n")
                          .append("User    : ").append( user ).append("\n")
                          .append("Command : ").append( this.szCommand );
    txtCommand.setText( szInfotext.toString() );
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    tmrRefresh = new org.netbeans.examples.lib.timerbean.Timer();
    tmrrepaint = new org.netbeans.examples.lib.timerbean.Timer();
    jPanel1 = new javax.swing.JPanel();
    jSplitPane3 = new javax.swing.JSplitPane();
    jScrollPane2 = new javax.swing.JScrollPane();
    txtCommand = new javax.swing.JTextPane();
    jScrollPane3 = new javax.swing.JScrollPane();
    GridPanel = new javax.swing.JPanel();
    jMenuBar2 = new javax.swing.JMenuBar();
    mnuRefresh1 = new javax.swing.JMenu();
    mnu1Sec = new javax.swing.JCheckBoxMenuItem();
    mnu5Sec = new javax.swing.JCheckBoxMenuItem();
    mnu10Sec = new javax.swing.JCheckBoxMenuItem();
    mnu30Sec = new javax.swing.JCheckBoxMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    mnuMan = new javax.swing.JMenuItem();

    // A 5000 ms default, the same as the 5-second item; each interval handler sets its own delay
    // before it starts the timer.
    tmrRefresh.setDelay(5000);
    tmrRefresh.addTimerListener(new org.netbeans.examples.lib.timerbean.TimerListener() {
      public void onTime(java.awt.event.ActionEvent evt) {
        RefreshTimer(evt);
      }
    });

    // Fires a single time per start; its handler nudges the frame size to force a new layout.
    tmrrepaint.setOnceOnly(true);
    tmrrepaint.addTimerListener(new org.netbeans.examples.lib.timerbean.TimerListener() {
      public void onTime(java.awt.event.ActionEvent evt) {
        tmrrepaint(evt);
      }
    });

    getContentPane().setLayout(new java.awt.GridLayout(1, 0));

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent evt) {
        WindowActivate(evt);
      }
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
      public void windowOpened(java.awt.event.WindowEvent evt) {
        WindowOpen(evt);
      }
    });

    jPanel1.setLayout(new java.awt.GridLayout(1, 1));

    jSplitPane3.setBackground(java.awt.SystemColor.activeCaptionBorder);
    jSplitPane3.setBorder(null);
    // The divider sits 100 pixels down, which leaves the upper pane room for the four lines of
    // connection text.
    jSplitPane3.setDividerLocation(100);
    jSplitPane3.setDividerSize(2);
    jSplitPane3.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jScrollPane2.addContainerListener(new java.awt.event.ContainerAdapter() {
      public void componentAdded(java.awt.event.ContainerEvent evt) {
        GridPanelComponentAdd(evt);
      }
    });

    txtCommand.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    txtCommand.setEditable(false);
    txtCommand.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
    txtCommand.setDisabledTextColor(new java.awt.Color(102, 102, 102));
    jScrollPane2.setViewportView(txtCommand);

    jSplitPane3.setLeftComponent(jScrollPane2);

    GridPanel.setLayout(new java.awt.GridLayout(1, 0));
    GridPanel.setPreferredSize(new java.awt.Dimension(50, 50));
    jScrollPane3.setViewportView(GridPanel);

    jSplitPane3.setRightComponent(jScrollPane3);

    jPanel1.add(jSplitPane3);

    getContentPane().add(jPanel1);

    mnuRefresh1.setText("Result Refresh");
    mnuRefresh1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuRefresh1ActionPerformed(evt);
      }
    });

    mnu1Sec.setText("1 second");
    mnu1Sec.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnu1SecAction(evt);
      }
    });

    mnuRefresh1.add(mnu1Sec);

    mnu5Sec.setText("5 seconds");
    mnu5Sec.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnu5SecAction(evt);
      }
    });

    mnuRefresh1.add(mnu5Sec);

    mnu10Sec.setText("10 seconds");
    mnu10Sec.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        Second10Action(evt);
      }
    });

    mnuRefresh1.add(mnu10Sec);

    mnu30Sec.setText("30 seconds");
    mnu30Sec.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        Second30Action(evt);
      }
    });

    mnuRefresh1.add(mnu30Sec);

    mnuRefresh1.add(jSeparator1);

    // F5 triggers "Refresh now" with no modifiers.
    mnuMan.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
    mnuMan.setText("Refresh now");
    mnuMan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuManRefresh(evt);
      }
    });

    mnuRefresh1.add(mnuMan);

    jMenuBar2.add(mnuRefresh1);

    setJMenuBar(jMenuBar2);

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centres an initial 640x250 frame, which WindowOpen later enlarges; on a 1920x1080 screen the
    // frame is placed at (640, 415).
    setBounds((screenSize.width-640)/2, (screenSize.height-250)/2, 640, 250);
  }//GEN-END:initComponents

  private void mnuManRefresh(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuManRefresh
  {//GEN-HEADEREND:event_mnuManRefresh
    // GridRefresh swaps the panel's child, so hiding and reshowing the panel makes Swing lay out
    // and paint the new table or message.
    GridRefresh();
    GridPanel.setVisible(false);
    GridPanel.setVisible(true);
    GridPanel.repaint();
    return;
  }//GEN-LAST:event_mnuManRefresh

  private void tmrrepaint(java.awt.event.ActionEvent evt)//GEN-FIRST:event_tmrrepaint
  {//GEN-HEADEREND:event_tmrrepaint
    // Shrinking by one pixel and growing back forces the frame to revalidate, with no net change
    // in size.
    setSize(getSize().width-1,getSize().height-1);
    setSize(getSize().width+1,getSize().height+1);
    return;
  }//GEN-LAST:event_tmrrepaint

  private void Second30Action(java.awt.event.ActionEvent evt)//GEN-FIRST:event_Second30Action
  {//GEN-HEADEREND:event_Second30Action
    // The four interval items behave as a radio group set up by hand. Ticking one sets the delay
    // in milliseconds, starts the timer and unticks the other three; unticking the current one
    // stops automatic refresh.
    if (mnu30Sec.isSelected()) {
      tmrRefresh.setDelay(30000);
      tmrRefresh.start();
      mnu1Sec.setSelected(false);
      mnu5Sec.setSelected(false);
      mnu10Sec.setSelected(false);
    } else
        tmrRefresh.stop();
    return;
  }//GEN-LAST:event_Second30Action

  private void mnu5SecAction(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnu5SecAction
  {//GEN-HEADEREND:event_mnu5SecAction
    // Same scheme as the 30-second item, with a 5000 ms delay.
    if (mnu5Sec.isSelected()) {
      tmrRefresh.setDelay(5000);
      tmrRefresh.start();
      mnu1Sec.setSelected(false);
      mnu30Sec.setSelected(false);
      mnu10Sec.setSelected(false);
    } else
        tmrRefresh.stop();
    return;
  }//GEN-LAST:event_mnu5SecAction

  private void mnu1SecAction(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnu1SecAction
  {//GEN-HEADEREND:event_mnu1SecAction
    // Same scheme, with a 1000 ms delay.
    if (mnu1Sec.isSelected()) {
      tmrRefresh.setDelay(1000);
      tmrRefresh.start();
      mnu30Sec.setSelected(false);
      mnu5Sec.setSelected(false);
      mnu10Sec.setSelected(false);
    } else
        tmrRefresh.stop();
    return;
  }//GEN-LAST:event_mnu1SecAction

  private void mnuRefresh1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuRefresh1ActionPerformed
  {//GEN-HEADEREND:event_mnuRefresh1ActionPerformed
  }//GEN-LAST:event_mnuRefresh1ActionPerformed

  private void Second10Action(java.awt.event.ActionEvent evt)//GEN-FIRST:event_Second10Action
  {//GEN-HEADEREND:event_Second10Action
    // Same scheme, with a 10000 ms delay.
    if (mnu10Sec.isSelected()) {
      tmrRefresh.setDelay(10000);
      tmrRefresh.start();
      mnu1Sec.setSelected(false);
      mnu5Sec.setSelected(false);
      mnu30Sec.setSelected(false);
    } else
        tmrRefresh.stop();
    return;
  }//GEN-LAST:event_Second10Action

  final void GridPanelComponentAdd(java.awt.event.ContainerEvent evt) {//GEN-FIRST:event_GridPanelComponentAdd
  }//GEN-LAST:event_GridPanelComponentAdd

  final void WindowActivate(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_WindowActivate
  }//GEN-LAST:event_WindowActivate

  /**
   * Runs the same steps as the F5 handler on every tick of tmrRefresh.
   */
  private void RefreshTimer(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RefreshTimer
    GridRefresh();
    GridPanel.setVisible(false);
    GridPanel.setVisible(true);
    GridPanel.repaint();
    return;
  }//GEN-LAST:event_RefreshTimer

  final void WindowOpen(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_WindowOpen
    // Loads main.gif from beside this class as the frame icon, then runs the first refresh from
    // the settings given to setparams.
    java.net.URL url = getClass().getResource( "main.gif" );
    java.awt.Image image = java.awt.Toolkit.getDefaultToolkit().getImage( url );
    this.setIconImage(image);
    GridRefresh();

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Resizes the window to two thirds of the screen and centres it; on 1920x1080 that gives
    // 1280x720 at (320, 180).
    int w = screenSize.width * 2 / 3;
    int h = screenSize.height * 2 / 3;

    this.setSize(w,h);
    this.setLocation( (screenSize.width - w) / 2, (screenSize.height - h) / 2 );
    this.show();
  }//GEN-LAST:event_WindowOpen

  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    // A closed window is not shown again, so its refresh ends with it.
    tmrRefresh.stop();
  }//GEN-LAST:event_exitForm

  private void GridRefresh() {
    // The time is taken before DoExecute, so the title records when this refresh started rather
    // than when it finished.
    Date dt = new Date( System.currentTimeMillis());
    Object [] arguments = {dt};

    DoExecute();

    String szTemp = this.szCommand;
    // indexOf > 0 cuts at a newline only if it comes after the first character. For example,
    // "select *\nfrom t" becomes "select *", but a command that starts with a newline is kept
    // whole and only cut to 40 characters.
    if( this.szCommand.indexOf('\n') > 0 )
    {
      szTemp = this.szCommand.substring( 0, this.szCommand.indexOf('\n') );
    }

    if( szTemp.length() > 40 )
    {
      szTemp = szTemp.substring( 0, 40 );
    }
    // Formats the same Date twice, with the default locale's medium date style and medium time
    // style.
    String szTimeStamp = MessageFormat.format("{0,date} {0,time}", arguments );
    setTitle( new StringBuffer().append( szTimeStamp ).append(" - ").append( szTemp ).toString() );
  }

  /**
   * Opens a new connection on every call and closes it at the end, so each refresh reads current
   * data. A failure replaces the grid with its text.
   */
  public void DoExecute()
  {
    String strDatabasetype = "";
    Connection conn=null;

    try{
      // The container built from conDBType opens the connection and reports a type name, which
      // StatementFabrik receives along with the command text.
      DatabaseContainer dbCon = new DatabaseContainer(conDBType);
      conn = dbCon.createConnection(conHost,conDatabase,conUser,conPassword);
      strDatabasetype = dbCon.getDatabasetype();

      if( conn!=null)
      {
        StatementFabrik sf = new StatementFabrik(this.szCommand,strDatabasetype);
        Vector vecStatement = new Vector();
        // getStatements fills the vector and returns it; the statements then run one after another
        // on this single connection.
        vecStatement = sf.getStatements(vecStatement);

        for (int scount = 0; scount < vecStatement.size(); scount++){
          String strCommand = vecStatement.elementAt(scount).toString();

          m_strCurrentCommand = strCommand;
          // create a new SQLWrapper (Instance)
          SQLWrapper m_sql1 = new SQLWrapper(conn);

          // ExecuteSQL is true only when the statement returns a result set; updates and DDL fall
          // through and show nothing.
          if( m_sql1.ExecuteSQL(strCommand)){
            ResultSet rset1 = m_sql1.getResultSet();

            // Statement mit den Spaltennamen aus dem Ergebnis ableiten
            m_strTableStatement = m_sql1.getStatementFromResult();

            // With several statements, each result set is only walked to count its rows, and the
            // lower pane keeps whatever it showed before.
            if (vecStatement.size() > 1) {
              //Anzahl der Zeilen ermitteln
              rset1.first();
              int RowCount = 0;
              do {
                RowCount++;
              }
              while (rset1.next());
            } else {
              // handle SELECT statement (append resultset in a table)
              m_fGridResult = true;

              try {
                rset1.first();
                // On an empty result the count still reaches 1, because the loop body runs before
                // next() is checked. The later getString then has no current row and throws, and
                // the catch below shows "No rows returned."
                int RowCount = 0;
                do {
                  RowCount++;
                }
                while (rset1.next());

                ResultSetMetaData rf = rset1.getMetaData();
                int ColumnCount=rf.getColumnCount();

                // Arrays are sized from the first pass. Each ColumnLength entry starts at its
                // header's length and grows to the longest non-null cell text in that column.
                ColumnsHeader=new String[ColumnCount];
                Values=new String[RowCount][ColumnCount];
                int []ColumnLength = new int[ColumnCount];

                MaxRows=RowCount;
                MaxCols=ColumnCount;
                int k=1;
                int i=0;

                for (k=1;k<=ColumnCount;k++) {
                  ColumnsHeader[k-1]=rf.getColumnName(k);
                  ColumnLength[k-1]=ColumnsHeader[k-1].length();
                }

                // Rewinds to the first row for a second pass that copies each cell as text; i
                // counts rows from 0.
                rset1.first();
                do{
                  for (k=1;k<=ColumnCount;k++) {
                    Values[i][k-1]=rset1.getString(k);

                    // Null cells stay null in Values and do not affect the column width.
                    if( Values[i][k-1]!= null){
                      if (ColumnLength[k-1]<Values[i][k-1].length()) {
                        ColumnLength[k-1]=Values[i][k-1].length();
                      }
                    }
                  }
                  i++;
                }
                while (rset1.next());

                JTable ResultTable = new JTable(Values,ColumnsHeader);

                TableColumnModel cm = ResultTable.getColumnModel();
                ResultTable.setShowGrid( false );

                ResultTable.setRowSelectionAllowed(true);
                // Keeps the preferred widths set below instead of squeezing the columns to fit, so
                // the scroll pane can scroll sideways.
                ResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                // Clears the old table or message first; with GridLayout(1, 1), the single scroll
                // pane fills the whole panel.
                GridPanel.removeAll();
                GridPanel.setLayout(new GridLayout(1, 1));
                GridPanel.add( new JScrollPane(ResultTable) );

                ResultTable.setAutoscrolls(true);

                // Spaltenbreite nach dem längsten Eintrag setzen
                for (k=1;k<=ColumnCount;k++) {
                  TableColumn column = cm.getColumn( k - 1 );
                  int size = ColumnLength[k-1];

                  // Allows about 10 pixels per character plus 10; a column whose longest text has
                  // 12 characters gets 130 pixels.
                  column.setPreferredWidth( size*10 + 10);
                  column.setMaxWidth(32000);
                  column.setMinWidth(1);
                }
              } catch (Exception ex) {
                showTextResult("No rows returned.");
              }
            }
            // The result set is closed after each statement; the connection itself is closed in
            // the finally block.
            rset1.close();

          }
        }
      }
      else
        showTextResult("Errors occured: no connection to " + conDatabase + " on " + conHost);
    }catch(Exception ex){
      // Handles any exception that the grid block's own catch does not; the remaining statements
      // are skipped and the exception text replaces the grid.
      showTextResult("Errors occured " + ex.toString());
    }finally{
      // Errors from closing are ignored, so they cannot replace a result that is already shown.
      try { if (conn != null) conn.close(); } catch (Exception ex) {}
    }
  }

  /**
   * Replaces the grid with a read-only view of the message, using the same layout as the table, so
   * the next successful refresh can swap it out again.
   */
  private void showTextResult(String p_strMessage) {
    javax.swing.JTextPane txtMessage = new javax.swing.JTextPane();
    txtMessage.setText(p_strMessage);
    GridPanel.removeAll();
    GridPanel.setLayout(new GridLayout(1, 1));
    GridPanel.add(new JScrollPane(txtMessage));
  }

  public static void main(String[] args) {
    new ResultWindow().show();
  }

  /**
   * Lower pane; on each refresh its single child is replaced by either the result table or a
   * message.
   */
  private javax.swing.JPanel GridPanel;
  private javax.swing.JMenuBar jMenuBar2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSplitPane jSplitPane3;
  private javax.swing.JCheckBoxMenuItem mnu10Sec;
  private javax.swing.JCheckBoxMenuItem mnu1Sec;
  private javax.swing.JCheckBoxMenuItem mnu30Sec;
  private javax.swing.JCheckBoxMenuItem mnu5Sec;
  private javax.swing.JMenuItem mnuMan;
  private javax.swing.JMenu mnuRefresh1;
  /**
   * Repeating timer behind automatic refresh; its delay comes from whichever interval item is
   * ticked.
   */
  private org.netbeans.examples.lib.timerbean.Timer tmrRefresh;
  private org.netbeans.examples.lib.timerbean.Timer tmrrepaint;
  private javax.swing.JTextPane txtCommand;
}
