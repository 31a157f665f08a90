/*
 * Shows one database as a tree in its own window: tables at the first level, their columns below
 * them, and each column's type and null flag below that. setparams must store the connection
 * settings before the window opens. The open handler then sizes and places the frame next to
 * Parent, shows a wait label, logo and progress bar, and starts tmrShowTab. The timer callback
 * builds the tree model through doShowTables. That method opens a ThoJaDBConnect, walks the table
 * list and each table's column list, and reports errors through showException. The finished tree
 * then takes the center of the content pane in place of the wait view.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.ResultSet;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.netbeans.examples.lib.timerbean.Timer;
import org.netbeans.examples.lib.timerbean.TimerListener;

public class TableBrowser
    extends JFrame {
    /**
     * The connection settings are filled only by setparams and passed unchanged to
     * ThoJaDBConnect.SetDatabase.
     */
    String conHost;
    String conUser;
    String conPassword;
    /**
     * Also the label of the tree root, so it starts as an empty string rather than null.
     */
    String conDatabase = "";
    String conDBType;
    /**
     * root and treeModel are created anew on each timer callback, and doShowTables inserts through
     * treeModel so the tree sees every added node.
     */
    DefaultMutableTreeNode root;
    DefaultTreeModel treeModel;
    JTree trvTable;
    /**
     * True from the end of WindowOpen until tmrShowTab has finished building the tree.
     */
    boolean blnStartup = false;
    /**
     * Must be set before the window opens, because WindowOpen reads its bounds and height to place
     * this frame.
     */
    public Frame Parent = null;
    private JPanel jPanel1;
    private JLabel lblIcon;
    private JLabel lblWait;
    private JProgressBar prbTables;
    /**
     * Delays the slow database walk until the frame and its wait view are on screen.
     */
    private Timer tmrShowTab;

    public TableBrowser() {
        initComponents();
    }

    public void setparams(String host, String user, String
                          password, String database, String dbType) {
        conHost = host;
        conUser = user;
        conPassword = password;
        conDatabase = database;
        conDBType = dbType;
    }

    private void initComponents() {

        tmrShowTab = new Timer();
        jPanel1 = new JPanel();
        prbTables = new JProgressBar();
        lblWait = new JLabel();
        lblIcon = new JLabel();

        tmrShowTab.setOnceOnly(true);
        // Each timer tick is passed to tmrShowTab, which builds and shows the tree.
        tmrShowTab.addTimerListener(new TimerListener() {
            public void onTime(ActionEvent evt) {
                tmrShowTab(evt);
            }
        });

        setTitle("DBTool Table Browser");
        setBackground(new Color(255, 255, 255));
        // Window events reach WindowOpen, exitForm and WindowActivate through
        // TableBrowserWindowAdapter.
        addWindowListener(new TableBrowserWindowAdapter(this));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(new EtchedBorder());

        prbTables.setBackground(new Color(255, 255, 255));
        prbTables.setFont(new Font("Dialog", Font.BOLD, 10));
        prbTables.setForeground(new Color(51, 0, 255));
        prbTables.setRequestFocusEnabled(false);
        prbTables.setStringPainted(true);

        jPanel1.add(prbTables);

        // "South", "North" and "Center" are BorderLayout constraints, and BorderLayout is the
        // default layout of a JFrame content pane.
        getContentPane().add(jPanel1, "South");

        lblWait.setBackground(new Color(255, 255, 255));
        lblWait.setFont(new Font("Dialog", Font.PLAIN, 10));
        lblWait.setForeground(new Color(51, 0, 255));
        lblWait.setHorizontalAlignment(SwingConstants.CENTER);
        lblWait.setText("Collecting data. Please wait ...");

        getContentPane().add(lblWait, "North");

        lblIcon.setBackground(new Color(255, 255, 255));
        lblIcon.setHorizontalAlignment(SwingConstants.CENTER);

        // lblIcon holds the center slot only until tmrShowTab adds the tree's scroll pane there.
        getContentPane().add(lblIcon, "Center");

        pack();
    }

    private void tmrShowTab(ActionEvent evt) {
        // The root is labelled with the database name, and doShowTables hangs the table nodes
        // under it.
        root = new DefaultMutableTreeNode(conDatabase);
        treeModel = new DefaultTreeModel(root);
        // The model is filled before the JTree is created, so the tree opens with all nodes
        // present.
        doShowTables();

        trvTable = new JTree(treeModel);
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)
            trvTable.getCellRenderer();
        // With all three icons removed, the nodes show only their text.
        renderer.setLeafIcon(null);
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);

        Container cp = getContentPane();

        trvTable.setFont(new Font("Default", Font.BOLD, 12));

        // BorderLayout lays out only the latest component added to Center, so the scroll pane
        // takes the logo's place; the logo is also hidden below.
        cp.add(new JScrollPane(trvTable), "Center");

        blnStartup = false;

        // The progress bar, wait text and logo are hidden once the tree is ready.
        jPanel1.setVisible(false);
        lblWait.setVisible(false);
        lblIcon.setVisible(false);

        show();
    }

    final void WindowActivate(WindowEvent evt) {}

    final void WindowOpen(WindowEvent evt) {

        //  Application Icon
        URL url = this.getClass().getResource("main.gif");
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        this.setIconImage(image);

        //  Place the form left of the parent or center it on screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Example: on a 1200-pixel-wide screen the threshold is 1200/6 = 200. If the parent starts
        // at x = 200 or more, this frame is 200 wide, as tall as the parent, and placed at parent
        // x minus 200, so its right edge meets the parent's left edge.
        int Parentx = Parent.getBounds().getLocation().x;
        int Parenty = Parent.getBounds().getLocation().y;
        int ParentHeight = Parent.getHeight();

        if (Parentx >= (screenSize.width / 6)) {
            setSize(screenSize.width / 6, ParentHeight);
            setLocation(Parentx - (screenSize.width / 6), Parenty);
        }
        else {
            // Otherwise it is centered. On a 1200x900 screen it is 480x600 and placed at
            // ((1200-480)/2, (900-600)/2) = (360, 150).
            setSize( (screenSize.width * 2) / 5, (screenSize.height * 2) / 3);
            setLocation( (screenSize.width - ( (screenSize.width * 2) / 5)) / 2,
                        (screenSize.height - ( (screenSize.height * 2) / 3)) /
                        2);
        }
        show();

        blnStartup = true;

        this.setTitle("DBTool table browser on " + conHost + "     User : " +
                      conUser);

        // The leading slash makes getResource look from the classpath root, while main.gif above
        // is looked up relative to this class's package.
        lblIcon.setIcon(new ImageIcon(getClass().getResource("/logogross.gif")));

        // The timer starts only after show(), so the wait view is visible before the database walk
        // begins.
        tmrShowTab.start();
        show();
    }

    /**
     * Builds database, table, column and then type/null levels. A failure opens the error window
     * over the tree filled so far; the connection is closed in any case.
     */
    private void doShowTables() {
        ThoJaDBConnect tdbconn = new ThoJaDBConnect();
        try {
            ResultSet rset1, rset2;
            DefaultMutableTreeNode child, newchild, newchild1;
            int nRowCount = 0;
            int nPercent = 0;
            String szShowPercent = "0%";

            tdbconn.SetDatabase(conDBType, conUser, conPassword, conHost,
                                conDatabase);
            // After a failed connect the table list is not read, so the connect's message is kept.
            rset1 = tdbconn.Connect() ? tdbconn.ListTables() : null;

            // rset1 is null if the connect or the table query failed, and the else branch then
            // shows tdbconn's last message.
            if (rset1 != null) {
                // The first pass only counts rows to size the progress bar. It needs a scrollable
                // result set, as ExecuteSQL creates one. first() is false when there is no table.
                if (rset1.first()) do {
                    nRowCount++;
                }
                while (rset1.next());

                // Count table entries used for progress reading bar
                prbTables.setMaximum(nRowCount);

                try {
                    if (rset1.first()) do {
                        // Add table name as first level of the tree
                        child = new DefaultMutableTreeNode(rset1.getString(1));
                        // Appending at getChildCount keeps the tables in the order the result set
                        // returns them.
                        treeModel.insertNodeInto(child, root, root.getChildCount());

                        // Prepare progress bar for next table name
                        // Set percent completed

                        prbTables.setValue(prbTables.getValue() + 1);
                        // Multiplying before dividing keeps integer precision. With 8 tables,
                        // after the third one 100*3/8 = 37, so "37%" is shown; dividing first
                        // would show 0% until the end.
                        nPercent = (100 * prbTables.getValue()) / nRowCount;
                        szShowPercent = String.valueOf(nPercent) + "%";
                        prbTables.setString(szShowPercent);

                        // One column query per table, run on the same connection that is still
                        // reading rset1.
                        rset2 = tdbconn.ListTableDesc(rset1.getString(1));

                        // A table whose column lookup fails or is empty gets no columns.
                        if (rset2 != null && rset2.first()) do {

                            // List field names as second level below table names
                            newchild = new DefaultMutableTreeNode(rset2.
                                getString(1));
                            // Each column node goes under its table, and its two detail nodes go
                            // under the column.
                            treeModel.insertNodeInto(newchild, child,
                                                     child.getChildCount());

                            // List field types and null ability
                            newchild1 = new DefaultMutableTreeNode(
                                "Type: " + rset2.getString(2));
                            treeModel.insertNodeInto(newchild1, newchild,
                                                     newchild.getChildCount());

                            newchild1 = new DefaultMutableTreeNode(
                                "Null: " + rset2.getString(3));
                            treeModel.insertNodeInto(newchild1, newchild,
                                                     newchild.getChildCount());
                        }
                        while (rset2.next());

                    }
                    while (rset1.next());
                }
                catch (Exception ex) {
                    // An error inside the walk keeps the nodes already inserted. The outer catch
                    // covers failures in setup and counting.
                    showException(ex.toString());
                }
            }
            else
                showException(tdbconn.GetLastExceptionMessage());
        }
        catch (Exception ex) {
            showException(ex.toString());
        }
        finally {
            // The connection is released whether the walk succeeded or failed.
            tdbconn.Disconnect();
        }
    }

    /**
     * The message is shown in a separate ErrorMessage window with a fixed heading in front of it.
     */
    private void showException(String p_strMessage) {
        ErrorMessage em = new ErrorMessage();
        em.txtException.setText("EXCEPTION !!!\n=============\n\nErrors occured " + p_strMessage);
        em.show();
    }

    /**
     * Closing only hides the frame, so it is not disposed.
     */
    final void exitForm(WindowEvent evt) {
        hide();
    }

    public static void main(String[] args) {
        new TableBrowser().show();
    }
}
