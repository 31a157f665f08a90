/*
 * Runs a Swing SQL client window. It keeps the connection settings from the login dialog, opens a
 * new JDBC connection for each database action, and shows results either as a JTable in GridPanel
 * or as text in txtMessage; m_fGridResult records which view is showing. Toolbar buttons, menu
 * items, keys in the command pane and the table list all lead to a few workers (DoExecute,
 * DoExecuteInternal, the description and constraint dispatchers, createPopUpMenue), and these
 * branch on conDBType for the mysql, oracle, oracle9i, postgresql and mssql dialects. Each text
 * run through DoExecute is appended to CommandBuffer, a history that F2 and F3 walk through via
 * CommandPointer. Display options, history and connection defaults are read from files in the
 * working directory at start-up, and the last two are written back on exit.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.netbeans.examples.lib.timerbean.Timer;
import org.netbeans.examples.lib.timerbean.TimerListener;

/**
 * In MainForm wird eigentlich das ganze Programm abgewickelt.
 * Verbindet aufbauen, SQL-Statements ausführen und Ergebnis übergeben.
 * Dazu gehören außerdem Methoden zum anzeigen der Tabellen, bzw. der
 * Tabellenspalte etc.
 */
public class MainForm extends JFrame {
    /**
     * Connection settings. Readdefault fills them from the file Default, and DoLogin replaces them
     * after a confirmed dialog. They are passed to every DatabaseContainer, ThoJaDBConnect,
     * TableBrowser and ResultWindow this class creates. SaveDefault writes all of them except
     * conPassword.
     */
    String conHost;
    String conUser;
    String conPassword;
    String conDatabase;
    String conName;
    /**
     * Compared case-insensitively with mysql, oracle, oracle9i, postgresql and mssql throughout.
     * Most table actions call equalsIgnoreCase on it directly, so it must be set before they run.
     */
    String conDBType;
    /**
     * DoFileSelect sets both after an approved choice. SavePathName is the full path that
     * SaveQuery, ReadQuery, SaveResult and SaveResultHTML open, and it also preselects the file in
     * the next chooser.
     */
    String SaveFileName;
    String SavePathName;
    /**
     * The last grid result as strings: header names, and cell values with SQL nulls kept as null.
     * SaveResult and SaveResultHTML read them back, using MaxRows and MaxCols as bounds.
     */
    String[] ColumnsHeader;
    String[][] Values;
    /**
     * Command history, oldest first. Each entry is the whole text given to DoExecute, or an entry
     * loaded by ReadCommandList. getCommandBuffer and DoShowHistory hand this same Vector to other
     * classes.
     */
    Vector CommandBuffer = new Vector();
    /**
     * Holds the version string from the last successful login, joined into the About box text. It
     * is cleared at each confirmed login.
     */
    Vector VersionInfo = new Vector();
    /**
     * A 1-based cursor into CommandBuffer for F2 and F3; the entry shown is CommandPointer-1.
     * ReadCommandList sets it one past the end, and DoExecute sets it to the size after an append.
     */
    int CommandPointer = 0;
    /**
     * Row and column counts of Values. The save methods loop up to them, so they must match the
     * arrays filled by the same run.
     */
    int MaxRows = 0;
    int MaxCols = 0;
  /**
   * When true, a single-statement result from DoExecute goes to a separate ResultWindow rather
   * than GridPanel. Settings.txt stores it as ResultWindow=1 or 0.
   */
  boolean blnResultForm = false;
  /**
   * When true, releasing '.' in the command pane starts timer1, and its tick opens the column
   * popup for the word before the dot. Settings.txt stores it as AutoextendColumns.
   */
  boolean m_fAutoextendColumns = true;
  /**
   * Separator between cells in SaveResult. Only a ColumnSeperator line in Settings.txt changes it,
   * and SaveOptions does not write such a line.
   */
  private String m_strColumnSeperator = ";";
  ThoJaDBConnect tdbconn;
  /**
   * Statement text the SQLWrapper reports for the last result set. SetCommand (F4 or Expand
   * Statement) copies it into the command pane.
   */
  private String m_strTableStatement = "";
  /**
   * The statement currently running. showTextResult prints it above each message, and the save
   * methods write it at the top of the file. The internal runners and Ctrl+W reset it to empty.
   */
  private String m_strCurrentCommand = "";
  /**
   * True while GridPanel holds a table. When showTextResult swaps in txtMessage it sets this to
   * false, so only the first message after a grid replaces the text and later ones append.
   */
  private boolean m_fGridResult = true;
  /**
   * Name of the table most recently picked in lstTables, set by the popup, menu and key handlers
   * and by the selection listener.
   */
  private String m_strTablename = "";
  /**
   * Tells DoShowSelectWindow and ColumnPopActionListener whether the popup lists tables, in which
   * case the pick is also selected in lstTables, or columns. createTablePopUpMenue sets it to true
   * and createColumnsPopUpMenue to false.
   */
  private boolean m_fIsTableSelection = false;
  /**
   * Supplies the names and, per dialect, the texts of the statement templates in the SQL menu.
   */
  StatementLexikon SQLLex = new StatementLexikon();
  /**
   * One item per template name. The constructor fills it and sets each item's action command to
   * its name.
   */
  JMenuItem mnuSQL[];
  /**
   * Text view that replaces the grid in GridPanel for messages; see showTextResult.
   */
  JTextPane txtMessage = new JTextPane();
  /**
   * Right-click menu of lstTables, filled in the constructor. A JMenuItem built from a label uses
   * that label as its action command, and TablePopActionListener matches on it.
   */
  JPopupMenu popTables = new JPopupMenu();
 private JPanel GridPanel;
  private JButton cmdExit;
  private JButton cmdExplainPlan;
  private JButton cmdGo;
  private JButton cmdHelp;
  private JButton cmdLogin;
  private JButton cmdReadQuery;
  private JButton cmdRefreshTables;
  private JButton cmdSaveResultAsHTML;
  private JButton cmdSaveResultAsText;
  private JButton cmdSession;
  private JButton cmdTableConstraint;
  private JButton cmdTableData;
  private JButton cmdTableDefinition;
  private JButton cmdWriteQuery;
  private JButton jButton10;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JMenuBar jMenuBar1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JSeparator jSeparator4;
  private JSeparator jSeparator5;
  private JSeparator jSeparator6;
  private JSeparator jSeparator7;
  private JSplitPane jSplitPane1;
  private JSplitPane jSplitPane3;
  private JToolBar jToolBar1;
  private JToolBar jToolBar2;
  private JToolBar jToolBar3;
  private JToolBar jToolBar4;
  private JToolBar jToolBar5;
  private JToolBar jToolBar6;
  JList lstTables;
  private JMenuItem mnuAbout;
  private JMenu mnuActions;
  private JCheckBoxMenuItem mnuAutoextendColumn;
  private JMenuItem mnuClearCommandWindow;
  private JMenuItem mnuCreateInsert;
  private JMenuItem mnuCreateUpdate;
  private JMenuItem mnuExecute;
  private JMenuItem mnuExecuteLine;
  private JMenuItem mnuExit;
  private JMenuItem mnuExpand;
  private JMenuItem mnuExplainPlan;
  private JMenu mnuFile;
  private JMenu mnuHelp;
  private JMenuItem mnuHelpIndex;
  private JMenuItem mnuHistory;
  private JMenuItem mnuLogin;
  private JMenu mnuOptions;
  private JMenuItem mnuQuerySave;
  private JMenuItem mnuReadQuery;
  private JMenuItem mnuRefreshTableList;
  private JMenuItem mnuResultSave;
  private JMenuItem mnuResultSaveHTML;
  private JCheckBoxMenuItem mnuResultWindow;
  private JMenu mnuSQLCommands;
  private JMenuItem mnuSessions;
  private JMenuItem mnuSettings;
  private JMenuItem mnuShowTableConstraint;
  private JMenuItem mnuShowTableData;
  private JMenuItem mnuShowTableDefinition;
  private JMenuItem mnuTableBrowser;
  private Timer timer1;
  private JTextPane txtCommand;
  private JTextField txtDatabase;
  private JTextField txtHost;
  private JTextField txtInfo;
  private JTextField txtUser;


    /** Creates new form MainForm */
    public MainForm() {
        // The order matters. initComponents creates every widget that later steps use, and
        // ReadOptions must run before the two check items are set from its flags. Any exception is
        // only printed, which leaves the frame partly set up.
        try {
            initComponents();
            // Read Options
            ReadOptions();
            // Syncs the Options menu check marks with the flags ReadOptions just loaded.
            mnuAutoextendColumn.setSelected(m_fAutoextendColumns);
            mnuResultWindow.setSelected(blnResultForm);
            // Set Tooltip for TableList
            lstTables.setToolTipText("<html><table><tr><td>right mouse click or</td></tr>" +
                    "<tr><td>F4 - Refresh Table List</td></tr>" +
                    "<tr><td>Shift F5 - Select * from Table</td></tr>" +
                    "<tr><td>F11- Show Table Description</td></tr>" +
                    "<tr><td>F12- Show Table Constraints</td></tr>" +
                    "<tr><td>CTRL-I - Create Insert for Table</td></tr>" +
                    "<tr><td>CTRL-U - Create Update for Table</td></tr>" +
                    "</table></html>"
                    );
            // The frame icon is looked up as main.gif relative to this class's package.
            URL url = getClass().getResource("main.gif");
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            setIconImage(image);
            // Create PopUp
            popTables.add("Table");
            popTables.addSeparator();
            // One listener serves all six entries and tells them apart by label, so any label
            // changed here must be changed to match in TablePopActionListener.
            TablePopActionListener tablePopListener = new TablePopActionListener();
            // PopupMenu entries
            JMenuItem entry[] = new JMenuItem[6];
            popTables.add(entry[0] = new JMenuItem("Show Data"));
            entry[0].addActionListener(tablePopListener);
            popTables.add(entry[1] = new JMenuItem("Show Column Defs."));
            entry[1].addActionListener(tablePopListener);
            popTables.add(entry[2] = new JMenuItem("Show Constraints"));
            entry[2].addActionListener(tablePopListener);
            popTables.add(entry[3] = new JMenuItem("Refresh Table List"));
            entry[3].addActionListener(tablePopListener);
            popTables.add(entry[4] = new JMenuItem("Create Insert Statement"));
            entry[4].addActionListener(tablePopListener);
            popTables.add(entry[5] = new JMenuItem("Create Update Statement"));
            entry[5].addActionListener(tablePopListener);
            // Builds the SQL menu from the lexicon: GetFirst, then GetNext until it returns null.
            // Each item carries its name as action command so SQLMenueActionListener can fetch the
            // text for the current dialect. The array is sized by GetCount, so the walk must not
            // return more names than that count.
            String strCommand = null;
            int nCount = 0;
            if ((nCount = SQLLex.GetCount()) > 0) {
                SQLMenueActionListener SQLMAL = new SQLMenueActionListener();
                mnuSQL = new JMenuItem[nCount];
                strCommand = SQLLex.GetFirst();
                mnuSQL[0] = new JMenuItem(strCommand);
                mnuSQL[0].setActionCommand(strCommand);
                mnuSQL[0].addActionListener(SQLMAL);
                mnuSQLCommands.add(mnuSQL[0]);
                // From here nCount is the next free array slot, slot 0 being filled above.
                nCount = 1;
                while ((strCommand = SQLLex.GetNext()) != null) {
                    mnuSQL[nCount] = new JMenuItem(strCommand);
                    mnuSQL[nCount].setActionCommand(strCommand);
                    mnuSQL[nCount].addActionListener(SQLMAL);
                    mnuSQLCommands.add(mnuSQL[nCount]);
                    nCount++;
                }
            }
            // Key bindings for the list itself (F4, Shift+F5, F11, F12, Ctrl+I, Ctrl+U). These are
            // separate from the command pane bindings in txtCommandKeyReleased.
            lstTables.addKeyListener(new TableListKeyListener());
            // Right mouse click opens the table popup
            lstTables.addMouseListener(new TablesPopupMouseAdapter(this));
            // Setting up ListSelectionListener
            // Set up for single selection
            ListSelectionModel listSelectionModel = lstTables.getSelectionModel();
            // Single selection means at most one table is selected, so getSelectedValue names
            // either that table or nothing (null). Every table action checks for null before use.
            listSelectionModel.clearSelection();
            listSelectionModel.addListSelectionListener(new TableListSelectionHandler());
            listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lstTables.setSelectionModel(listSelectionModel);
            // Set up full screen size
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            // Three quarters of the screen, centred. For example, 1600x900 gives 1200x675 placed
            // at (200,112). formWindowOpened applies a two-thirds size of its own.
            setSize(screenSize.width * 3 / 4, screenSize.height * 3 / 4);
            setLocation((screenSize.width - screenSize.width * 3 / 4) / 2, (screenSize.height - screenSize.height * 3 / 4) / 2);
            /*** Default für Speichern ***/
            SaveFileName = "";
            SavePathName = "";
            // Read existing Command queue
            ReadCommandList();
            Readdefault();
            getRootPane();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the frame's widget tree. A status strip (txtInfo plus read-only host, database and
     * user fields) goes at SOUTH. At CENTER is a horizontal split: table list on the left, and on
     * the right a vertical split with the command pane above the result grid. The toolbars go at
     * NORTH, followed by the menu bar. Every button and menu item only forwards its event to a
     * private handler method. Everything else in the class relies on these fields, so this must
     * run first.
     */
    private void initComponents()// GEN-BEGIN:initComponents
    {
        jButton10 = new JButton();
        timer1 = new Timer();
        jPanel1 = new JPanel();
        txtInfo = new JTextField();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        txtHost = new JTextField();
        jLabel2 = new JLabel();
        txtDatabase = new JTextField();
        jLabel3 = new JLabel();
        txtUser = new JTextField();
        jSplitPane1 = new JSplitPane();
        jSplitPane3 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        txtCommand = new JTextPane();
        jScrollPane3 = new JScrollPane();
        GridPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstTables = new JList();
        jPanel3 = new JPanel();
        jToolBar1 = new JToolBar();
        cmdExit = new JButton();
        jToolBar2 = new JToolBar();
        cmdLogin = new JButton();
        cmdReadQuery = new JButton();
        cmdWriteQuery = new JButton();
        cmdSaveResultAsText = new JButton();
        cmdSaveResultAsHTML = new JButton();
        jToolBar3 = new JToolBar();
        cmdSession = new JButton();
        cmdRefreshTables = new JButton();
        jToolBar6 = new JToolBar();
        cmdGo = new JButton();
        cmdExplainPlan = new JButton();
        jToolBar4 = new JToolBar();
        cmdTableData = new JButton();
        cmdTableDefinition = new JButton();
        cmdTableConstraint = new JButton();
        jToolBar5 = new JToolBar();
        cmdHelp = new JButton();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuLogin = new JMenuItem();
        mnuTableBrowser = new JMenuItem();
        mnuHistory = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuQuerySave = new JMenuItem();
        mnuResultSave = new JMenuItem();
        mnuResultSaveHTML = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuReadQuery = new JMenuItem();
        jSeparator4 = new JSeparator();
        mnuExit = new JMenuItem();
        mnuOptions = new JMenu();
        mnuSettings = new JMenuItem();
        mnuResultWindow = new JCheckBoxMenuItem();
        mnuAutoextendColumn = new JCheckBoxMenuItem();
        mnuActions = new JMenu();
        mnuExecute = new JMenuItem();
        mnuExecuteLine = new JMenuItem();
        mnuExplainPlan = new JMenuItem();
        mnuExpand = new JMenuItem();
        jSeparator5 = new JSeparator();
        mnuShowTableData = new JMenuItem();
        mnuShowTableDefinition = new JMenuItem();
        mnuShowTableConstraint = new JMenuItem();
        mnuCreateInsert = new JMenuItem();
        mnuCreateUpdate = new JMenuItem();
        jSeparator6 = new JSeparator();
        mnuSessions = new JMenuItem();
        mnuRefreshTableList = new JMenuItem();
        jSeparator7 = new JSeparator();
        mnuClearCommandWindow = new JMenuItem();
        mnuSQLCommands = new JMenu();
        mnuHelp = new JMenu();
        mnuHelpIndex = new JMenuItem();
        jSeparator3 = new JSeparator();
        mnuAbout = new JMenuItem();
        jButton10.setIcon(new ImageIcon(getClass().getResource("/Images/tabledef.gif")));
        jButton10.setToolTipText("Show Table Definition");
        // Each tick calls timer1OnTime, which stops the timer again, so one '.' gives at most one
        // column popup.
        timer1.addTimerListener(new TimerListener() {
            public void onTime(java.awt.event.ActionEvent evt) {
                timer1OnTime(evt);
            }
        });
        setBackground(SystemColor.activeCaptionBorder);
        // Window events are handled by MainFormWindowAdapter, which is given this frame.
        addWindowListener(new MainFormWindowAdapter(this));
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        // txtInfo is disabled, not just read-only, so it cannot take focus. Its disabled text
        // colour is set to black so status messages stay readable.
        txtInfo.setBackground(SystemColor.activeCaptionBorder);
        txtInfo.setEditable(false);
        txtInfo.setFont(new Font("Monospaced", Font.PLAIN, 12));
        txtInfo.setBorder(new BevelBorder(BevelBorder.LOWERED));
        txtInfo.setDisabledTextColor(new Color(0, 0, 0));
        txtInfo.setEnabled(false);
        jPanel1.add(txtInfo, java.awt.BorderLayout.CENTER);
        jLabel1.setText("Host:");
        jPanel2.add(jLabel1);
        // The host, database and user fields are also disabled, with blue as their disabled text
        // colour. DoLogin fills them with the connection actually in use.
        txtHost.setBackground(new Color(204, 204, 204));
        txtHost.setBorder(null);
        txtHost.setDisabledTextColor(Color.blue);
        txtHost.setEnabled(false);
        jPanel2.add(txtHost);
        jLabel2.setText("Database:");
        jPanel2.add(jLabel2);
        txtDatabase.setBackground(new Color(204, 204, 204));
        txtDatabase.setBorder(null);
        txtDatabase.setDisabledTextColor(Color.blue);
        txtDatabase.setEnabled(false);
        jPanel2.add(txtDatabase);
        jLabel3.setText("User:");
        jPanel2.add(jLabel3);
        txtUser.setBackground(new Color(204, 204, 204));
        txtUser.setBorder(null);
        txtUser.setDisabledTextColor(Color.blue);
        txtUser.setEnabled(false);
        jPanel2.add(txtUser);
        jPanel1.add(jPanel2, java.awt.BorderLayout.EAST);
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        jSplitPane1.setBackground(SystemColor.activeCaptionBorder);
        jSplitPane1.setBorder(null);
        // Initial divider positions: 85 pixels for the table list, and 100 pixels of height for
        // the command pane above the results.
        jSplitPane1.setDividerLocation(85);
        jSplitPane1.setDividerSize(2);
        jSplitPane3.setBackground(SystemColor.activeCaptionBorder);
        jSplitPane3.setBorder(null);
        jSplitPane3.setDividerLocation(100);
        jSplitPane3.setDividerSize(2);
        jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
        txtCommand.setBorder(null);
    // Keys in the command pane go through CommandKeyAdapter. txtCommandKeyReleased holds the
    // actual bindings.
    txtCommand.addKeyListener(new CommandKeyAdapter(this));
    jScrollPane2.setViewportView(txtCommand);
    jSplitPane3.setLeftComponent(jScrollPane2);
    // A zero minimum size lets the vertical divider shrink the result area freely.
    GridPanel.setMinimumSize(new Dimension(0, 0));
    GridPanel.setPreferredSize(new Dimension(50, 50));
    jScrollPane3.setViewportView(GridPanel);
    jSplitPane3.setRightComponent(jScrollPane3);
    jSplitPane1.setRightComponent(jSplitPane3);
    jScrollPane1.setViewportView(lstTables);
    jSplitPane1.setLeftComponent(jScrollPane1);
    getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
    cmdExit.setIcon(new ImageIcon(getClass().getResource("/Images/exit.gif")));
    cmdExit.setToolTipText("Exit");
    cmdExit.setBorderPainted(false);
        cmdExit.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdExitActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdExit);
        jPanel3.add(jToolBar1);
        cmdLogin.setIcon(new ImageIcon(getClass().getResource("/Images/logon.gif")));
        cmdLogin.setToolTipText("Login");
        cmdLogin.setBorderPainted(false);
        cmdLogin.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLoginActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdLogin);
        cmdReadQuery.setIcon(new ImageIcon(getClass().getResource("/Images/sqlload.gif")));
        cmdReadQuery.setToolTipText("Load Query from File");
        cmdReadQuery.setBorderPainted(false);
        cmdReadQuery.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdReadQueryActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdReadQuery);
        cmdWriteQuery.setIcon(new ImageIcon(getClass().getResource("/Images/sqlsave.gif")));
        cmdWriteQuery.setToolTipText("Save Query to File");
        cmdWriteQuery.setBorderPainted(false);
        cmdWriteQuery.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdWriteQueryActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdWriteQuery);
        cmdSaveResultAsText.setIcon(new ImageIcon(getClass().getResource("/Images/gridtotext.gif")));
        cmdSaveResultAsText.setToolTipText("Save Result as Text");
        cmdSaveResultAsText.setBorderPainted(false);
        cmdSaveResultAsText.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveResultAsTextActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdSaveResultAsText);
        cmdSaveResultAsHTML.setIcon(new ImageIcon(getClass().getResource("/Images/gridtohtml.gif")));
        cmdSaveResultAsHTML.setToolTipText("Save Grid as HTML");
        cmdSaveResultAsHTML.setBorderPainted(false);
        cmdSaveResultAsHTML.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveResultAsHTMLActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdSaveResultAsHTML);
        jPanel3.add(jToolBar2);
        cmdSession.setIcon(new ImageIcon(getClass().getResource("/Images/session.gif")));
        cmdSession.setToolTipText("Show Database Sessions");
        cmdSession.setBorder(new BevelBorder(BevelBorder.RAISED));
        cmdSession.setBorderPainted(false);
        cmdSession.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSessionActionPerformed(evt);
            }
        });
        jToolBar3.add(cmdSession);
        cmdRefreshTables.setIcon(new ImageIcon(getClass().getResource("/Images/refresh.gif")));
        cmdRefreshTables.setToolTipText("Refresh Table List");
        cmdRefreshTables.setBorder(new BevelBorder(BevelBorder.RAISED));
        cmdRefreshTables.setBorderPainted(false);
        // Clicking refresh does not take the focus away from the command pane.
        cmdRefreshTables.setRequestFocusEnabled(false);
        cmdRefreshTables.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRefreshTablesActionPerformed(evt);
            }
        });
        jToolBar3.add(cmdRefreshTables);
        jPanel3.add(jToolBar3);
        cmdGo.setIcon(new ImageIcon(getClass().getResource("/Images/execute.gif")));
        cmdGo.setToolTipText("Execute SQL-Statement (F5)");
        cmdGo.setBorder(new BevelBorder(BevelBorder.RAISED));
        cmdGo.setBorderPainted(false);
        cmdGo.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdGoActionPerformed(evt);
            }
        });
        jToolBar6.add(cmdGo);
        cmdExplainPlan.setIcon(new ImageIcon(getClass().getResource("/Images/explain.gif")));
        cmdExplainPlan.setToolTipText("Explain Plan");
        cmdExplainPlan.setBorderPainted(false);
        cmdExplainPlan.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdExplainPlanActionPerformed(evt);
            }
        });
        jToolBar6.add(cmdExplainPlan);
        jPanel3.add(jToolBar6);
        cmdTableData.setIcon(new ImageIcon(getClass().getResource("/Images/showdata.gif")));
        cmdTableData.setToolTipText("Show Table Content");
        cmdTableData.setBorderPainted(false);
        cmdTableData.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTableDataActionPerformed(evt);
            }
        });
        jToolBar4.add(cmdTableData);
        cmdTableDefinition.setIcon(new ImageIcon(getClass().getResource("/Images/tabledef.gif")));
        cmdTableDefinition.setToolTipText("Show Table Definition");
        cmdTableDefinition.setBorderPainted(false);
        cmdTableDefinition.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTableDefinitionActionPerformed(evt);
            }
        });
        jToolBar4.add(cmdTableDefinition);
        cmdTableConstraint.setIcon(new ImageIcon(getClass().getResource("/Images/tableconst.gif")));
        cmdTableConstraint.setToolTipText("Show Table Constraints");
        cmdTableConstraint.setBorderPainted(false);
        cmdTableConstraint.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTableConstraintActionPerformed(evt);
            }
        });
        jToolBar4.add(cmdTableConstraint);
        jPanel3.add(jToolBar4);
        cmdHelp.setIcon(new ImageIcon(getClass().getResource("/Images/help1.gif")));
        cmdHelp.setToolTipText("Help");
        cmdHelp.setBorderPainted(false);
        cmdHelp.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdHelpActionPerformed(evt);
            }
        });
        jToolBar5.add(cmdHelp);
        jPanel3.add(jToolBar5);
        getContentPane().add(jPanel3, java.awt.BorderLayout.NORTH);
        mnuFile.setText("File");
        // Ctrl+L opens the login dialog from anywhere in the frame.
        mnuLogin.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
        mnuLogin.setText("Login");
        mnuLogin.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuLoginActionPerformed(evt);
            }
        });
        mnuFile.add(mnuLogin);
        mnuTableBrowser.setText("Table Browser");
        mnuTableBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuTableBrowserClick(evt);
            }
        });
        mnuFile.add(mnuTableBrowser);
        mnuHistory.setText("Command History");
        mnuHistory.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCommandHistory(evt);
            }
        });
        mnuFile.add(mnuHistory);
        mnuFile.add(jSeparator1);
        mnuQuerySave.setText("Save Query to File ...");
        mnuQuerySave.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuQuerySaveActionPerformed(evt);
            }
        });
        mnuFile.add(mnuQuerySave);
        mnuResultSave.setText("Save Result to File ...");
        mnuResultSave.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuResultSaveActionPerformed(evt);
            }
        });
        mnuFile.add(mnuResultSave);
        mnuResultSaveHTML.setText("Save Result as HTML");
        mnuResultSaveHTML.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuResultSaveHTMLActionPerformed(evt);
            }
        });
        mnuFile.add(mnuResultSaveHTML);
        mnuFile.add(jSeparator2);
        mnuReadQuery.setText("Read Query from File ...");
        mnuReadQuery.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReadQueryActionPerformed(evt);
            }
        });
        mnuFile.add(mnuReadQuery);
        mnuFile.add(jSeparator4);
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExit);
        jMenuBar1.add(mnuFile);
        mnuFile.getAccessibleContext().setAccessibleName("mnuFile");
        mnuOptions.setText("Options");
        mnuOptions.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ResultWindowClicked(evt);
            }
        });
        mnuSettings.setText("Settings");
        // Settings is shown but disabled; options are only changed through the two check items
        // below.
        mnuSettings.setEnabled(false);
        mnuOptions.add(mnuSettings);
        mnuResultWindow.setText("ResultWindow");
        mnuResultWindow.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ResultWindowClicked(evt);
            }
        });
        mnuOptions.add(mnuResultWindow);
        // Toggles m_fAutoextendColumns, the '.'-triggered column popup, and saves it.
        mnuAutoextendColumn.setText("Auto Columnpopup");
        mnuAutoextendColumn.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AutoextendColumnClicked(evt);
            }
        });
        mnuOptions.add(mnuAutoextendColumn);
        jMenuBar1.add(mnuOptions);
        mnuActions.setText("Actions");
        mnuExecute.setText("Execute SQL Command");
        mnuExecute.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExecuteActionPerformed(evt);
            }
        });
        mnuActions.add(mnuExecute);
        mnuExecuteLine.setText("Execute Line");
        mnuExecuteLine.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExecuteLineActionPerformed(evt);
            }
        });
        mnuActions.add(mnuExecuteLine);
        mnuExplainPlan.setText("Explain Plan");
        mnuExplainPlan.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExplainPlanActionPerformed(evt);
            }
        });
        mnuActions.add(mnuExplainPlan);
        mnuExpand.setText("Expand Statement");
        mnuExpand.setToolTipText("Expand last SQL Statement");
        mnuExpand.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExpandActionPerformed(evt);
            }
        });
        mnuActions.add(mnuExpand);
        mnuActions.add(jSeparator5);
        mnuShowTableData.setText("Show Table Data");
        mnuShowTableData.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuShowTableDataActionPerformed(evt);
            }
        });
        mnuActions.add(mnuShowTableData);
        mnuShowTableDefinition.setText("Show Table Definition");
        mnuShowTableDefinition.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuShowTableDefinitionActionPerformed(evt);
            }
        });
        mnuActions.add(mnuShowTableDefinition);
        mnuShowTableConstraint.setText("Show Table Constraints");
        mnuShowTableConstraint.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuShowTableConstraintActionPerformed(evt);
            }
        });
        mnuActions.add(mnuShowTableConstraint);
        mnuCreateInsert.setText("Create Insert Statement");
        mnuCreateInsert.setToolTipText("Create Insert Statement for selected Table");
        mnuCreateInsert.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCreateInsertActionPerformed(evt);
            }
        });
        mnuActions.add(mnuCreateInsert);
        mnuCreateUpdate.setText("Create Update Statement");
        mnuCreateUpdate.setToolTipText("Create Update Statement for selected Table ");
        mnuCreateUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCreateUpdateActionPerformed(evt);
            }
        });
        mnuActions.add(mnuCreateUpdate);
        mnuActions.add(jSeparator6);
        mnuSessions.setText("Show Database Sessions");
        mnuSessions.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSessionsActionPerformed(evt);
            }
        });
        mnuActions.add(mnuSessions);
        mnuRefreshTableList.setText("Refresh Table List");
        mnuRefreshTableList.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRefreshTableListActionPerformed(evt);
            }
        });
        mnuActions.add(mnuRefreshTableList);
        mnuActions.add(jSeparator7);
        mnuClearCommandWindow.setText("Clear Command Window");
        mnuClearCommandWindow.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuClearCommandWindowActionPerformed(evt);
            }
        });
        mnuActions.add(mnuClearCommandWindow);
        jMenuBar1.add(mnuActions);
        mnuSQLCommands.setText("SQL");
        jMenuBar1.add(mnuSQLCommands);
        mnuHelp.setText("Help");
        mnuHelpIndex.setText("Index");
        mnuHelpIndex.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuHelpIndexActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuHelpIndex);
        mnuHelp.add(jSeparator3);
        mnuAbout.setText("About");
        mnuAbout.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAbout_actionPerformed(evt);
            }
        });
        mnuHelp.add(mnuAbout);
        jMenuBar1.add(mnuHelp);
        setJMenuBar(jMenuBar1);
        // pack sizes the frame to its preferred layout. The constructor then overrides the size
        // and position.
        pack();
    }// GEN-END:initComponents

    /**
     * Function wird beim "Auto Columnpopup" Menü aufgerufen.
     * Schaltet das automatische Spalten-PopUp um und speichert die Optionen/Einstellungen
     */
    private void AutoextendColumnClicked(ActionEvent evt) {
        // Flips the flag, syncs the check mark, then rewrites Settings.txt with both flags, so the
        // choice survives a restart.
        m_fAutoextendColumns = !m_fAutoextendColumns;
        mnuAutoextendColumn.setSelected(m_fAutoextendColumns);
        SaveOptions();
    }

    /**
     * Function sucht in der (neuen) zeile nach einem tablenamen.
     * Und öffnet de popup der spalten mit dem tabellennamen
     */
    private void timer1OnTime(java.awt.event.ActionEvent evt) {
        // Takes the word just before the caret, maps it from an alias to a table name through
        // getRealTablename, and opens that table's column popup. Stopping the timer afterwards
        // keeps it from firing again for the same dot.
        String strTablename = getTablename();
        createColumnsPopUpMenue(strTablename);
        timer1.stop();
    }

    private void mnuClearCommandWindowActionPerformed(java.awt.event.ActionEvent evt) {
        // Empties the command pane. Unlike Ctrl+W, this leaves m_strCurrentCommand as it is.
        txtCommand.setText("");
    }

    private void mnuExecuteLineActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs only the statement around the caret, as found by getCommandUnderCursor, instead of
        // the whole pane.
        DoExecute(getCommandUnderCursor(txtCommand));
    }

    private void mnuCommandHistory(java.awt.event.ActionEvent evt) {
        // Opens the history window on CommandBuffer.
        DoShowHistory();
    }

    private void mnuTableBrowserClick(java.awt.event.ActionEvent evt) {
        DoTableBrowser();
    }

    private void ResultWindowClicked(java.awt.event.ActionEvent evt) {
        // Flips result-window mode, syncs the check mark and rewrites Settings.txt.
        blnResultForm = !blnResultForm;
        mnuResultWindow.setSelected(blnResultForm);
        SaveOptions();
    }

    private void mnuCreateUpdateActionPerformed(java.awt.event.ActionEvent evt) {
        // Records the selected table in m_strTablename, then writes an UPDATE skeleton for it into
        // the command pane.
        if (lstTables.getSelectedValue() != null) {
            m_strTablename = lstTables.getSelectedValue().toString();
            createUpdateStatement(m_strTablename);
        }

    }

    private void mnuCreateInsertActionPerformed(java.awt.event.ActionEvent evt) {
        // Records the selected table in m_strTablename, then writes an INSERT skeleton for it into
        // the command pane.
        if (lstTables.getSelectedValue() != null) {
            m_strTablename = lstTables.getSelectedValue().toString();
            createInsertStatement(m_strTablename);
        }
    }

    private void mnuExpandActionPerformed(java.awt.event.ActionEvent evt) {
        // Replaces the pane text with the statement the SQLWrapper reported for the last result.
        SetCommand();
    }

    private void mnuResultSaveHTMLActionPerformed(java.awt.event.ActionEvent evt) {
        // Saves only if the user approved a file. SaveResultHTML itself refuses when the last
        // result was text.
        if (DoFileSelect("Save result as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveResultHTML();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void cmdTableConstraintActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the constraints of the table selected in the list; does nothing without a
        // selection.
        if (lstTables.getSelectedValue() != null) {
            DoShowTableConstraint(lstTables.getSelectedValue().toString());
        }
    }

    private void cmdHelpActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the help window centred on this frame.
        DoHelp();
    }

    private void mnuRefreshTableListActionPerformed(java.awt.event.ActionEvent evt) {
        // A new empty model is installed first because doShowTables appends to the current
        // DefaultListModel; without this step the names would appear twice.
        lstTables.setModel(new DefaultListModel());
        doShowTables();
    }

    private void mnuSessionsActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs the dialect's session query; see ShowSessions.
        ShowSessions();
    }

    private void mnuShowTableConstraintActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the toolbar constraint button: the selected table's constraints, or nothing if
        // none is selected.
        if (lstTables.getSelectedValue() != null) {
            DoShowTableConstraint(lstTables.getSelectedValue().toString());
        }
    }

    private void mnuShowTableDefinitionActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the column definitions of the selected table through the dialect dispatcher.
        if (lstTables.getSelectedValue() != null) {
            DoShowTableDescription(lstTables.getSelectedValue().toString());
        }
    }

    private void mnuShowTableDataActionPerformed(java.awt.event.ActionEvent evt) {
        if (lstTables.getSelectedValue() != null) {
            // Builds a preview query for the dialect. mysql appends LIMIT 100; oracle and oracle9i
            // append WHERE ROWNUM <= 100; mssql uses top 100; postgresql double-quotes the name
            // and adds no limit. For any other conDBType the pane keeps its previous text, and
            // that text is what gets executed.
            String strCommand = "Select * FROM " + lstTables.getSelectedValue().toString();
            // Set SString depending on databasetype
            if (conDBType.equalsIgnoreCase("mysql")) {
                txtCommand.setText(strCommand + " LIMIT 100");
            }

            if (conDBType.equalsIgnoreCase("oracle")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM <= 100");
            }

            if (conDBType.equalsIgnoreCase("oracle9i")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM <= 100");
            }

            if (conDBType.equalsIgnoreCase("mssql")) {
                txtCommand.setText("Select top 100 * FROM " + lstTables.getSelectedValue().toString());
            }

            if (conDBType.equalsIgnoreCase("postgresql")) {
                txtCommand.setText("Select * FROM \"" + lstTables.getSelectedValue().toString() + "\"");
            }

            // The text goes through DoExecute, so the preview is also recorded in CommandBuffer.
            DoExecute(txtCommand.getText());
        }
    }

    private void mnuExplainPlanActionPerformed(java.awt.event.ActionEvent evt) {
        // Analyses only the statement around the caret, not the whole pane.
        doAnalyze(getCommandUnderCursor(txtCommand));
    }

    private void mnuExecuteActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs everything in the pane through DoExecute.
        DoExecute(txtCommand.getText());
    }

    /**
     * Ruft die Exceute-Methode auf, welche alle SQL statements
     * in der JTextPane ausführt.
     */
    private void cmdGoActionPerformed(ActionEvent evt) {
        // Runs the full pane text, which DoExecute may split into several statements.
        DoExecute(txtCommand.getText());
    }

    private void cmdExplainPlanActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the Explain Plan menu item: the plan of the statement under the caret.
        doAnalyze(getCommandUnderCursor(txtCommand));
    }

    /**
     * Zeigt die ersten Datensätze der selektierten Tabelle an
     */
    private void cmdTableDataActionPerformed(java.awt.event.ActionEvent evt) {
        if (lstTables.getSelectedValue() != null) {
            // Same preview as the menu item, except that for oracle and oracle9i the condition is
            // ROWNUM < 100, which yields at most 99 rows.
            String strCommand = "Select * FROM " + lstTables.getSelectedValue().toString();
            // Set SString depending on databasetype
            if (conDBType.equalsIgnoreCase("mysql")) {
                txtCommand.setText(strCommand + " LIMIT 100");
            }

            if (conDBType.equalsIgnoreCase("oracle")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
            }

            if (conDBType.equalsIgnoreCase("oracle9i")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
            }

            if (conDBType.equalsIgnoreCase("mssql")) {
                txtCommand.setText("Select top 100 * FROM " + lstTables.getSelectedValue().toString());
            }

            if (conDBType.equalsIgnoreCase("postgresql")) {
                txtCommand.setText("Select * FROM \"" + lstTables.getSelectedValue().toString() + "\"");
            }

            // Executes whatever the branches above left in the pane.
            DoExecute(txtCommand.getText());
        }
    }

    /**
     * Zeigt die beschreibung der selekntierten tabelle an.
     * Nach Klick auf Table-Definition in der Toolbarleiste
     */
    private void cmdTableDefinitionActionPerformed(java.awt.event.ActionEvent evt) {
        if (lstTables.getSelectedValue() != null) {
            // Shows the column definitions of the selected table; does nothing without a
            // selection.
            DoShowTableDescription(lstTables.getSelectedValue().toString());
        }
    }

    /**
     * Erneuert die tabellenliste auf der linken seite
     */
    private void cmdRefreshTablesActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears the list before reloading, because doShowTables only appends.
        lstTables.setModel(new DefaultListModel());
        doShowTables();
    }

    /**
     * Nach klick auf Database Sessions in der Tool-bar
     */
    private void cmdSessionActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs the session query for the current dialect.
        ShowSessions();
    }

    private void cmdSaveResultAsHTMLActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes the HTML file only after an approved choice; a cancel or chooser failure leaves
        // the status message instead.
        if (DoFileSelect("Save result as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveResultHTML();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void cmdSaveResultAsTextActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes the text file only after an approved choice; SaveResult decides between grid and
        // message content.
        if (DoFileSelect("Save result as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveResult();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void cmdWriteQueryActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes the pane text only after an approved choice.
        if (DoFileSelect("Save query as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveQuery();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void cmdReadQueryActionPerformed(java.awt.event.ActionEvent evt) {
        // Replaces the pane with the chosen file's content. A cancelled dialog changes nothing and
        // shows no message.
        if (DoFileSelect("Open query ... ", JFileChooser.OPEN_DIALOG)) {
            ReadQuery();
        }
    }

    private void cmdLoginActionPerformed(ActionEvent evt) {
        DoLogin();
    }

    /**
     * Program wird beendet.
     * Speichert alle listen/Konfigurationen
     */
    private void cmdExitActionPerformed(java.awt.event.ActionEvent evt) {
        // History and connection defaults are written before the VM exits. If a connection field
        // is null, SaveDefault's write throws, and that ends in a status message only.
        SaveCommandList();
        SaveDefault();
        System.exit(0);
    }

    private void mnuHelpIndexActionPerformed(java.awt.event.ActionEvent evt) {
        DoHelp();
    }

    // Notes: bei . wird (falls eingeschaltet) eine Liste aller Spalten der Tabelle geöffnet
    final void txtCommandKeyReleased(java.awt.event.KeyEvent evt) {


        // Stop Timer
        timer1.stop();
        // Every key release stops timer1 first (above), so a '.' only opens the column popup if no
        // other key is released before the timer fires. Ctrl+S lists the columns of the table
        // selected in lstTables.
        if (evt.getKeyCode() == KeyEvent.VK_S && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0 && lstTables.getSelectedValue() != null) {
            createColumnsPopUpMenue(lstTables.getSelectedValue().toString());
        }

        // Ctrl+T opens a popup of all tables; the pick is inserted at the caret and selected in
        // the list.
        if ((evt.getKeyCode() == KeyEvent.VK_T && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
            createTablePopUpMenue();
        }

        // '.' starts the delayed column popup, but only while the option is on.
        if (evt.getKeyCode() == KeyEvent.VK_PERIOD && m_fAutoextendColumns) {
            timer1.start();
        }

        // Ctrl+W empties the pane and the current-command label used by showTextResult.
        if (evt.getKeyCode() == KeyEvent.VK_W && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
            txtCommand.setText("");
            m_strCurrentCommand = "";
        }

        if (evt.getKeyCode() == KeyEvent.VK_I && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0 && lstTables.getSelectedValue() != null) {
            createInsertStatement(lstTables.getSelectedValue().toString());
        }

        if (evt.getKeyCode() == KeyEvent.VK_U && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0 && lstTables.getSelectedValue() != null) {
            createUpdateStatement(lstTables.getSelectedValue().toString());
        }

        // Execute SQL Statements
        if (evt.getKeyCode() == KeyEvent.VK_F5 && evt.getModifiers() == 0) {
            // Plain F5 runs the whole pane. The modifiers must be exactly zero, so Ctrl+F5 and
            // Shift+F5 are handled only by the branches below.
            DoExecute(txtCommand.getText());
        }

        if (evt.getKeyCode() == KeyEvent.VK_F5 && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
            // Ctrl+F5 runs the statement under the caret. With Ctrl and Shift held together, both
            // this branch and the next one run.
            DoExecute(getCommandUnderCursor(txtCommand));
        }

        // Shift+F5 previews the selected table, using the same dialect rules as the toolbar button
        // (ROWNUM < 100 for oracle).
        if (evt.getKeyCode() == KeyEvent.VK_F5 && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0 && lstTables.getSelectedValue() != null) {
            String strCommand = "Select * FROM " + lstTables.getSelectedValue().toString();
            // Set SString depending on databasetype
            if (conDBType.equalsIgnoreCase("mysql")) {
                txtCommand.setText(strCommand + " LIMIT 100");
            }

            if (conDBType.equalsIgnoreCase("oracle")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
            }

            if (conDBType.equalsIgnoreCase("oracle9i")) {
                txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
            }

            if (conDBType.equalsIgnoreCase("mssql")) {
                txtCommand.setText("Select top 100 * FROM " + lstTables.getSelectedValue().toString());
            }

            if (conDBType.equalsIgnoreCase("postgresql")) {
                txtCommand.setText("Select * FROM \"" + lstTables.getSelectedValue().toString() + "\"");
            }
            DoExecute(txtCommand.getText());
        }


        // Show informations
        if (evt.getKeyCode() == KeyEvent.VK_F11 && lstTables.getSelectedValue() != null) {
            // F11 shows the column definitions and F12 the constraints of the table selected in
            // the list.
            DoShowTableDescription(lstTables.getSelectedValue().toString());
        }

        if ((evt.getKeyCode() == KeyEvent.VK_F12) && lstTables.getSelectedValue() != null) {
            DoShowTableConstraint(lstTables.getSelectedValue().toString());
        }

        // F9 explains the statement under the caret.
        if ((evt.getKeyCode() == KeyEvent.VK_F9)) {
            doAnalyze(getCommandUnderCursor(txtCommand));
        }

        // Help
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            // F1 opens the help window.
            DoHelp();
        }

        // Expand last statement
        if (evt.getKeyCode() == KeyEvent.VK_F4) {
            // F4 puts back the statement the SQLWrapper reported for the last result.
            SetCommand();
        }

        // Command Runterskrollen
        if ((evt.getKeyCode() == KeyEvent.VK_F3) || (evt.getKeyCode() == KeyEvent.VK_F2)) {
            // F2 steps back and F3 steps forward through CommandBuffer, and the pointer never
            // leaves 1..size+1. For example, with 3 entries and the pointer at 4 after
            // ReadCommandList, F2 moves it to 3 and shows index 2, the newest entry. At 1, F2 only
            // shows the top message and redisplays entry 0.
            txtInfo.setText("");
            if (evt.getKeyCode() == KeyEvent.VK_F2) {
                if (CommandPointer > 1) {
                    CommandPointer--;
                } else {
                    txtInfo.setText("Top of comand list reached.");
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_F3) {
                if (CommandPointer < CommandBuffer.size()) {
                    CommandPointer++;
                } else {
                    txtInfo.setText("Bottom of comand list reached.");
                }
            }

            // At size+1 nothing is shown, so F3 at the bottom leaves the pane as it is. With Shift
            // held, the entry is appended to the current text instead of replacing it.
            if ((CommandPointer <= CommandBuffer.size()) && (CommandPointer >= 1)) {
                if ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
                    txtCommand.setText(txtCommand.getText() + CommandBuffer.get(CommandPointer - 1).toString());
                } else {
                    txtCommand.setText(CommandBuffer.get(CommandPointer - 1).toString());
                }
            }
        }
    }

    private void mnuReadQueryActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the toolbar load button: the file replaces the pane only after an approved
        // choice.
        if (DoFileSelect("Open query ... ", JFileChooser.OPEN_DIALOG)) {
            ReadQuery();
        }
    }

    private void mnuQuerySaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the toolbar save button: the pane text is written only after approval.
        if (DoFileSelect("Save query as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveQuery();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void mnuResultSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the toolbar text-save button.
        if (DoFileSelect("Save result as ... ", JFileChooser.SAVE_DIALOG)) {
            SaveResult();
        } else {
            txtInfo.setText("File not saved.");
        }
    }

    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes history and defaults before exiting, in the same order as cmdExitActionPerformed
        // and exitForm.
        SaveCommandList();

        SaveDefault();
        System.exit(0);
    }

    private void mnuLoginActionPerformed(ActionEvent evt) {
        DoLogin();
    }

    /**
     * In formWindowOpened werden größe und lage des Form`s gesetzt.
     * Außerdem wird die Login-Funktion aufgerufen
     */
    final void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Two thirds of the screen, centred; the division by 3 happens before doubling. For
        // example, 1600x900 gives 1066x600 placed at (267,150). The login dialog then opens over
        // the resized frame.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Set up full screen size
        setSize((screenSize.width / 3) * 2, (screenSize.height / 3) * 2);
        setLocation((screenSize.width / 2) - ((screenSize.width / 3) * 2) / 2, (screenSize.height / 2) - ((screenSize.height / 3) * 2) / 2);
        DoLogin();
    }

    /**
     * Zeigt die About-Box mit den Versionsinformationen der Datenbank an
     */
    private void mnuAbout_actionPerformed(java.awt.event.ActionEvent evt) {
        // Centres the box on this frame and passes the version strings joined by newlines. The
        // text is empty until a login succeeds.
        AboutBox ab = new AboutBox();
        ab.setLocation(getX() + (getWidth() - ab.getWidth()) / 2, getY() + (getHeight() - ab.getHeight()) / 2);
        String dbInfo = "";
        for (int i = 0; i < VersionInfo.size(); i++) {
            dbInfo = dbInfo + VersionInfo.get(i).toString() + "\n";
        }
        ab.setDBInfo(dbInfo);
        ab.show();
    }

    /**
     * Das Protokoll wird abgespeichert und
     * danach wird das Programm beendet.
     */
    final void exitForm(WindowEvent evt) {
        // Same exit path as the Exit button and menu: history, then defaults, then exit.
        SaveCommandList();
        SaveDefault();
        System.exit(0);
    }

    /**
     * Aufruf des Programms
     */
    public static void main(String args[]) {
        // show is the deprecated equivalent of setVisible(true). DoLogin also calls it after a
        // successful connect.
        new MainForm().show();
    }

    /**
     * DoLogin erstellt ein neues Login-Frame.
     * Dabei werden die (falls vorhanden) Informationen aus der
     * exitierenden Datei eingegeben.
     * -> Default
     * Nach dem Verbindunsaufbau wird die verbindung zur Datenbank aufgebaut
     */
    private void DoLogin() {
        // Seeds the dialog with the current settings. After a confirmed dialog it replaces all of
        // them, including the password, before testing them. A ThoJaDBConnect is opened only to
        // read the server version and is closed at once; later actions reconnect each time. If the
        // connect fails, the error goes to the status line and DoLogin calls itself, so the dialog
        // returns until a connect succeeds or the user cancels.
        try {
            Login lg = new Login();
            lg.setLocation(getX() + (getWidth() - lg.getWidth()) / 2, getY() + (getHeight() - lg.getHeight()) / 2);
            lg.SetName(conName);
            lg.SetDatabase(conDatabase);
            lg.SetHost(conHost);
            lg.SetUser(conUser);
            lg.SetDatabaseType(conDBType);
            lg.show();
            if (!lg.blnCancel) {
                // Clears the shown host, database and user first, so a failed connect does not
                // leave the previous connection on display.
                txtUser.setText("");
                txtHost.setText("");
                txtDatabase.setText("");
                conName = lg.GetName();
                conUser = lg.GetUser();
                conHost = lg.GetHost();
                conPassword = lg.GetPassword();
                conDatabase = lg.GetDatabase();
                conDBType = lg.GetDatabaseType();
                // Drops the previous server's version and tables before the new connection is
                // tried.
                VersionInfo.clear();
                // clear existing tablelist
                lstTables.setModel(new DefaultListModel());
                ThoJaDBConnect tdbcon = new ThoJaDBConnect();
                tdbcon.SetDatabase(conDBType, conUser, conPassword, conHost, conDatabase);
                if (tdbcon.Connect()) {
                    txtUser.setText(conUser);
                    txtHost.setText(conHost);
                    txtDatabase.setText(conDatabase);
                    // The status line and the About box both get the version string reported by
                    // the new connection.
                    txtInfo.setText("Login OK  [" + tdbcon.getVersion() + "]");
                    VersionInfo.add(tdbcon.getVersion());
                    tdbcon.Disconnect();
                    // The title shows the database type and the connection name entered in the
                    // dialog.
                    setTitle("DBTool Freeware by Acme Tools [" + conDBType + "] - " + conName);
                    txtCommand.setCaretPosition(0);
                    txtCommand.requestFocus();
                    // Fills the table list from the new connection; the empty model was installed
                    // above.
                    doShowTables();
                    show();
                } else {
                    txtInfo.setText(tdbcon.GetLastExceptionMessage());
                    setTitle("DBTool Freeware by Acme Tools [not connected]");
                    // Each failed attempt adds one nested call, ending only when a connect
                    // succeeds or the dialog is cancelled.
                    DoLogin();
                }
            }
        } catch (Exception ex) {
            // Errors go to the status line first, because DoShowException copies its text from
            // txtInfo.
            txtInfo.setText("Errors occured " + ex.toString());
            DoShowException();
            setTitle("DBTool Freeware by Acme Tools [not connected]");
        }
    }

    private void DoTableBrowser() {
        try {
            // Opens the table browser centred on this frame, giving it the full connection
            // settings and this frame as Parent.
            TableBrowser tb = new TableBrowser();
            tb.setLocation(getX() + (getWidth() - tb.getWidth()) / 2, getY() + (getHeight() - tb.getHeight()) / 2);
            tb.Parent = this;
            tb.setparams(conHost, conUser, conPassword, conDatabase, conDBType);
            tb.show();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            DoShowException();
        }
    }

    private void DoShowHistory() {
        try {
            // Gives the window this frame's command pane and CommandBuffer.
            History hw = new History(this, false);
            hw.setLocation(getX() + (getWidth() - hw.getWidth()) / 2, getY() + (getHeight() - hw.getHeight()) / 2);
            hw.txtCommand = txtCommand;
            hw.SetParams(CommandBuffer);
            hw.show();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            DoShowException();
        }
    }

    private void DoShowSelectWindow(Vector iVector) {
        try {
            // Positions the chooser just below the caret. The caret rectangle is moved into screen
            // coordinates and 15 pixels down, and its height is stretched to the frame's bottom
            // edge. Example: frame at y=100 with height 800, caret at screen y=400, gives
            // Rect.y=415 and height 800-415+100=485.
            Rectangle Rect = txtCommand.getUI().modelToView(txtCommand, txtCommand.getCaretPosition());
            Rect.x += txtCommand.getLocationOnScreen().x;
            Rect.y += txtCommand.getLocationOnScreen().y + 15;
            Rect.height = getHeight() - Rect.y + getBounds().getLocation().y;

            Select hw = new Select(this, Rect, true);
            hw.txtCommand = txtCommand;
            String strSelected = "";

            // getSelection receives the names collected by createPopUpMenue and returns the picked
            // one.
            strSelected = hw.getSelection(iVector);
            // For a table popup the pick is also selected in lstTables. If the list does not
            // contain it, the list is reloaded once and the selection tried again.
            if (m_fIsTableSelection) {
                lstTables.setSelectedValue(strSelected, true);
                if (lstTables.getSelectedValue() == null || !lstTables.getSelectedValue().toString().equals(strSelected)) {
                    lstTables.setModel(new DefaultListModel());
                    doShowTables();
                    lstTables.setSelectedValue(strSelected, true);
                }
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            DoShowException();
        }

    }

    /**
     * Methode erstellt eine Liste aller Tabellen und fügt sie
     * in die linke liste ein.
     */
    private void doShowTables() {
        // Appends one name per row of column 1 to the current DefaultListModel; callers install a
        // fresh empty model first. first() plus a do-while reads the first row before next() is
        // called. On an empty result there is no current row, so getString throws and the error
        // path reports it.
        try {
            ThoJaDBConnect tdbconn = new ThoJaDBConnect();
            // Uses ThoJaDBConnect, as DoLogin does, rather than the DatabaseContainer used by the
            // other actions.
            tdbconn.SetDatabase(conDBType, conUser, conPassword, conHost, conDatabase);
            tdbconn.Connect();
            ResultSet rset1 = tdbconn.ListTables();
            try {

                rset1.first();
                // The cast assumes the model installed by the callers; any other model type fails
                // here and is reported.
                DefaultListModel dlm = (DefaultListModel) lstTables.getModel();
                do {
                    dlm.addElement(rset1.getString(1));
                } while (rset1.next());
            } catch (Exception ex) {
                txtInfo.setText("Errors occured " + ex.toString());
                showTextResult(txtInfo.getText());
                DoShowException();
            }
            tdbconn.Disconnect();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    /** Closes a connection that an error left open; a closed or missing one is passed over. */
    private static void closeConnection(Connection p_con) {
        // Any SQLException from close is dropped, so it can run in a finally block without hiding
        // the error that led there.
        try {
            if (p_con != null) p_con.close();
        } catch (SQLException ex) {
        }
    }

    /**
     * Function führt für SQL-Vorgänge die im Programm benötigt werden ein SQL-Statemet aus.
     */
    private void DoExecuteInternal(String strCommand, boolean p_fFixedFont) {
        // Runs one statement exactly as given, for the tool's own queries (plans, descriptions,
        // constraints, sessions). It always shows the result in GridPanel, never in a
        // ResultWindow, and does not touch CommandBuffer. p_fFixedFont selects a 13-point Courier
        // font for text-like output such as EXPLAIN.
        Connection conn = null;
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            txtInfo.setText("running .....");
            txtInfo.repaint();
            // Scroll-insensitive, because the code below rewinds with first() after counting the
            // rows.
            Statement stmt = conn.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // Clearing it means showTextResult prints a blank command line for these internal
            // runs.
            m_strCurrentCommand = "";
            // execute returns true when the statement yields a result set. Otherwise its update
            // count is reported as text.
            if (stmt.execute(strCommand)) {
                m_fGridResult = true;

                ResultSet rset1 = stmt.getResultSet();
                GridPanel.removeAll();
                try {
                    // Two passes: the first counts rows so Values can be allocated, the second
                    // copies them. If the set is empty, first() is false and reading a column with
                    // no current row throws, which lands in the No rows returned branch.
                    rset1.first();
                    int RowCount = 0;
                    do {
                        RowCount++;
                    } while (rset1.next());
                    ResultSetMetaData rf = rset1.getMetaData();
                    int ColumnCount = rf.getColumnCount();
                    ColumnsHeader = new String[ColumnCount];
                    int ColumnLength[] = new int[ColumnCount];
                    Values = new String[RowCount][ColumnCount];
                    MaxRows = RowCount;
                    MaxCols = ColumnCount;
                    int k = 1;
                    int i = 0;
                    // Each column's width starts at the length of its header.
                    for (k = 1; k <= ColumnCount; k++) {
                        ColumnsHeader[k - 1] = rf.getColumnName(k);
                        ColumnLength[k - 1] = ColumnsHeader[k - 1].length();
                    }
                    rset1.first();
                    do {
                        for (k = 1; k <= ColumnCount; k++) {
                            Values[i][k - 1] = rset1.getString(k);
                            // Null cells leave the width unchanged and stay null in Values.
                            if (Values[i][k - 1] != null && ColumnLength[k - 1] < Values[i][k - 1].length()) {
                                ColumnLength[k - 1] = Values[i][k - 1].length();
                            }
                        }
                        i++;
                    } while (rset1.next());
                    JTable table = new JTable(Values, ColumnsHeader);
                    table.setShowGrid(false);
                    table.setRowSelectionAllowed(true);
                    if (p_fFixedFont) {
                        table.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 13));
                    }
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    TableColumnModel cm = table.getColumnModel();
                    for (k = 1; k <= ColumnCount; k++) {
                        TableColumn column = cm.getColumn(k - 1);
                        int size = ColumnLength[k - 1];
                        // Preferred width is 10 pixels per character plus 10; for example, a
                        // widest value of 12 characters gives 130 pixels. Auto-resize is off, so
                        // wide results scroll horizontally.
                        column.setPreferredWidth(size * 10 + 10);
                        column.setMaxWidth(32000);
                        column.setMinWidth(1);
                    }
                    // GridLayout(1,1) makes the single scroll pane fill the panel.
                    GridPanel.setLayout(new GridLayout(1, 1));
                    GridPanel.add(new JScrollPane(table));
                    // After the copy pass, i equals the number of rows read.
                    txtInfo.setText(i + " row(s) returned.");
                } catch (Exception ex) {
                    txtInfo.setText("No rows returned.");
                    showTextResult("No rows returned.");
                }
                rset1.close();
            } else // no resultset available
            {
                // No result set: the update count becomes a text message in the result view.
                txtInfo.setText(stmt.getUpdateCount() + " row(s) updated.");
                showTextResult(txtInfo.getText());
            }
            GridPanel.repaint();
            this.setVisible(true);
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        } finally {
            // Runs on every path, success or failure, so the connection opened above is closed.
            closeConnection(conn);
        }
    }

    /**
     * Method for executing SQL-statements
     * Function führt SQL-Statements aus.
     * Ergebnis wird im Grid bzw. in der TextPane ausgegeben.
     * Statemnets werden in eine vector eingelesen und nacheinander ausgeführt.
     * Dazu gehört ausserdem dieBehandlung vond dynamischen rows, columns, andernfalls zypisches Zeilenergebnis vom DBserver
     */
    private void DoExecute(String p_strCommand) {
        // Runs every statement in the text on one connection, then records the text in
        // CommandBuffer. With one statement the result becomes a grid, or a ResultWindow in window
        // mode. With several, each only reports its row count as text, so the results pile up in
        // txtMessage.
        String strDatabasetype = "";
        ResultWindow frmResult = null;
        Connection conn = null;
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            // The type reported by DatabaseContainer, not conDBType, is what StatementFabrik
            // receives with the text.
            strDatabasetype = dbCon.getDatabasetype();
            if (conn != null) {
                StatementFabrik sf = new StatementFabrik(p_strCommand, strDatabasetype);
                Vector vecStatement = new Vector();
                // getStatements fills the Vector passed in and returns it; each element is run in
                // order below.
                vecStatement = sf.getStatements(vecStatement);

                for (int scount = 0; scount < vecStatement.size(); scount++) {
                    String strCommand = vecStatement.elementAt(scount).toString();
                    // Set for each statement, so every message that showTextResult appends is
                    // labelled with its own statement.
                    m_strCurrentCommand = strCommand;
                    txtInfo.setText("running .....");
                    txtInfo.repaint();
                    // A new SQLWrapper for each statement, all sharing the connection opened
                    // above.
                    SQLWrapper m_sql1 = new SQLWrapper(conn);
                    if (m_sql1.ExecuteSQL(strCommand)) {
                        ResultSet rset1 = m_sql1.getResultSet();
                        // Kept for SetCommand, so F4 can restore the statement the wrapper
                        // reports.
                        m_strTableStatement = m_sql1.getStatementFromResult();
                        // bei mehreren SQL-Statements nur eine Anzahl der Reihen ausgeben.
                        if (vecStatement.size() > 1) {
                            // first() is false on an empty result, which counts no row.
                            int RowCount = 0;
                            if (rset1.first()) do {
                                RowCount++;
                            } while (rset1.next());

                            // With several statements, only the count is shown, as one appended
                            // text block each. In window mode each statement also gets its own
                            // ResultWindow, given the connection settings and that statement's
                            // text.
                            txtInfo.setText(RowCount + " row(s) returned.");
                            showTextResult(txtInfo.getText());
                            if (blnResultForm) {
                                frmResult = new ResultWindow();
                                frmResult.setparams(conHost, conUser, conPassword, conDatabase, conDBType, strCommand);
                                frmResult.show();
                            }
                        } else {
                            // Set before the grid is built, so any later showTextResult knows it
                            // must start a fresh text view.
                            m_fGridResult = true;
                            if (!blnResultForm) {
                                // Either the shared grid is cleared, or a ResultWindow is
                                // prepared. In window mode the table built below is not placed in
                                // this frame; the window only receives the settings and the
                                // statement.
                                GridPanel.removeAll();
                            } else {
                                frmResult = new ResultWindow();
                            }
                            try {
                                // Same two-pass count-and-copy as DoExecuteInternal; an empty
                                // result ends in No rows returned.
                                rset1.first();
                                int RowCount = 0;
                                do {
                                    RowCount++;
                                } while (rset1.next());
                                ResultSetMetaData rf = rset1.getMetaData();
                                int ColumnCount = rf.getColumnCount();
                                ColumnsHeader = new String[ColumnCount];
                                Values = new String[RowCount][ColumnCount];
                                int ColumnLength[] = new int[ColumnCount];
                                MaxRows = RowCount;
                                MaxCols = ColumnCount;
                                int k = 1;
                                int i = 0;
                                for (k = 1; k <= ColumnCount; k++) {
                                    ColumnsHeader[k - 1] = rf.getColumnName(k);
                                    // Each column's width starts at its header length and grows to
                                    // the longest non-null cell below.
                                    ColumnLength[k - 1] = ColumnsHeader[k - 1].length();
                                }
                                rset1.first();
                                do {
                                    for (k = 1; k <= ColumnCount; k++) {
                                        Values[i][k - 1] = rset1.getString(k);
                                        if (Values[i][k - 1] != null && ColumnLength[k - 1] < Values[i][k - 1].length()) {
                                            ColumnLength[k - 1] = Values[i][k - 1].length();
                                        }
                                    }
                                    i++;
                                } while (rset1.next());
                                JTable table = new JTable(Values, ColumnsHeader);
                                table.setShowGrid(false);
                                table.setRowSelectionAllowed(true);
                                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                                TableColumnModel cm = table.getColumnModel();
                                for (k = 1; k <= ColumnCount; k++) {
                                    TableColumn column = cm.getColumn(k - 1);
                                    int size = ColumnLength[k - 1];
                                    // 10 pixels per character plus 10, with no auto-resize, as in
                                    // DoExecuteInternal.
                                    column.setPreferredWidth(size * 10 + 10);
                                    column.setMaxWidth(32000);
                                    column.setMinWidth(1);
                                }
                                txtInfo.setText(i + " row(s) returned.");
                                if (!blnResultForm) {
                                    GridPanel.setLayout(new GridLayout(1, 1));
                                    GridPanel.add(new JScrollPane(table));
                                } else {
                                    frmResult.setparams(conHost, conUser, conPassword, conDatabase, conDBType, strCommand);
                                    frmResult.show();
                                }

                            } catch (Exception ex) {
                                txtInfo.setText("No rows returned.");
                                showTextResult(txtInfo.getText());
                            }
                        }
                        // The result set is closed here for the single-statement and
                        // multi-statement cases alike.
                        rset1.close();
                    } else // no resultset available
                    {
                        // No result set: the update count is reported as text.
                        txtInfo.setText(m_sql1.getUpdateCount() + " row(s) updated.");
                        showTextResult(txtInfo.getText());
                    }
                    GridPanel.repaint();
                    this.setVisible(true);
                    // In window mode, a window prepared for this statement is shown once more here
                    // after the loop body.
                    if (blnResultForm) {
                        if (m_fGridResult) {
                            frmResult.show();
                        }
                    }
                }
            }

            // Reached only if no exception left the loop. Blank texts are not recorded, and a text
            // equal to the newest entry is skipped, so repeating a command adds no duplicate. Once
            // more than 99 entries exist the oldest is removed first, and the pointer then sits on
            // the new entry, so F2 moves to the one before it.
            String strLastCommand = "";
            if (p_strCommand.trim().length() > 0) {
                if (CommandBuffer.size() > 0) strLastCommand = CommandBuffer.lastElement().toString();
                if (!strLastCommand.equals(p_strCommand)) {
                    if (CommandBuffer.size() > 99) {
                        CommandBuffer.remove(0);
                    }
                    CommandBuffer.addElement(p_strCommand);
                    CommandPointer = CommandBuffer.size();
                }
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        } finally {
            // Closes the shared connection whether the statements succeeded or not.
            closeConnection(conn);
        }
    }


    /**
     * DoAnalyze zeigt den Ausführungsplan des durch p_strCommand gegebenen Befehls an.
     * Dazu wird abhängig vom Datenbanktyp die entsprechende Analyse-Methode aufgerufen.
     * Das Ergebnis wird im Ergebnisbereich ausgegeben.
     */
    private void doAnalyze(String p_strCommand) {
        // Passes the text through StatementFabrik and explains only the first statement it
        // returns; an empty list makes elementAt(0) throw into the error path. The dispatch is on
        // conDBType. The connection opened here is used directly only by the oracle path; the
        // others run their query through DoExecuteInternal, which opens its own.
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            if (conn != null) {
                StatementFabrik sf = new StatementFabrik(p_strCommand, dbCon.getDatabasetype());
                Vector vecStatement = new Vector();
                vecStatement = sf.getStatements(vecStatement);
                String strCommand = vecStatement.elementAt(0).toString();
                if (conDBType.equalsIgnoreCase("mysql")) {
                    doAnalyzeMySQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle")) {
                    doAnalyzeORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                    doAnalyzeORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("postgresql")) {
                    doAnalyzePostgreSQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("mssql")) {
                    doAnalyzeMSSQL(conn, strCommand);
                } else {
                    txtInfo.setText("Can't Analyse.");
                    showTextResult(txtInfo.getText());
                }
                // Closed here on the normal path, after the dialect helper has finished.
                conn.close();
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    /**
     * Analyze Befehl für ORACLE
     */
    private void doAnalyzeORACLE(Connection p_con, String p_strCommand) {
        // strLastSQL follows each statement as it is built, so an error message names the step
        // that failed.
        String strLastSQL = "";
        try {
            Statement stmt = p_con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Create the plan table if it does not exist yet
            try {
                // Probe: if selecting from PLAN_TABLE raises an SQLException, the table is treated
                // as missing and created with the columns the readout below uses. A failed create
                // is reported, but the analysis still goes on.
                stmt.execute("SELECT 1 FROM PLAN_TABLE");
            } catch (SQLException ne) {
                try {
                    String strCreatePlanTable = "create table PLAN_TABLE (";
                    strCreatePlanTable += "statement_id \tvarchar2(30),";
                    strCreatePlanTable += "timestamp    \tdate,";
                    strCreatePlanTable += "remarks      \tvarchar2(80),";
                    strCreatePlanTable += "operation    \tvarchar2(30),";
                    strCreatePlanTable += "options       \tvarchar2(30),";
                    strCreatePlanTable += "object_node  \tvarchar2(128),";
                    strCreatePlanTable += "object_owner \tvarchar2(30),";
                    strCreatePlanTable += "object_name  \tvarchar2(30),";
                    strCreatePlanTable += "object_instance numeric,";
                    strCreatePlanTable += "object_type     varchar2(30),";
                    strCreatePlanTable += "optimizer       varchar2(255),";
                    strCreatePlanTable += "search_columns  number,";
                    strCreatePlanTable += "id\t\tnumeric,";
                    strCreatePlanTable += "parent_id\tnumeric,";
                    strCreatePlanTable += "position\tnumeric,";
                    strCreatePlanTable += "cost\t\tnumeric,";
                    strCreatePlanTable += "cardinality\tnumeric,";
                    strCreatePlanTable += "bytes\t\tnumeric,";
                    strCreatePlanTable += "other_tag       varchar2(255),";
                    strCreatePlanTable += "partition_start varchar2(255),";
                    strCreatePlanTable += "partition_stop  varchar2(255),";
                    strCreatePlanTable += "partition_id    numeric,";
                    strCreatePlanTable += "other\t\tlong,";
                    strCreatePlanTable += "distribution    varchar2(30))";
                    strLastSQL = strCreatePlanTable;
                    Statement stmtCreatePlantable = p_con.createStatement();
                    stmtCreatePlantable.execute(strCreatePlanTable);
                } catch (SQLException cpl) {
                    txtInfo.setText("Errors occured " + cpl.toString());
                    showTextResult(txtInfo.getText());
                    DoShowException();
                }
            }

            // The statement id is the OS user name followed by the time of day, with no zero
            // padding. For example, user dev at 14:05:09.042 gives dev14:5:9:42. It tags this
            // run's rows in PLAN_TABLE.
            String strStatementid = System.getProperty("user.name");
            Calendar cal = new GregorianCalendar();
            cal.setTime(new Date());
            int nHour = cal.get(Calendar.HOUR_OF_DAY);
            int nMinute = cal.get(Calendar.MINUTE);
            int nSecond = cal.get(Calendar.SECOND);
            int nMSecond = cal.get(Calendar.MILLISECOND);
            strStatementid += nHour + ":" + nMinute + ":" + nSecond + ":" + nMSecond;
            // EXPLAIN PLAN SET statement_id = '<id>' FOR <statement> writes the plan rows under
            // that id.
            String strAnalyze = "EXPLAIN PLAN SET Statement_id = '";
            strAnalyze += strStatementid + "' FOR ";
            strAnalyze += p_strCommand;
            strLastSQL = strAnalyze;
            Statement stmtAnalyze = p_con.createStatement();
            stmtAnalyze.execute(strAnalyze);

            // The readout is a single query: a header line, a dashed rule, the plan lines and a
            // closing rule, joined with UNION ALL from dual. Each plan line is fixed-width text.
            // The operation is indented by tree level and cut to 27 characters, the object name is
            // cut to 9, and rows, bytes and cost are scaled. For example, 25000 rows shows as 25K,
            // 3000 bytes as 2K, and a cost of 1500 stays 1500.
            String strSelectPlantable = "";
            strSelectPlantable += "select '| Operation                 |  Name    |  Rows | Bytes|  Cost  | Pstart| Pstop |'  as PlanTable from dual ";
            strSelectPlantable += "union all ";
            strSelectPlantable += "select '--------------------------------------------------------------------------------' from dual ";
            strSelectPlantable += "union all ";
            strSelectPlantable += "select * from  ";
            strSelectPlantable += "(select /*+ no_merge */ ";
            strSelectPlantable += "rpad('| '||substr(lpad(' ',1*(level-1))||operation|| ";
            strSelectPlantable += "decode(options, null,'',' '||options), 1, 27), 28, ' ')||'|'|| ";
            strSelectPlantable += "rpad(substr(object_name||' ',1, 9), 10, ' ')||'|'|| ";
            strSelectPlantable += "lpad(decode(cardinality,null,'  ', ";
            strSelectPlantable += "decode(sign(cardinality-1000), -1, cardinality||' ',  ";
            strSelectPlantable += "decode(sign(cardinality-1000000), -1, trunc(cardinality/1000)||'K',  ";
            strSelectPlantable += "decode(sign(cardinality-1000000000), -1, trunc(cardinality/1000000)||'M',  ";
            strSelectPlantable += "trunc(cardinality/1000000000)||'G')))), 7, ' ') || '|' || ";
            strSelectPlantable += "lpad(decode(bytes,null,' ', ";
            strSelectPlantable += "decode(sign(bytes-1024), -1, bytes||' ',  ";
            strSelectPlantable += "decode(sign(bytes-1048576), -1, trunc(bytes/1024)||'K',  ";
            strSelectPlantable += "decode(sign(bytes-1073741824), -1, trunc(bytes/1048576)||'M',  ";
            strSelectPlantable += "trunc(bytes/1073741824)||'G')))), 6, ' ') || '|' || ";
            strSelectPlantable += "lpad(decode(cost,null,' ', ";
            strSelectPlantable += "decode(sign(cost-10000000), -1, cost||' ',  ";
            strSelectPlantable += "decode(sign(cost-1000000000), -1, trunc(cost/1000000)||'M',  ";
            strSelectPlantable += "trunc(cost/1000000000)||'G'))), 8, ' ') || '|' || ";
            strSelectPlantable += "lpad(decode(partition_start, 'ROW LOCATION', 'ROWID',  ";
            strSelectPlantable += "decode(partition_start, 'KEY', 'KEY', decode(partition_start,  ";
            strSelectPlantable += "'KEY(INLIST)', 'KEY(I)', decode(substr(partition_start, 1, 6),  ";
            strSelectPlantable += "'NUMBER', substr(substr(partition_start, 8, 10), 1,  ";
            strSelectPlantable += "length(substr(partition_start, 8, 10))-1),  ";
            strSelectPlantable += "decode(partition_start,null,' ',partition_start)))))||' ', 7, ' ')|| '|' || ";
            strSelectPlantable += "lpad(decode(partition_stop, 'ROW LOCATION', 'ROW L',  ";
            strSelectPlantable += "decode(partition_stop, 'KEY', 'KEY', decode(partition_stop,  ";
            strSelectPlantable += "'KEY(INLIST)', 'KEY(I)', decode(substr(partition_stop, 1, 6),  ";
            strSelectPlantable += "'NUMBER', substr(substr(partition_stop, 8, 10), 1,  ";
            strSelectPlantable += "length(substr(partition_stop, 8, 10))-1),  ";
            strSelectPlantable += "decode(partition_stop,null,' ',partition_stop)))))||' ', 7, ' ')||'|' as ExplainPlan ";
            strSelectPlantable += "from plan_table where statement_id = '";
            strSelectPlantable += strStatementid;
            strSelectPlantable += "' ";
            // The tree starts at id 0 with the latest timestamp among id-0 rows and follows
            // parent_id links between rows of the same statement id. The inner query is ordered by
            // id and position.
            strSelectPlantable += "start with id=0 and timestamp = (select max(timestamp) from plan_table  ";
            strSelectPlantable += "where id=0) ";
            strSelectPlantable += "connect by prior id = parent_id  ";
            strSelectPlantable += "and prior nvl(statement_id, ' ') = nvl(statement_id, ' ') ";
            strSelectPlantable += "and prior timestamp <= timestamp ";
            strSelectPlantable += "order by id, position) ";
            strSelectPlantable += "union all ";
            strSelectPlantable += "select '--------------------------------------------------------------------------------' from dual ";
            // strLastSQL always holds the last SQL built, so the error message can show which step
            // failed.
            strLastSQL = strSelectPlantable; /* save string for logging  */
            // Read out Plantable
            DoExecuteInternal(strSelectPlantable, true);

            // Delete Rows from Plantable
            String strDeleteFromPlantable = "Delete from PLAN_TABLE where Statement_id = '";
            // The rows for this id are deleted afterwards on p_con, so each analysis removes what
            // it added.
            strDeleteFromPlantable += strStatementid;
            strDeleteFromPlantable += "'";
            strLastSQL = strDeleteFromPlantable;
            Statement stmtDeletePlantable = p_con.createStatement();
            stmtDeletePlantable.execute(strDeleteFromPlantable);
        } catch (Exception ex) {
            // The message adds the SQL that was being run when the error happened.
            txtInfo.setText("Errors occured " + ex.toString() + " - " + strLastSQL);
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    private void doAnalyzeMySQL(Connection p_con, String p_strCommand) {
        // Shows EXPLAIN output for the statement in a fixed font through DoExecuteInternal.
        DoExecuteInternal("EXPLAIN " + p_strCommand, true);
    }

    private void doAnalyzePostgreSQL(Connection p_con, String p_strCommand) {
        // Same as MySQL: EXPLAIN prefixed, shown in a fixed font.
        DoExecuteInternal("EXPLAIN " + p_strCommand, true);
    }

    private void doAnalyzeMSSQL(Connection p_con, String p_strCommand) {
        // Only the status line is set; the result area is left as it is.
        txtInfo.setText("Analyze for MSSQL not available.");
    }

    /**
     * DoShowTableDescription zeigt die beschreibung der Tabelle p_strCommand an
     * Erzeugt ein Treiberobjekt fur die DB und nimmt für jedes DB die entsprechende
     * Aktion vor
     */
    private void DoShowTableDescription(String p_strCommand) {
        // The table name passes through StatementFabrik like a statement, and its first element is
        // used as the name. The dispatch is on conDBType and each helper runs a catalogue query
        // through DoExecuteInternal. An unknown type only gets a message.
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            if (conn != null) {
                StatementFabrik sf = new StatementFabrik(p_strCommand, dbCon.getDatabasetype());
                Vector vecStatement = new Vector();
                vecStatement = sf.getStatements(vecStatement);
                String strCommand = vecStatement.elementAt(0).toString();
                if (conDBType.equalsIgnoreCase("mysql")) {
                    doShowTableDescMySQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle")) {
                    doShowTableDescORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                    doShowTableDescORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("postgresql")) {
                    doShowTableDescPostgreSQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("mssql")) {
                    doShowTableDescMSSQL(conn, strCommand);
                } else {
                    txtInfo.setText("Can't Show Table Description.");
                    showTextResult(txtInfo.getText());
                }
                conn.close();
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    private void doShowTableDescMySQL(Connection p_con, String p_strCommand) {
        // For MySQL, EXPLAIN with a table name lists its columns, shown in a fixed font.
        DoExecuteInternal("EXPLAIN " + p_strCommand, true);
    }

    private void doShowTableDescORACLE(Connection p_con, String p_strCommand) {
        // Both sides are upper-cased, so emp matches a table stored as EMP. Only the current
        // user's tables are searched.
        DoExecuteInternal("Select * from user_tab_columns where upper(table_name) = upper('" + p_strCommand + "')", false);
    }

    private void doShowTableDescPostgreSQL(Connection p_con, String p_strCommand) {
        // Attributes of the ordinary table (relkind 'r') whose name matches exactly. attnum > 0
        // leaves out system columns, and the list follows column order.
        DoExecuteInternal("SELECT attname as ColName FROM pg_class, pg_attribute " +
                "WHERE relname = '" +
                p_strCommand + "'" +
                " and relkind = 'r' and attrelid = relfilenode and attnum > 0 " +
                "order by attnum", false);
    }

    private void doShowTableDescMSSQL(Connection p_con, String p_strCommand) {
        // All INFORMATION_SCHEMA columns for tables with this name, shown in the normal font.
        DoExecuteInternal("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" + p_strCommand + "'", false);
    }


    /**
     * Same dispatch shape as DoShowTableDescription, but with the constraint helpers. The table
     * name again comes from the first element StatementFabrik returns.
     */
    private void DoShowTableConstraint(String p_strCommand) {
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            if (conn != null) {
                StatementFabrik sf = new StatementFabrik(p_strCommand, dbCon.getDatabasetype());
                Vector vecStatement = new Vector();
                vecStatement = sf.getStatements(vecStatement);
                String strCommand = vecStatement.elementAt(0).toString();
                if (conDBType.equalsIgnoreCase("mysql")) {
                    doShowTableConstraintMySQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle")) {
                    doShowTableConstraintORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                    doShowTableConstraintORACLE(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("postgresql")) {
                    doShowTableConstraintPostgreSQL(conn, strCommand);
                } else if (conDBType.equalsIgnoreCase("mssql")) {
                    doShowTableConstraintMSSQL(conn, strCommand);
                } else {
                    txtInfo.setText("Can't Show Table Description.");
                    showTextResult(txtInfo.getText());
                }
                conn.close();
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    private void doShowTableConstraintORACLE(Connection p_con, String p_strCommand) {
        // Starts from the table's constraints in a. The (+) outer joins keep constraints with no
        // referenced constraint, such as primary keys and checks, and for foreign keys they add
        // the referenced table and its columns. Rows are ordered by constraint type, referenced
        // table and column position.
        DoExecuteInternal("select a.table_name Tablename, a.constraint_name ConstrName, a.constraint_type ConstrType, a.r_constraint_name RefConstr, c.table_name RefTable, b.column_name RefColumn from user_constraints a," +
                "user_constraints c, user_cons_columns b where upper(a.table_name) = upper('" +
                p_strCommand + "') and a.r_constraint_name  = c.constraint_name (+) " +
                " and a.r_constraint_name = b.constraint_name (+) order by ConstrType, RefTable, Position", false);
    }

    private void doShowTableConstraintMySQL(Connection p_con, String p_strCommand) {
        // For MySQL this shows the same EXPLAIN column listing as the description, in a fixed
        // font.
        DoExecuteInternal("EXPLAIN " + p_strCommand, true);
    }

    private void doShowTableConstraintPostgreSQL(Connection p_con, String p_strCommand) {
        // No query; only a text message is shown.
        showTextResult("Sorry  ----  Command not implemented for PostgreSQL !!!");
    }

    private void doShowTableConstraintMSSQL(Connection p_con, String p_strCommand) {
        // Table constraints from INFORMATION_SCHEMA, shown in a fixed font.
        DoExecuteInternal("SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_NAME = '" + p_strCommand + "'", true);
    }

    /**
     * SetCommand schreibt das zuletzt ermittelte Statement in das Kommandofenster -> Expand des SQLs
     */
    private void SetCommand() {
        // last statement returned by the SQL wrapper
        txtCommand.setText(m_strTableStatement);
    }

    /**
     * Ausgabe der Fehler
     */
    private void DoShowException() {
        // Copies whatever txtInfo holds, so callers must put the error text there first. The
        // dialog is centred on this frame.
        String strException = "EXCEPTION !!!\n=============\n\n";
        strException = strException + txtInfo.getText();
        ErrorMessage em = new ErrorMessage();
        em.setLocation(getX() + (getWidth() - em.getWidth()) / 2, getY() + (getHeight() - em.getHeight()) / 2);
        em.txtException.setText(strException);
        em.show();
    }

    private void showTextResult(String p_strMessage) {
        // The first message after a grid swaps txtMessage into GridPanel and starts the text.
        // Later calls append, each preceded by m_strCurrentCommand. Example: command X with
        // message 1 row(s) updated. gives X, newline, the message; a following Y appends a blank
        // line, Y and its message.
        if (m_fGridResult) {
            m_fGridResult = false;
            GridPanel.removeAll();
            GridPanel.setLayout(new GridLayout(1, 1));
            GridPanel.add(new JScrollPane(txtMessage));
            txtMessage.setText(m_strCurrentCommand + "\n" + p_strMessage + "\n");
            GridPanel.repaint();
            this.setVisible(true);
        } else {
            txtMessage.setText(txtMessage.getText() + "\n" + m_strCurrentCommand + "\n" + p_strMessage + "\n");
        }
    }

    private void DoHelp() {
        // Opens a new help window centred on this frame each time.
        HelpWindow hp = new HelpWindow();
        hp.setLocation(getX() + (getWidth() - hp.getWidth()) / 2, getY() + (getHeight() - hp.getHeight()) / 2);
        hp.show();
    }

    /**
     * Sets the file name for save and open
     */
    private boolean DoFileSelect(String Title, int dlgType) {
        // The chooser starts on SavePathName, so the last file used is preselected. Only
        // APPROVE_OPTION stores the chosen path and name and returns true. A cancel returns false,
        // and any exception returns false after a status message.
        int retval;
        try {
            FileSelect fs = new FileSelect();
            fs.setLocation(getX() + (getWidth() - fs.getWidth()) / 2, getY() + (getHeight() - fs.getHeight()) / 2);
            fs.setTitle(Title);
            fs.dlgChoose.setDialogType(dlgType);
            java.io.File Settings = new java.io.File(SavePathName);
            fs.dlgChoose.setSelectedFile(Settings);
            // The same dialog object serves both opening and saving; dlgType picks which show
            // method runs.
            if (dlgType == JFileChooser.OPEN_DIALOG) {
                retval = fs.dlgChoose.showOpenDialog(fs);
            } else {
                retval = fs.dlgChoose.showSaveDialog(fs);
            }
            if (retval == JFileChooser.APPROVE_OPTION) {
                SavePathName = fs.dlgChoose.getSelectedFile().getPath();
                SaveFileName = fs.dlgChoose.getSelectedFile().getName();
                txtInfo.setText("File selected : " + SavePathName);
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            return false;
        }
        return (retval == JFileChooser.APPROVE_OPTION);
    }

    /**
     * Funktion speichert die Abfrage in der gewählten Datei
     */
    private void SaveQuery() {
        // Writes the pane text with the platform default charset. FileOutputStream replaces an
        // existing file.
        try {
            File SaveFile = new File(SavePathName);
            FileOutputStream fos = new FileOutputStream(SaveFile);
            fos.write(txtCommand.getText().getBytes());
            fos.close();
            txtInfo.setText("File '" + SaveFile + "' saved.");
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }
    }

    /**
     * Ließt diie anfrage aus der Datei in die TextPane ein
     */
    private void ReadQuery() {
        // Reads line by line and rejoins with '\n'. CRLF files therefore come back with plain
        // newlines, and every line, including the last, ends with '\n'.
        try {
            String Content = "";
            FileReader SaveFile = new FileReader(SavePathName);
            BufferedReader buff = new BufferedReader(SaveFile);
            String line;
            boolean eof = false;
            while (!eof) {
                line = buff.readLine();
                if (line == null) {
                    eof = true;
                } else Content += line + "\n";
            }
            txtCommand.setText(Content);
            txtInfo.setText("File '" + SavePathName + "' read OK.");
            buff.close();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }
    }

    /**
     * Writes both flags to Settings.txt in the working directory, replacing the file. A
     * ColumnSeperator line read at start-up is not written back, so it is gone after the next
     * save.
     */
    private void SaveOptions() {
        String Filename = "./Settings.txt";
        try {
            File SaveFile = new File(Filename);
            FileOutputStream fos = new FileOutputStream(SaveFile);
            if (blnResultForm) {
                fos.write("ResultWindow=1".getBytes());
            } else {
                fos.write("ResultWindow=0".getBytes());
            }
            fos.write("\n".getBytes());
            if (m_fAutoextendColumns) {
                fos.write("AutoextendColumns=1".getBytes());
            } else {
                fos.write("AutoextendColumns=0".getBytes());
            }
            fos.write("\n".getBytes());
            fos.close();
            txtInfo.setText("File '" + Filename + "' saved.");
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }
    }


    /**
     * Defaults are set before reading, so a missing or partial file gives ResultWindow off and
     * autoextend on. Each line is split at its first '='; a line without one, or starting with
     * '=', is ignored. Any error, including a missing file, is swallowed.
     */
    private void ReadOptions() {
        String Filename = "./Settings.txt";
        blnResultForm = false;
        m_fAutoextendColumns = true;
        try {
            String Content = "";
            FileReader SaveFile = new FileReader(Filename);
            BufferedReader buff = new BufferedReader(SaveFile);
            String line;
            boolean eof = false;
            while (!eof) {
                line = buff.readLine();
                if (line == null) {
                    eof = true;
                } else {
                    int nPos = line.indexOf("=");
                    if (nPos > 0) {
                        String strName = line.substring(0, nPos);
                        String strValue = line.substring(nPos + 1);
                        // ResultWindow turns on only for a value that trims to 1.
                        // AutoextendColumns turns off only for a value that trims to 0, so
                        // AutoextendColumns=no keeps it on.
                        if (strName.equals("ResultWindow") && strValue.trim().equals("1")) {
                            blnResultForm = true;
                        }
                        if (strName.equals("AutoextendColumns") && strValue.trim().equals("0")) {
                            m_fAutoextendColumns = false;
                        }
                        if (strName.equals("ColumnSeperator")) {
                            // Taken untrimmed, so ColumnSeperator= ; gives a space followed by
                            // ';'.
                            m_strColumnSeperator = strValue;
                        }
                    }
                }
            }
            // Content stays empty here, so this empties the command pane and reports SavePathName
            // in the status line.
            txtCommand.setText(Content);
            txtInfo.setText("File '" + SavePathName + "' read OK.");
            buff.close();
        } catch (Exception ex) {

        }
    }

    // Speichert die History in eine Datei
    private void SaveCommandList() {
        // File format: each entry starts a line with '@:'. Trailing newlines are stripped so
        // ReadCommandList can split on the marker; inner newlines of multi-line entries are kept.
        // The file is Command in the working directory.
        try {
            File SaveFile = new File("Command");
            FileOutputStream fos = new FileOutputStream(SaveFile);
            Enumeration enumeration = CommandBuffer.elements();
            String line;
            while (enumeration.hasMoreElements()) {
                fos.write("@:".getBytes());
                line = enumeration.nextElement().toString();
                // Removes every trailing '\n', so the next '@:' always starts a new line.
                while (line.endsWith("\n")) {
                    line = line.substring(0, line.length() - 1);
                }
                fos.write(line.getBytes());
                fos.write("\n".getBytes());
            }
            fos.close();
        } catch (Exception ex) {
            txtInfo.setText("Error saving command file. " + ex.toString());
        }
    }

    /**
     * Liest die History aus der Datei Command
     * und bringt diese in den Vector.
     */
    private void ReadCommandList() {
        // Gathers lines in Content until a line starting with '@:' closes the previous entry;
        // substring(2) removes the marker. Example: lines @:select 1 and @:select 2 give 'select
        // 1\n', then 'select 2\n\n', because the entry flushed at end of file gets one extra '\n'.
        // A missing file is reported as No Command file.
        try {
            String Content = "";
            FileReader SaveFile = new FileReader("Command");
            BufferedReader buff = new BufferedReader(SaveFile);
            String line;
            boolean eof = false;
            while (!eof) {
                line = buff.readLine();
                // letzen befehl vorm ende abspeichern
                if (Content.length() > 0 && line == null) {
                    Content = Content.substring(2);
                    CommandBuffer.addElement(Content + "\n");
                    Content = "";
                }
                // neue Zeile mit Trennzeichen @: entdeckt (normal)
                if (line != null && Content.length() > 0 && line.startsWith("@:")) {
                    Content = Content.substring(2);
                    CommandBuffer.addElement(Content);
                    Content = "";
                }
                if (line == null) {
                    eof = true;
                } else Content += line + "\n";
            }
            // One past the newest entry, so the first F2 shows the newest command.
            CommandPointer = CommandBuffer.size() + 1;
            txtInfo.setText("Command buffer read OK.");
            buff.close();
        } catch (Exception ex) {
            txtInfo.setText("No Command file.");
        }
    }

    /**
     * Returns the live history, not a copy.
     */
    public Vector getCommandBuffer() {
        return CommandBuffer;
    }

    /**
     * Speichert die Verbindungseinstellungen (ohne Passwort)
     */
    private void SaveDefault() {
        // Writes five lines: host, database, user, type, name. Readdefault reads them back in the
        // same order. A null field makes getBytes throw, which ends in a status message.
        try {
            File SaveFile = new File("Default");
            FileOutputStream fos = new FileOutputStream(SaveFile);
            fos.write(conHost.getBytes());
            fos.write("\n".getBytes());
            fos.write(conDatabase.getBytes());
            fos.write("\n".getBytes());
            fos.write(conUser.getBytes());
            fos.write("\n".getBytes());
            fos.write(conDBType.getBytes());
            fos.write("\n".getBytes());
            fos.write(conName.getBytes());
            fos.write("\n".getBytes());
            fos.close();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }
    }

    /**
     * Funktion ließt Default aus die Datei Default ein.
     */
    private void Readdefault() {
        // Reads the five lines in SaveDefault's order. At end of file readLine returns null, so
        // missing trailing lines leave those fields null. The password is never read from here.
        try {
            FileReader SaveFile = new FileReader("Default");
            BufferedReader buff = new BufferedReader(SaveFile);
            conHost = buff.readLine();
            conDatabase = buff.readLine();
            conUser = buff.readLine();
            conDBType = buff.readLine();
            try {
                conName = buff.readLine();
            } catch (Exception ne) {

            }
            buff.close();
        } catch (Exception ex) {
            txtInfo.setText("No Default File.");
        }
    }

    /**
     * Speichert das Ergebnis in der Datei ab.
     * Überprüft ob es für das eine Grid- oder TextVieW ergebnis ist.
     * Für Textview wird der Inhalt der TextPane ausgegeben
     */
    private void SaveResult() {
        // The file starts with the current command and a blank line. For a grid, a header line and
        // one line per row follow, joined by m_strColumnSeperator, with null cells written as
        // null. Example: columns ID and NAME with row 1 and null give ID;NAME and 1;null.
        // Otherwise the accumulated message text is written.
        try {
            File SaveFile = new File(SavePathName);
            FileOutputStream fos = new FileOutputStream(SaveFile);
            fos.write(m_strCurrentCommand.getBytes());
            fos.write("\n\n".getBytes());
            if (m_fGridResult) {
                String line = "";
                int k = 0;
                for (k = 0; k < MaxCols; k++) {
                    line += ColumnsHeader[k];
                    if (k < MaxCols - 1) {
                        line += m_strColumnSeperator;
                    } else line += "\n";
                }
                fos.write(line.getBytes());
                for (int i = 0; i < MaxRows; i++) {
                    line = "";
                    for (k = 0; k < MaxCols; k++) {
                        line += Values[i][k];
                        if (k < MaxCols - 1) {
                            line += m_strColumnSeperator;
                        } else line += "\n";
                    }
                    fos.write(line.getBytes());
                }
            } else {
                fos.write(txtMessage.getText().getBytes());
            }
            fos.close();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }
    }

    /**
     * Speichert das Ergebnis in einer HTML-Datei ab.
     */
    private void SaveResultHTML() {
        // Only grid results are saved; text results get a message instead. Headers and cells are
        // written as TD cells one row per TR, and the page links example.css relative to the saved
        // file.
        try {
            if (m_fGridResult) {
                File SaveFile = new File(SavePathName);
                FileOutputStream fos = new FileOutputStream(SaveFile);
                fos.write("<HTML>\r\n".getBytes());
                fos.write("<HEAD>\r\n".getBytes());
                fos.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"./example.css\">\n\r".getBytes());
                fos.write("</HEAD>\r\n".getBytes());
                fos.write("<p>\r\n".getBytes());
                fos.write(m_strCurrentCommand.getBytes());
                fos.write("\r\n".getBytes());
                fos.write("</p>\r\n".getBytes());
                fos.write("<BODY>\r\n".getBytes());
                fos.write("<TABLE>\r\n".getBytes());
                fos.write("<THEAD>\r\n".getBytes());
                String line = "";
                fos.write("<TR>\r\n".getBytes());
                line = "<TD>";
                int k = 0;
                for (k = 0; k < MaxCols; k++) {
                    line += ColumnsHeader[k];
                    if (k < MaxCols - 1) {
                        line += "</TD> <TD>";
                    } else line += "</TD>\r\n";
                }
                fos.write(line.getBytes());
                fos.write("</TR>\r\n".getBytes());
                fos.write("</THEAD>\r\n".getBytes());
                fos.write("<TBODY>\r\n".getBytes());
                for (int i = 0; i < MaxRows; i++) {
                    line = "<TR>\r\n";
                    for (k = 0; k < MaxCols; k++) {
                        line += "<TD>";
                        line += Values[i][k];
                        if (k < MaxCols - 1) {
                            line += "</TD>";
                        } else line += "</TD>\r\n</TR>\r\n";
                    }
                    fos.write(line.getBytes());
                }
                fos.write("</TBODY>\r\n".getBytes());
                fos.write("</TABLE>\r\n".getBytes());
                fos.write("</BODY>\r\n".getBytes());
                fos.write("</HTML>\r\n".getBytes());
                fos.close();
            } else {
                txtInfo.setText("HTML-Save only available for Grid-Result.");
                showTextResult(txtInfo.getText());
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
        }

    }

    /**
     * Method erstellt ein das Selection-PopUp menú für die Spalten der Tabelle, in der
     * der Cursor gerade liegt.
     * Ermittelt die Datenbank nach der dbType Eigenschaft und erstell
     * espzielle für die Tabelle das entsprechende SQL-Statment
     */
    void createColumnsPopUpMenue(String strTable) {
        // Switches the popup to column mode, then picks a query listing the column names of
        // strTable for the dialect; createPopUpMenue uses the first column of each row. For MySQL,
        // EXPLAIN on a table puts the field name first. The oracle variant searches
        // all_tab_columns, so tables of other visible schemas also match.
        try {
            m_fIsTableSelection = false;
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            if (conn != null) {
                if (conDBType.equalsIgnoreCase("mysql")) {
                    createPopUpMenue(conn, "EXPLAIN " + strTable, strTable);
                } else if (conDBType.equalsIgnoreCase("oracle")) {
                    createPopUpMenue(conn, "Select column_name from all_tab_columns where upper(table_name) = upper('" + strTable + "')", strTable);
                } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                    createPopUpMenue(conn, "Select column_name from all_tab_columns where upper(table_name) = upper('" + strTable + "')", strTable);
                } else if (conDBType.equalsIgnoreCase("postgresql")) {
                    createPopUpMenue(conn, "SELECT attname as ColName FROM pg_class, pg_attribute " +
                            "WHERE relname = '" +
                            strTable + "'" +
                            " and relkind = 'r' and attrelid = relfilenode and attnum > 0 " +
                            "order by attnum", strTable);
                } else if (conDBType.equalsIgnoreCase("mssql")) {
                    createPopUpMenue(conn, "SELECT COLUMN_NAME as ColName FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" + strTable + "'", strTable);
                } else {
                    txtInfo.setText("Can't Show Tables.");
                    showTextResult(txtInfo.getText());
                }
                // Closed here on the normal path, after createPopUpMenue has built the popup.
                conn.close();
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }


    /**
     * Function erstellt das PopUp-Menu für die Auswahl einer Tabelle.
     * Die ausgewählte Tabelle wird in der Tabellenliste selektiert
     */
    void createTablePopUpMenue() {
        try {
            // Switches the popup to table mode, so the pick is also selected in lstTables. Then it
            // picks the dialect's table-listing query and uses Tables as the header.
            m_fIsTableSelection = true;
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            if (conn != null) {
                if (conDBType.equalsIgnoreCase("mysql")) {
                    createPopUpMenue(conn, "SHOW TABLES", "Tables");
                } else if (conDBType.equalsIgnoreCase("oracle")) {
                    createPopUpMenue(conn, "SELECT TABLE_NAME FROM USER_TABLES", "Tables");
                } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                    createPopUpMenue(conn, "SELECT TABLE_NAME FROM USER_TABLES", "Tables");
                } else if (conDBType.equalsIgnoreCase("postgresql")) {
                    // The regular expression !~ '^pg_' leaves out names starting with pg_, and
                    // relkind 'r' keeps ordinary tables only.
                    createPopUpMenue(conn, "SELECT relname, relkind FROM pg_class WHERE relname!~ '^pg_' and relkind = 'r'", "Tables");
                } else if (conDBType.equalsIgnoreCase("mssql")) {
                    createPopUpMenue(conn, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE<>'VIEW'", "Tables");
                } else {
                    txtInfo.setText("Can't Show Tables.");
                    showTextResult(txtInfo.getText());
                }
                conn.close();
            }
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        }
    }

    /**
     * The connection argument is replaced by a new one from DatabaseContainer before use; the
     * caller closes its own. Column 1 of every row goes into iVec, and the chooser opens after
     * this connection is closed.
     */
    void createPopUpMenue(Connection conn, String strSQLString, String strHeader) {

        Vector iVec = new Vector();
        try {
            DatabaseContainer dbCon = new DatabaseContainer(conDBType);
            conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
            Statement stmt = conn.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            m_strCurrentCommand = "";
            if (stmt.execute(strSQLString)) {
                ResultSet rset1 = stmt.getResultSet();
                try {
                    // first() plus do-while reads the first row before next(). An empty result
                    // throws on getString and is reported as No rows returned, with the exception
                    // text; the chooser still opens, empty.
                    rset1.first();
                    do {
                        iVec.add(rset1.getString(1));
                    } while (rset1.next());
                } catch (Exception ex) {
                    txtInfo.setText("No rows returned.");
                    showTextResult(" No rows returned." + ex.getMessage());
                }
                rset1.close();
            } else // no resultset available
            {
                txtInfo.setText(stmt.getUpdateCount() + " row(s) updated.");
                showTextResult(txtInfo.getText());
            }
            conn.close();
            // The chooser opens only after the connection is closed, so no connection stays open
            // while the user picks.
            DoShowSelectWindow(iVec);
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        } finally {
            // Closes the connection again if an error skipped the close above; close errors are
            // ignored.
            closeConnection(conn);
        }
    }

    /**
     * Writes an INSERT skeleton into the command pane. Column names form the column list, and in
     * VALUES each name is followed by its type as a placeholder. Example for oracle table T with
     * columns ID NUMBER and NAME VARCHAR2: INSERT INTO T (ID ,NAME) VALUES (ID  NUMBER ,NAME
     * VARCHAR2), one item per line. For postgresql, names are double-quoted in the column list and
     * VALUES holds names only.
     */
    void createInsertStatement(String strTable) {
        boolean fError = false;
        String strSQLString = "";
        String strCommandString = "";
        String strColumns = "";
        String strValues = "";
        DatabaseContainer dbCon = new DatabaseContainer(conDBType);
        Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
        try {
            if (conDBType.equalsIgnoreCase("mysql")) {
                strSQLString = "EXPLAIN " + strTable;
            } else if (conDBType.equalsIgnoreCase("oracle")) {
                strSQLString = "Select column_name, data_type from user_tab_columns where upper(table_name) = upper('" + strTable + "')";
            } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                strSQLString = "Select column_name, data_type from user_tab_columns where upper(table_name) = upper('" + strTable + "')";
            } else if (conDBType.equalsIgnoreCase("postgresql")) {
                strSQLString = "SELECT attname as ColName FROM pg_class, pg_attribute " +
                        "WHERE relname = '" +
                        strTable + "'" +
                        " and relkind = 'r' and attrelid = relfilenode and attnum > 0 " +
                        "order by attnum";


            } else if (conDBType.equalsIgnoreCase("mssql")) {
                strSQLString = "SELECT COLUMN_NAME,DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" +
                        strTable + "'";
            } else {
                txtInfo.setText("Can't create insert statement.");
                showTextResult(txtInfo.getText());
                fError = true;
            }
            if (!fError) {
                Statement stmt = conn.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                m_strCurrentCommand = "";
                // The skeleton is built only when the catalogue query returned a result set;
                // otherwise the pane keeps its text.
                if (stmt.execute(strSQLString)) {
                    ResultSet rset1 = stmt.getResultSet();
                    strCommandString = "INSERT INTO " + strTable + " \n(\n";
                    if (conDBType.equalsIgnoreCase("postgresql")) {
                        strCommandString = "INSERT INTO \"" + strTable + "\" \n(\n";
                    }

                    // next() from the initial position reaches the first row, so no first() is
                    // needed here. An empty result leaves both lists empty.
                    while (rset1.next()) {
                        // From the second column on, each list item begins on a new line with a
                        // leading comma.
                        if (strColumns.length() > 0) {
                            strColumns = strColumns + "\n,";

                            strValues = strValues + "\n,";
                        }
                        if (conDBType.equalsIgnoreCase("mysql")) {
                            strColumns = strColumns + rset1.getString(1);
                            strValues = strValues + rset1.getString(1) + "  " + rset1.getString(2);
                        } else if (conDBType.equalsIgnoreCase("oracle") || conDBType.equalsIgnoreCase("oracle9i")) {
                            strColumns = strColumns + rset1.getString(1);
                            strValues = strValues + rset1.getString(1) + "  " + rset1.getString(2);
                        } else if (conDBType.equalsIgnoreCase("postgresql")) {
                            strColumns = strColumns + "\"" + rset1.getString(1) + "\"";
                            strValues = strValues + rset1.getString(1);
                        }
                        // A separate if rather than else-if; mssql matches none of the branches
                        // above, so each row is added once.
                        if (conDBType.equalsIgnoreCase("mssql")) {
                            strColumns = strColumns + rset1.getString(1);
                            strValues = strValues + rset1.getString(1) + "  " + rset1.getString(2);
                        }
                    }


                    txtCommand.setText(strCommandString + strColumns + "\n)\nVALUES\n(\n" + strValues + "\n)");
                }
            }
            conn.close();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        } finally {
            closeConnection(conn);
        }
    }


    /**
     * Writes an UPDATE skeleton: one 'name = type' line per column. postgresql gives only '"name"
     * = ' because its query returns names alone. The WHERE clause is left as '....' for the user
     * to complete.
     */
    void createUpdateStatement(String strTable) {
        boolean fError = false;
        String strSQLString = "";
        String strCommandString = "";
        String strColumns = "";
        DatabaseContainer dbCon = new DatabaseContainer(conDBType);
        Connection conn = dbCon.createConnection(conHost, conDatabase, conUser, conPassword);
        try {
            if (conDBType.equalsIgnoreCase("mysql")) {
                strSQLString = "EXPLAIN " + strTable;
            } else if (conDBType.equalsIgnoreCase("oracle")) {
                strSQLString = "Select column_name, data_type from user_tab_columns where upper(table_name) = upper('" + strTable + "')";
            } else if (conDBType.equalsIgnoreCase("oracle9i")) {
                strSQLString = "Select column_name, data_type from user_tab_columns where upper(table_name) = upper('" + strTable + "')";
            } else if (conDBType.equalsIgnoreCase("postgresql")) {
                strSQLString = "SELECT attname as ColName FROM pg_class, pg_attribute " +
                        "WHERE relname = '" +
                        strTable + "'" +
                        " and relkind = 'r' and attrelid = relfilenode and attnum > 0 " +
                        "order by attnum";
            } else if (conDBType.equalsIgnoreCase("mssql")) {
                strSQLString = "SELECT COLUMN_NAME,DATA_TYPE as ColName FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" +
                        strTable + "'";
            } else {
                fError = true;
                txtInfo.setText("Can't create update statement.");
                showTextResult(txtInfo.getText());
            }
            if (!fError) {
                Statement stmt = conn.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                m_strCurrentCommand = "";
                if (stmt.execute(strSQLString)) {
                    ResultSet rset1 = stmt.getResultSet();
                    strCommandString = "UPDATE " + strTable + " SET\n";
                    if (conDBType.equalsIgnoreCase("postgresql")) {
                        strCommandString = "UPDATE \"" + strTable + "\" SET\n";
                    }
                    // Same layout as the INSERT lists: a newline and a leading comma before every
                    // item after the first.
                    while (rset1.next()) {
                        if (strColumns.length() > 0) {
                            strColumns = strColumns + "\n,";
                        }
                        if (conDBType.equalsIgnoreCase("mysql")) {
                            strColumns = strColumns + rset1.getString(1) + " = ";
                            strColumns = strColumns + rset1.getString(2);
                        } else if (conDBType.equalsIgnoreCase("oracle") || conDBType.equalsIgnoreCase("oracle9i")) {
                            strColumns = strColumns + rset1.getString(1) + " = ";
                            strColumns = strColumns + rset1.getString(2);
                        } else if (conDBType.equalsIgnoreCase("postgresql")) {
                            strColumns = strColumns + "\"" + rset1.getString(1) + "\" = ";
                        } else if (conDBType.equalsIgnoreCase("mssql")) {
                            strColumns = strColumns + rset1.getString(1) + " = ";
                            strColumns = strColumns + rset1.getString(2);
                        }
                    }
                    // The statement goes into the pane only; nothing is executed.
                    txtCommand.setText(strCommandString + strColumns + "\nWHERE\n....");
                }
            }
            conn.close();
        } catch (Exception ex) {
            txtInfo.setText("Errors occured " + ex.toString());
            showTextResult(txtInfo.getText());
            DoShowException();
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * ShowSessions zeigt alle Datenbanksessions an.
     * Die Kommandos werden je nach Datenbanktyp unterschiedlich ermittelt:
     * - MySQL    -> ist ein wenig komprimierter
     * - Ora.     -> zeigt mehr
     *
     * Die Ausgabe erfolgt über DoExecuteInternal.
     */
    void ShowSessions() {
        // Picks a session-listing query for the dialect and shows it through DoExecuteInternal in
        // the normal font. An unknown type gets a text message only.
        String cmd = "";
        if (conDBType.equalsIgnoreCase("mysql")) {
            cmd = "Show processlist";
            DoExecuteInternal(cmd, false);
        } else if (conDBType.equalsIgnoreCase("oracle") || conDBType.equalsIgnoreCase("oracle9i")) {
            // Joins each session with its I/O figures, the value of statistic number 12 times 10
            // shown as CPU (ms), its current SQL text and its server process. The (+) outer joins
            // keep sessions that have no match in those views, and rows are ordered by session id.
            cmd = "SELECT a.Sid Id, ";
            cmd = cmd + "a.Serial# Serial#,";
            cmd = cmd + "a.SchemaName Schema,";
            cmd = cmd + "a.Status Status,";
            cmd = cmd + "a.Server Server,";
            cmd = cmd + "a.OsUser Osuser,";
            cmd = cmd + "a.Machine Machine,";
            cmd = cmd + "a.Program Program,";
            cmd = cmd + "a.TYPE Type,";
            cmd = cmd + "a.Module Module,";
            cmd = cmd + "a.Action Action,";
            cmd = cmd + "a.Client_Info \"Client Info\",";
            cmd = cmd + "b.Block_Gets \"-Block Gets\",";
            cmd = cmd + "b.Consistent_Gets \"-Consistent Gets\",";
            cmd = cmd + "b.Physical_Reads \"-Physical Reads\",";
            cmd = cmd + "b.Block_Changes \"-Block Changes\",";
            cmd = cmd + "b.Consistent_Changes \"-Consistent Changes\",";
            cmd = cmd + "c.Value * 10 \"-CPU (ms)\",";
            cmd = cmd + "a.last_call_et \"Last SQL\",";
            cmd = cmd + "a.Process \"-Client PID\",";
            cmd = cmd + "e.SPid \"-Server PID\",";
            cmd = cmd + "d.sql_text \"Current statement\",";
            cmd = cmd + "a.SQL_Address || ':' || a.SQL_Hash_Value \" SQL Address\",";
            cmd = cmd + "a.Prev_SQL_Addr || ':' || a.Prev_Hash_Value \" Prev SQl Address\" ";
            cmd = cmd + "FROM v$session a,";
            cmd = cmd + " v$sess_io b,";
            cmd = cmd + " v$sesstat c,";
            cmd = cmd + " v$sql d,";
            cmd = cmd + " v$process e ";
            cmd = cmd + "WHERE a.sid = b.sid ( + ) ";
            cmd = cmd + "AND a.sid = c.sid ( + ) ";
            cmd = cmd + "AND ( c.statistic# = 12 OR c.statistic# IS NULL ) ";
            cmd = cmd + "AND a.sql_address = d.address ( + ) ";
            cmd = cmd + "AND a.sql_hash_value = d.hash_value ( + ) ";
            cmd = cmd + "AND ( d.child_number = 0 OR d.child_number IS NULL ) ";
            cmd = cmd + "AND a.paddr = e.addr ( + ) ";
            cmd = cmd + "ORDER BY a.Sid";
            DoExecuteInternal(cmd, false);
        } else if (conDBType.equalsIgnoreCase("postgresql")) {
            // All rows of pg_stat_activity, one per server process.
            cmd = "select * from pg_stat_activity";
            DoExecuteInternal(cmd, false);

        } else if (conDBType.equalsIgnoreCase("mssql")) {
            // All rows of sysprocesses, unfiltered.
            cmd = "select * from sysprocesses";

            DoExecuteInternal(cmd, false);

        } else {
            showTextResult("No Session Information available.");
        }
    }

    /**
     * getCommandUnderCursor liefert den SQL-Befehl unter der Cursorposition in der
     * übergebenen TextPane.
     */
    private static String getCommandUnderCursor(JTextPane pTextPane) {
        // Reads the whole document text; a BadLocationException leaves the text empty. Focus goes
        // back to the pane before returning.
        String strContent = "";

        try {
            Document document = pTextPane.getDocument();
            strContent = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
        }

        int nCaretPosition = pTextPane.getCaretPosition();

        String strCommandUnderCursor = getCommandUnderCursor(strContent, nCaretPosition);

        pTextPane.requestFocus();

        return strCommandUnderCursor;
    }


    /**
     * getCommandUnderCursor ermittelt des SQL-Kommando in der TextPane
     * und liefert dieses wieder zurück, wobei die Cursorposition an der
     * Stelle, wo sich dieser zum Zeitpunkt des Aufrufes befunden hat.
     *
     * @param strCommands Inhalt eines JTextPanes
     * @param nCursorPosition Position des Cursors zum Aufrufzeitpunkt.
     * @return Kommando unter Cursor oder leerer String
     */
    private static String getCommandUnderCursor(String strCommands, int nCursorPosition) {

        // When the caret sits at the very end of the text, it is moved back past trailing ';',
        // newlines, tabs and spaces, so that the statement just finished is the one picked.
        // Example: in "select 1;\n" with the caret at 10, the caret ends at 8, inside "select 1".
        // In a text of only those characters it stops at 0.
        if (nCursorPosition == strCommands.length() && nCursorPosition > 0) {
            // Caret Position muß verringert werden, damit sie vom ; wegkommt
            // Der anschließende Algorithmus springt zum Anfang des vorherigen Befehls
            nCursorPosition--;

            // Walks left past the whole run of separators; for example, a caret after '; \n' ends
            // just after the last character of the statement.
            if (nCursorPosition > 0) {
                while (nCursorPosition > 0 && (strCommands.charAt(nCursorPosition - 1) == ';' ||
                        strCommands.charAt(nCursorPosition - 1) == '\n' ||
                        strCommands.charAt(nCursorPosition - 1) == '\t' ||
                        strCommands.charAt(nCursorPosition - 1) == ' ')
                        ) {
                    nCursorPosition--;
                }
            }
        }
        else if (nCursorPosition != strCommands.length() && nCursorPosition > 0) {
            // Folgende Spalte hinter den Cursor bis nicht SPACE oder TAB da sind
            while (nCursorPosition < strCommands.length() && (
                    strCommands.charAt(nCursorPosition - 1) == ' ' ||
                            strCommands.charAt(nCursorPosition - 1) == '\t')
                    ) {
                // When the caret follows a space or tab, it moves right past that run of blanks,
                // then left past ';', tab and space. Example: in 'select 1;  select 2' with the
                // caret at 10, it ends at 12, inside select 2.
                nCursorPosition++;
            }

            if (nCursorPosition > 0) {
                // CR und TAB, sowie ; vor dem Cursor machen Probleme bei der Bestimmung des korrekten Kommandos,
                // deswegen werden sie vom Ende her ausgeklammert
                while (nCursorPosition > 0 && (strCommands.charAt(nCursorPosition - 1) == ';' ||
                        strCommands.charAt(nCursorPosition - 1) == '\t' ||
                        strCommands.charAt(nCursorPosition - 1) == ' ')
                        ) {
                    nCursorPosition--;
                }
            }
        }

        // The begin position is just after the nearest ';' at or before the caret, or 0 if there
        // is none. The scan starts at the caret itself, so a ';' just left of the caret marks a
        // start.
        int nCommandBeginPosition = -1;

        int nCommandEndPosition = -1;

        for (int nPosition = nCursorPosition; nPosition >= 0; nPosition--) {
            if (nPosition == 0 || strCommands.charAt(nPosition - 1) == ';') {
                nCommandBeginPosition = nPosition;
                break;
            }
        }

        if (nCommandBeginPosition != -1) {
            // The end is the first of: the end of the text (last character included), a ';', a
            // newline that is the last character, or a newline followed by a blank line (only
            // spaces, tabs or CR before the next newline). A blank line therefore ends a statement
            // just as ';' does.
            for (int nPosition = nCursorPosition; nPosition < strCommands.length(); nPosition++) {
                if (nPosition == strCommands.length() - 1) {
                    nCommandEndPosition = nPosition + 1;
                    break;
                }

                if (strCommands.charAt(nPosition) == ';') {
                    nCommandEndPosition = nPosition;
                    break;
                }

                if (strCommands.charAt(nPosition) == '\n' && nPosition + 1 >= strCommands.length()) {
                    nCommandEndPosition = nPosition;
                    break;
                }

                if (strCommands.charAt(nPosition) == '\n') {
                    int nIndexOfNextNewline = strCommands.indexOf('\n', nPosition + 1);

                    if (nIndexOfNextNewline != -1) {
                        boolean bOtherCharacter = false;
                        for (int nPositionOfCharacter = nPosition + 1; nPositionOfCharacter < nIndexOfNextNewline; nPositionOfCharacter++) {
                            if (strCommands.charAt(nPositionOfCharacter) != '\n' &&
                                    strCommands.charAt(nPositionOfCharacter) != ' ' &&
                                    strCommands.charAt(nPositionOfCharacter) != '\r' &&
                                    strCommands.charAt(nPositionOfCharacter) != '\t') {
                                bOtherCharacter = true;
                                break;
                            }
                        }
                        if (!bOtherCharacter) {
                            nCommandEndPosition = nPosition;
                            break;
                        }
                    }
                }
            }
        }

        String strCommandoForReturn = "";

        if (nCommandBeginPosition != -1 && nCommandEndPosition != -1) {
            strCommandoForReturn = strCommands.substring(nCommandBeginPosition, nCommandEndPosition);
            strCommandoForReturn = strCommandoForReturn.trim();
        }

        // Every non-empty result ends with exactly one ';'. Example: 'select 1\n\nselect 2' with
        // the caret at 3 returns 'select 1;'. Empty text returns an empty string.
        if (strCommandoForReturn.length() > 0) {
            if (strCommandoForReturn.charAt(strCommandoForReturn.length() - 1) != ';') {
                strCommandoForReturn = strCommandoForReturn + ';';
            }
        }

        return strCommandoForReturn;
    }


    /**
     * Method wird für das PopUp für Spalten benötigt.
     * getTablename sucht anhand des Cursors nach einem Tabellennamen
     * Liefert den String zurück.
     * Ruft anschließend getRealTablename(strTablename)
     * welche als parameter übergeben wird.
     */
    private String getTablename() {
        // Returns the word between the last delimiter and the '.' just typed, translated from an
        // alias to its table name. timer1OnTime uses it to choose which table's columns to list.
        String strTablename = "";
        String strContent = "";
        String strCommand = "";
        try {
            Document document = txtCommand.getDocument();
            strContent = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
        }

        // tablemname extrahieren am Ende zeile
        int nCaretPosition = txtCommand.getCaretPosition() - 1;
        // The scan starts at caret-1, which is the '.' itself; substring ends before it, so the
        // dot is not part of the name.
        int nCursorPosition = nCaretPosition;
        strCommand = strContent;
        // Scans back to the nearest newline, space, CR, tab or ',' (or index 0). Example: for
        // "select t." with the caret at 9, the scan stops at the space at 6, and substring(6,8)
        // gives " t". The leading delimiter is then dropped, so that the name is "t".
        while (strCommand.charAt(nCursorPosition) != '\n' &&
                strCommand.charAt(nCursorPosition) != ' ' &&
                strCommand.charAt(nCursorPosition) != '\r' &&
                strCommand.charAt(nCursorPosition) != '\t' &&
                strCommand.charAt(nCursorPosition) != ',' &&
                nCursorPosition != 0
                ) {
            nCursorPosition--;
        }
        strTablename = strContent.substring(nCursorPosition, nCaretPosition).replaceFirst("^[\n \r\t,]", "");
        // The word may be an alias; getRealTablename looks it up in the FROM clause of the
        // statement under the caret.
        strTablename = getRealTablename(strTablename);
        return strTablename;
    }

    /**
     * Reads each FROM clause of the statement under the caret as a comma-separated list of 'table
     * alias' pairs, dropping any schema part before a '.'. If an alias equals the word (case and
     * surrounding blanks ignored), that item's table name is returned; otherwise the word is
     * returned unchanged. Example: 'select e. from hr.emp e' with word e returns emp.
     */
    private String getRealTablename(String strTablename) {
        String strRealTablename = strTablename;

        String strCommand = getCommandUnderCursor(txtCommand);
        int nPos = 1;
        while (nPos >= 0) {
            // Each round looks for the next FROM, case-insensitively, in the text still left.
            // After a clause ends, the text is cut at the stop position, so later FROMs such as
            // those in subqueries are also tried.
            nPos = strCommand.toUpperCase().indexOf("FROM");
            int nLen = strCommand.length();
            if (nPos >= 0) {
                // Skips the four letters of FROM, then any blanks and commas before the first
                // table.
                nPos = nPos + 4;
                for (; nPos != nLen; nPos++) {
                    String strTablename1 = "";
                    String strTablename2 = "";
                    while ((strCommand.charAt(nPos) == '\n' || strCommand.charAt(nPos) == ' ' || strCommand.charAt(nPos) == '\r' || strCommand.charAt(nPos) == '\t' || strCommand.charAt(nPos) == ',') && nPos != nLen) {
                        if (++nPos == nLen) {
                            break;
                        }
                    }

                    // 1 Extrahieren des Tabellennamen bis Space, TAB, Komma oder Semikolon
                    while (strCommand.charAt(nPos) != '\n' &&
                            strCommand.charAt(nPos) != ' ' &&
                            strCommand.charAt(nPos) != '\r' &&
                            strCommand.charAt(nPos) != '\t'
                            && nPos != nLen && strCommand.charAt(nPos) != ',' && strCommand.charAt(nPos) != ';'
                            ) {
                        strTablename1 = strTablename1 + strCommand.charAt(nPos);
                        // Bei einem Punkt wird der bisherige Teil (Schema) verworfen
                        if (strCommand.charAt(nPos) == '.') strTablename1 = "";
                        if (++nPos == nLen) {
                            break;
                        }
                    }
                    if (nPos == nLen) {
                      break;
                    }
                    // Leerzeichen vor dem Alias überspringen
                    while ((strCommand.charAt(nPos) == '\n' || strCommand.charAt(nPos) == ' ' || strCommand.charAt(nPos) == '\r' || strCommand.charAt(nPos) == '\t' || strCommand.charAt(nPos) == ',') && nPos != nLen && strCommand.charAt(nPos) != ',' && strCommand.charAt(nPos) != ';') {
                        if (++nPos == nLen) {
                            break;
                        }
                    }
                    if (nPos == nLen) {
                            break;
                    }

                    // 2 Extrahieren des AS -Namen alles was bis zum KOMMA kommt
                    while (strCommand.charAt(nPos) != '\n' &&
                            strCommand.charAt(nPos) != ' ' &&
                            strCommand.charAt(nPos) != '\r' &&
                            strCommand.charAt(nPos) != '\t'
                            && nPos != nLen && strCommand.charAt(nPos) != ';' && strCommand.charAt(nPos) != ','
                            ) {
                        strTablename2 = strTablename2 + strCommand.charAt(nPos);
                        if (strCommand.charAt(nPos) == '.') strTablename2 = "";
                        if (++nPos == nLen) {
                            break;
                        }
                    }

                // compare 1 und 2 -> der Alias muss dem gesuchten Namen entsprechen
                    if (strTablename2.trim().equalsIgnoreCase(strTablename.trim())) {
                        // Only a match on the alias returns here. A bare table without an alias
                        // leaves strTablename2 empty and never matches, so the word itself is
                        // returned.
                        strRealTablename = strTablename1.trim();
                        return strRealTablename;
                    }
                    if (nPos == nLen) {
            break;
          }    
                    // Leerzeichen bis zum nächsten Komma überspringen -> Geht weiter
                    while ((strCommand.charAt(nPos) == '\n' || strCommand.charAt(nPos) == ' ' || strCommand.charAt(nPos) == '\r' || strCommand.charAt(nPos) == '\t') && nPos != nLen) {
                        if (++nPos == nLen) {
                            break;
                        }
                    }
                    // The next item is read only when a comma follows; anything else ends this
                    // FROM clause.
                    if (nPos == nLen || strCommand.charAt(nPos) != ',' || strCommand.charAt(nPos) == ';') {
                        break;
                    }
                }
                // weiter gehts nach erstem komma-position
                strCommand = strCommand.substring(nPos);
            }
        }
        return strRealTablename;
    }

    /**
     *  Class SQLMenueActionListener
     *  Wird für die SQL-Statements im Menue benötigt
     */
    class SQLMenueActionListener implements java.awt.event.ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            // Looks up the chosen template's text for the current dialect and replaces the command
            // pane with it.
            String strCommand = SQLLex.GetStatement(conDBType, actionEvent.getActionCommand());
            txtCommand.setText(strCommand);
        }
    }

    /**
     * Inner class TablePopActionListener
     * Wird für PopUp auf dem Selektierten Tabellenfeld verwendet
     */
    class TablePopActionListener implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Entries act only while a table is selected. Each branch matches one label set in the
            // constructor, so label and branch must stay identical.
            if (lstTables.getSelectedIndex() != -1) {
                if (e.getActionCommand().equals("Show Data")) {
                    m_strTablename = lstTables.getSelectedValue().toString();
                    // Preview with the same dialect rules as the toolbar button, including ROWNUM
                    // < 100 for oracle; other types run the pane's current text.
                    String strCommand = "Select * FROM " + lstTables.getSelectedValue().toString();
                    // Set SString depending on databasetype
                    if (conDBType.equalsIgnoreCase("mysql")) {
                        txtCommand.setText(strCommand + " LIMIT 100");
                    }
                    if (conDBType.equalsIgnoreCase("oracle")) {
                        txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
                    }
                    if (conDBType.equalsIgnoreCase("oracle9i")) {
                        txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
                    }
                    if (conDBType.equalsIgnoreCase("mssql")) {
                        txtCommand.setText("Select top 100 * FROM " + lstTables.getSelectedValue().toString());
                    }
                    if (conDBType.equalsIgnoreCase("postgresql")) {
                        txtCommand.setText("Select * FROM \"" + lstTables.getSelectedValue().toString() + "\"");
                    }
                    DoExecute(txtCommand.getText());
                } else if (e.getActionCommand().equals("Show Column Defs.")) {
                    if (lstTables.getSelectedValue() != null) {
                        m_strTablename = lstTables.getSelectedValue().toString();
                        DoShowTableDescription(m_strTablename);
                    }
                } else if (e.getActionCommand().equals("Show Constraints")) {
                    if (lstTables.getSelectedValue() != null) {
                        m_strTablename = lstTables.getSelectedValue().toString();
                        DoShowTableConstraint(m_strTablename);
                    }
                } else if (e.getActionCommand().equals("Refresh Table List")) {
                    // A refresh forgets the remembered table and reloads the list into a fresh
                    // model.
                    m_strTablename = "";
                    lstTables.setModel(new DefaultListModel());
                    doShowTables();
                } else if (e.getActionCommand().equals("Create Insert Statement")) {
                    if (lstTables.getSelectedValue() != null) {
                        m_strTablename = lstTables.getSelectedValue().toString();
                        createInsertStatement(m_strTablename);
                    }

                } else if (e.getActionCommand().equals("Create Update Statement")) {
                    if (lstTables.getSelectedValue() != null) {
                        m_strTablename = lstTables.getSelectedValue().toString();
                        createUpdateStatement(m_strTablename);
                    }

                }
            }
        }
    }

    /**
     * Inner class ColumnPopActionListener
     * Spalten PopUp Menue mit Actionlistener zum Dazuholen der selektierten Spalten
     */
    class ColumnPopActionListener implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            // Inserts the picked name at the caret with one space on each side, trimming the text
            // around it, and puts the caret right after the name. Example: 'select from t' with
            // the caret at 7 and pick ID gives 'select ID from t', caret at 9.
            int nCaretPosition = txtCommand.getCaretPosition();
            String strCommand = txtCommand.getText();
            String strCommand1 = strCommand.substring(0, nCaretPosition);
            String strCommand2 = strCommand.substring(nCaretPosition);
            txtCommand.setText(strCommand1.trim() + " " + actionEvent.getActionCommand() + " " + strCommand2.trim());
            txtCommand.setCaretPosition(strCommand1.trim().length() + actionEvent.getActionCommand().length() + 1);
            // In table mode the pick is also selected in lstTables; if it is missing, the list is
            // reloaded once and the selection retried.
            if (m_fIsTableSelection) {
                lstTables.setSelectedValue(actionEvent.getActionCommand(), true);
                if (lstTables.getSelectedValue() == null || !lstTables.getSelectedValue().toString().equals(actionEvent.getActionCommand())) {
                    lstTables.setModel(new DefaultListModel());
                    doShowTables();
                    lstTables.setSelectedValue(actionEvent.getActionCommand(), true);
                }
            }
            txtCommand.requestFocus();
        }
    }

    /** Inner class TableListSelectionHandler
     * Behandelt die selektierung von Tabellennamen
     */
    class TableListSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            try {
                // Keeps m_strTablename equal to the selected name. When the selection is cleared,
                // getSelectedValue is null, the exception is swallowed and the old name stays.
                if (!m_strTablename.equals(lstTables.getSelectedValue().toString())) {
                    m_strTablename = lstTables.getSelectedValue().toString();
                }
            } catch (Exception eh) {
                // do nothing
            }
        }
    }

    /**
     * Inner class TableListKeyListener
     * Behandelt KeyStrokes für Tabellelist und führt entsprechende
     * Funktionen aus.
     */
    class TableListKeyListener implements KeyListener {
        /**
         * Handle the key pressed event from the table list.
         */
        public void keyPressed(KeyEvent e) {
            // Refresh ?
            if (e.getKeyCode() == KeyEvent.VK_F4) {
                // F4 clears the remembered table and reloads the list. This works on key press,
                // whereas the command pane reacts on key release.
                m_strTablename = "";
                lstTables.setModel(new DefaultListModel());
                doShowTables();
            }

            // Show informations
            if (e.getKeyCode() == KeyEvent.VK_F11 && lstTables.getSelectedValue() != null) {
                m_strTablename = lstTables.getSelectedValue().toString();
                DoShowTableDescription(m_strTablename);
            }

            // Shift+F5 previews the selected table with the same dialect rules as the popup's Show
            // Data, then runs it through DoExecute.
            if ((e.getKeyCode() == KeyEvent.VK_F5) && (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0 && lstTables.getSelectedValue() != null) {
                m_strTablename = lstTables.getSelectedValue().toString();
                String strCommand = "Select * FROM " + lstTables.getSelectedValue().toString();
                // Set SString depending on databasetype
                if (conDBType.equalsIgnoreCase("mysql")) {
                    txtCommand.setText(strCommand + " LIMIT 100");
                }
                if (conDBType.equalsIgnoreCase("oracle")) {
                    txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
                }
                if (conDBType.equalsIgnoreCase("oracle9i")) {
                    txtCommand.setText(strCommand + " WHERE ROWNUM < 100");
                }
                if (conDBType.equalsIgnoreCase("mssql")) {
                    txtCommand.setText("Select top 100 * FROM " + lstTables.getSelectedValue().toString());
                }
                if (conDBType.equalsIgnoreCase("postgresql")) {
                    txtCommand.setText("Select * FROM \"" + lstTables.getSelectedValue().toString() + "\"");
                }
                DoExecute(txtCommand.getText());
            }


            if ((e.getKeyCode() == KeyEvent.VK_F12) && lstTables.getSelectedValue() != null) {
                m_strTablename = lstTables.getSelectedValue().toString();
                DoShowTableConstraint(m_strTablename);
            }

            if ((e.getKeyCode() == KeyEvent.VK_I && (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) && lstTables.getSelectedValue() != null) {
                createInsertStatement(lstTables.getSelectedValue().toString());
            }

            if ((e.getKeyCode() == KeyEvent.VK_U && (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) && lstTables.getSelectedValue() != null) {
                createUpdateStatement(lstTables.getSelectedValue().toString());
            }
        }

        public void keyReleased(KeyEvent keyEvent) {

        }

        public void keyTyped(KeyEvent keyEvent) {

        }
    }
}
