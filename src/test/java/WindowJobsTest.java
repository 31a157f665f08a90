/*
 * Drives the main window's key, mouse and menu jobs against a live MariaDB server reached as the
 * MySQL type. setUp builds pets, with columns id, name and born and rows Rex and Tom, plus an
 * empty owners table; open logs in and caches the command pane. Each test calls open itself, so a
 * test can write Settings.txt before the form starts. tearDown closes windows, drops both tables
 * and deletes the query and result files the tests write.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.security.Permission;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the main window that take the same path for every database type, on MariaDB. */
public class WindowJobsTest extends Fixture {
    static final String TYPE = "MySQL";

    /**
     * Both fields are set by open and stay null in a test until it calls open.
     */
    MainForm mf;
    JTextPane pane;

    @Before
    public void setUp() throws Exception {
        cleanWorkingDirectory();
        createPets(TYPE);
        sql(TYPE, "DROP TABLE IF EXISTS owners", "CREATE TABLE owners (id int)");
    }

    private void open() throws Exception {
        mf = openMainForm(TYPE);
        pane = (JTextPane) get(mf, "txtCommand");
    }

    @After
    public void tearDown() throws Exception {
        closeAllWindows();
        // IF EXISTS keeps tearDown from failing when a test has already dropped pets.
        sql(TYPE, "DROP TABLE IF EXISTS pets", "DROP TABLE IF EXISTS owners");
        new File("query.sql").delete();
        new File("result.txt").delete();
        new File("result.html").delete();
    }

    /**
     * F5 runs the whole pane.
     */
    private void execute(String command) throws Exception {
        setCommand(mf, command);
        keyReleased(pane, KeyEvent.VK_F5, 0);
    }

    @Test
    public void ctrlF5RunsOnlyTheStatementUnderTheCaret() throws Exception {
        open();
        String text = "select 1 as a;\nselect 2 as b;\nselect 3 as c;";
        setCommand(mf, text);
        // With the caret inside the second statement Ctrl+F5 runs only that one, so the grid's
        // single header is b.
        onEdt(() -> pane.setCaretPosition(text.indexOf("2 as b")));
        keyReleased(pane, KeyEvent.VK_F5, KeyEvent.CTRL_MASK);
        assertEquals("b", header(grid(mf)));
    }

    @Test
    public void rightClickOnATableThenShowDataShowsThatTable() throws Exception {
        open();
        // owners is selected first so that the popup must act on the row under the right click,
        // not on the earlier selection.
        onEdt(() -> mf.lstTables.setSelectedValue("owners", false));
        int row = ((javax.swing.DefaultListModel) mf.lstTables.getModel()).indexOf("pets");
        onEdt(() -> {
            java.awt.Point p = mf.lstTables.indexToLocation(row);
            // A right-button release two pixels inside the pets row, with the popup-trigger flag
            // set, opens the table popup.
            mf.lstTables.dispatchEvent(new MouseEvent(mf.lstTables, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, p.x + 2, p.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        assertTrue(mf.popTables.isVisible());
        onEdt(() -> {
            for (java.awt.Component c : mf.popTables.getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Show Data")) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        // Show Data writes a query capped at 100 rows into the pane and runs it.
        assertEquals("Select * FROM pets LIMIT 100", pane.getText());
        assertEquals(2, grid(mf).getRowCount());
    }

    @Test
    public void ctrlTPicksATableAndCtrlSAColumnOfIt() throws Exception {
        open();
        // choose answers the next Select list: it records the offered items, each followed by a
        // space, and picks the named one.
        StringBuilder tables = choose("pets");
        setCommand(mf, "select * from ");
        keyReleased(pane, KeyEvent.VK_T, KeyEvent.CTRL_MASK);
        // Ctrl+T offers the tables, appends the pick and a space to the pane and selects it in the
        // table list.
        assertContains(tables.toString(), "owners pets");
        assertEquals("select * from pets ", pane.getText());
        assertEquals("pets", mf.lstTables.getSelectedValue());

        // Ctrl+S offers the columns of the table selected by Ctrl+T, in table order.
        StringBuilder columns = choose("born");
        setCommand(mf, "select ");
        keyReleased(pane, KeyEvent.VK_S, KeyEvent.CTRL_MASK);
        assertEquals("id name born ", columns.toString());
        assertEquals("select born ", pane.getText());

        StringBuilder none = choose(null);
        // The key event is posted without waiting for its handler, so the test thread can go on
        // polling while the Select list is open.
        SwingUtilities.invokeLater(() -> mf.txtCommandKeyReleased(
                new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED)));
        waitFor(() -> none.length() > 0 && findShowing(Select.class) == null, "Enter with nothing chosen to close the list");
        // With nothing chosen, the pane keeps its text.
        assertEquals("select born ", pane.getText());
    }

    @Test
    public void f4ExpandsTheLastQuery() throws Exception {
        open();
        execute("select * from pets where id = 1");
        keyReleased(pane, KeyEvent.VK_F4, 0);
        // F4 rebuilds the last query with * replaced by its columns: select, two spaces, the
        // column list, then the text from "from" on.
        assertEquals("select  id, name, born from pets where id = 1", pane.getText());
    }

    @Test
    public void historyStepsWithF2F3AndOpensFromTheFileMenu() throws Exception {
        open();
        execute("select 1");
        execute("select 2");
        keyReleased(pane, KeyEvent.VK_F2, 0);
        assertEquals("select 1", pane.getText());
        // Shift+F3 appends the next entry to the pane with no separator instead of replacing the
        // text.
        keyReleased(pane, KeyEvent.VK_F3, KeyEvent.SHIFT_MASK);
        assertEquals("select 1select 2", pane.getText());

        click(mf, "mnuHistory");
        History history = showing(History.class);
        // The entry is selected first, then every mouse listener of the list gets a single click,
        // which copies the selection into the pane.
        onEdt(() -> {
            JList list = (JList) get(history, "lstHistory");
            list.setSelectedIndex(0);
            for (MouseListener l : list.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
        });
        assertEquals("select 1", pane.getText());
    }

    @Test
    public void queryIsSavedToAndReadFromAFile() throws Exception {
        open();
        File file = new File("query.sql").getAbsoluteFile();
        setCommand(mf, "select 42");
        answerFileChooser(file);
        click(mf, "cmdWriteQuery");
        // The file holds the pane text exactly, with no newline added.
        assertEquals("select 42", read("query.sql"));

        setCommand(mf, "");
        answerFileChooser(file);
        click(mf, "cmdReadQuery");
        // Reading back ends each line with a newline.
        assertEquals("select 42\n", pane.getText());
    }

    @Test
    public void resultIsSavedAsTextWithTheSeparatorOfTheSettingsAndAsHtml() throws Exception {
        // Written before open so that the form uses the | separator from the start.
        try (FileWriter w = new FileWriter("Settings.txt")) {
            w.write("ColumnSeperator=|\n");
        }
        open();
        execute("select id, name from pets order by id");
        answerFileChooser(new File("result.txt").getAbsoluteFile());
        click(mf, "cmdSaveResultAsText");
        // The text file holds the query, a blank line, then the header and each row, with columns
        // joined by the separator.
        assertEquals("select id, name from pets order by id\n\nid|name\n1|Rex\n2|Tom\n", read("result.txt"));

        answerFileChooser(new File("result.html").getAbsoluteFile());
        click(mf, "cmdSaveResultAsHTML");
        String html = read("result.html");
        // HTML header cells are separated by a space; data cells are not.
        assertContains(html, "<TD>id</TD> <TD>name</TD>");
        assertContains(html, "<TD>1</TD><TD>Rex</TD>");
    }

    @Test
    public void optionsShowResultsInAResultWindowAndTurnTheColumnPopupOff() throws Exception {
        open();
        click(mf, "mnuResultWindow");
        click(mf, "mnuAutoextendColumn");
        // Each click toggles a default, and both settings are written to Settings.txt.
        assertEquals("ResultWindow=1\nAutoextendColumns=0\n", read("Settings.txt"));

        execute("select * from pets");
        ResultWindow rw = showing(ResultWindow.class);
        waitFor(() -> grid(rw) != null && grid(rw).getRowCount() == 2, "the result window's grid");
        sql(TYPE, "INSERT INTO pets VALUES (3, 'Kit', NULL)");
        // mnu1Sec makes the window rerun its query every second, so the inserted row shows up
        // without any user action.
        click(rw, "mnu1Sec");
        waitFor(() -> grid(rw) != null && grid(rw).getRowCount() == 3, "the refreshed grid");
        onEdt(() -> rw.dispatchEvent(new WindowEvent(rw, WindowEvent.WINDOW_CLOSING)));
        sql(TYPE, "DELETE FROM pets");
        sleep(2500);
        // Once the window is closed its refresh stops, so the rows deleted meanwhile still appear
        // after 2.5 seconds.
        assertEquals("a closed window refreshes no more", 3, grid(rw).getRowCount());
        click(rw, "mnuMan");
        // mnuMan reruns the query once; with no rows the grid is removed and a text pane shows the
        // message instead.
        assertNull(grid(rw));
        assertContains(find((Container) get(rw, "GridPanel"), JTextPane.class).getText(), "No rows returned.");
        sql(TYPE, "DROP TABLE pets");
        click(rw, "mnuMan");
        assertContains(find((Container) get(rw, "GridPanel"), JTextPane.class).getText(), "Errors occured");

        setCommand(mf, "select pets.");
        // With auto-extending columns off, a typed period opens no column list within 1.5 seconds.
        keyReleased(pane, KeyEvent.VK_PERIOD, 0);
        sleep(1500);
        assertNull(findShowing(Select.class));
    }

    @Test
    public void f1OpensTheHelp() throws Exception {
        open();
        keyReleased(pane, KeyEvent.VK_F1, 0);
        HelpWindow help = showing(HelpWindow.class);
        assertContains(text(help, "txtHelp"), "Execute the statement under the cursor");
    }

    @Test
    public void ctrlWClearsTheCommandPane() throws Exception {
        open();
        setCommand(mf, "select 1");
        keyReleased(pane, KeyEvent.VK_W, KeyEvent.CTRL_MASK);
        assertEquals("", pane.getText());
    }

    @Test
    public void closingTheWindowSavesTheHistoryAndTheConnectionForTheNextRun() throws Exception {
        open();
        execute("select 7");
        // The form exits the JVM when its window closes; this SecurityManager turns that exit into
        // a SecurityException, and its empty checkPermission allows everything else, including
        // putting back the earlier manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            onEdt(() -> mf.dispatchEvent(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING)));
        } catch (java.lang.reflect.InvocationTargetException exit) {
            // onEdt surfaces the SecurityException as the cause of an InvocationTargetException,
            // and its message shows exit status 0.
            assertContains(exit.getCause().getMessage(), "exit 0");
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("@:select 7\n", read("Command"));
        // Closing also saves the connection to Default as five lines: host, database, user, type
        // and one more value.
        assertEquals("localhost\nbackend_test\nbackend\nMySQL\ntest\n", read("Default"));
        closeAllWindows();

        StringBuilder prefilled = new StringBuilder();
        // The next form opens a Login prefilled from Default; the handler records type, host and
        // user, then cancels.
        answer(Login.class, lg -> {
            prefilled.append(lg.GetDatabaseType()).append(' ').append(lg.GetHost()).append(' ').append(lg.GetUser());
            ((javax.swing.JButton) get(lg, "cmdCancel")).doClick();
        });
        MainForm next = call(MainForm::new);
        onEdt(() -> next.setVisible(true));
        waitFor(() -> prefilled.length() > 0, "the next login");
        assertEquals("MySQL localhost backend", prefilled.toString());
        // The history saved on close is loaded by the next form.
        assertEquals("select 7", next.CommandBuffer.get(0).toString().trim());
    }
}
