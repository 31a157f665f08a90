/*
 * Runs every test twice against the real test servers, once for each database type from types(),
 * through the program's own windows. Before each test the working directory is cleaned, pets is
 * made anew with two rows, toys is dropped, and MainForm is opened and logged in; after it, all
 * windows close and both tables are dropped. Each test presses keys or clicks buttons through the
 * Fixture helpers. It then polls for the result grid instead of expecting the grid at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** The jobs whose SQL differs per database type, on MariaDB (type MySQL) and PostgreSQL. */
@RunWith(Parameterized.class)
public class DatabaseJobsTest extends Fixture {
    /**
     * The name pattern labels each run with its type, so a test shows up once per entry of
     * types().
     */
    @Parameters(name = "{0}")
    public static Object[] types() {
        return new Object[] {"MySQL", "PostgreSQL"};
    }

    /**
     * The runner fills this with the current element of types() before setUp runs.
     */
    @Parameter
    public String type;

    MainForm mf;
    JTextPane pane;

    @Before
    public void setUp() throws Exception {
        cleanWorkingDirectory();
        createPets(type);
        // toys is dropped so that the F4 test can create it afresh and a table left by an earlier
        // run cannot appear in the list.
        sql(type, "DROP TABLE IF EXISTS toys");
        mf = openMainForm(type);
        // The command pane is fetched by its field name through reflection.
        pane = (JTextPane) get(mf, "txtCommand");
    }

    @After
    public void tearDown() throws Exception {
        closeAllWindows();
        sql(type, "DROP TABLE IF EXISTS pets", "DROP TABLE IF EXISTS toys");
    }

    private List<String> tables() throws Exception {
        // Reads the list model on the event thread and copies the names, so the assertions work on
        // a snapshot.
        return call(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < mf.lstTables.getModel().getSize(); i++) {
                names.add(mf.lstTables.getModel().getElementAt(i).toString());
            }
            return names;
        });
    }

    private void selectPets() throws Exception {
        // Selects pets without scrolling; the key tests below act on whatever table is selected.
        onEdt(() -> mf.lstTables.setSelectedValue("pets", false));
    }

    private JTable waitForGrid() {
        // grid returns null while the grid panel holds text, so the wait ends only once a table
        // appears.
        waitFor(() -> grid(mf) != null, "grid");
        return grid(mf);
    }

    @Test
    public void loginListsTablesAndKeepsTheEntry() throws Exception {
        assertContains(mf.getTitle(), "[" + type + "] - test");
        assertTrue(tables().contains("pets"));
        // The saved entry is name;type;host;database;user, for example
        // test;MySQL;localhost;backend_test;backend; the whole-file match shows that no password
        // is written.
        assertEquals("test;" + type + ";localhost;backend_test;backend\n", read("Login"));
    }

    @Test
    public void f4InTheTableListRefreshesIt() throws Exception {
        sql(type, "CREATE TABLE toys (id int)");
        // The table list gets a key press here, while the command pane tests send key releases.
        keyPressed(mf.lstTables, KeyEvent.VK_F4, 0);
        assertTrue(tables().contains("toys"));
    }

    @Test
    public void f5RunsAQueryWithItsTokensReplacedIntoTheGrid() throws Exception {
        // ${now} is a replacement token; if it reached the server unchanged, the query could not
        // run and no grid would appear.
        setCommand(mf, "select name, born from pets where born < ${now} or born is null order by id");
        keyReleased(pane, KeyEvent.VK_F5, 0);
        JTable grid = waitForGrid();
        assertEquals("name,born", header(grid));
        assertEquals("Rex", cell(grid, 0, 0));
        assertEquals("2020-01-02", cell(grid, 0, 1));
        // cell uses String.valueOf, so Tom's empty born shows as "null" whether the grid holds a
        // null or that text.
        assertEquals("null", cell(grid, 1, 1));
        assertEquals("2 row(s) returned.", text(mf, "txtInfo"));
    }

    @Test
    public void shiftF5ShowsTheDataOfTheSelectedTable() throws Exception {
        selectPets();
        keyReleased(pane, KeyEvent.VK_F5, KeyEvent.SHIFT_MASK);
        // The generated statement differs by type: MySQL adds LIMIT 100, while PostgreSQL quotes
        // the table name and adds no limit.
        assertEquals(type.equals("MySQL") ? "Select * FROM pets LIMIT 100" : "Select * FROM \"pets\"", pane.getText());
        JTable grid = waitForGrid();
        assertEquals(2, grid.getRowCount());
        // Column 1 is name, given the id, name, born order in which pets was created.
        assertEquals("Tom", cell(grid, 1, 1));
    }

    @Test
    public void f11ShowsTheColumnDefinition() throws Exception {
        selectPets();
        keyReleased(pane, KeyEvent.VK_F11, 0);
        JTable grid = waitForGrid();
        // One row for each column of pets: id, name and born.
        assertEquals(3, grid.getRowCount());
        assertEquals("id", cell(grid, 0, 0));
        assertEquals("born", cell(grid, 2, 0));
    }

    @Test
    public void f12ShowsTheConstraints() throws Exception {
        selectPets();
        keyReleased(pane, KeyEvent.VK_F12, 0);
        if (type.equals("MySQL")) {
            assertEquals("PRI", cell(waitForGrid(), 0, 3));
        } else {
            // PostgreSQL gets no grid, only a message in txtMessage saying the job is not
            // implemented for it.
            assertNull(grid(mf));
            assertContains(mf.txtMessage.getText(), "not implemented for PostgreSQL");
        }
    }

    @Test
    public void f9ExplainsTheStatementUnderTheCaret() throws Exception {
        setCommand(mf, "select * from pets where id = 1");
        keyReleased(pane, KeyEvent.VK_F9, 0);
        JTable grid = waitForGrid();
        // Plan output differs by type: MySQL has a select_type column, and PostgreSQL has a single
        // QUERY PLAN column.
        assertContains(header(grid), type.equals("MySQL") ? "select_type" : "QUERY PLAN");
        assertTrue(grid.getRowCount() > 0);
    }

    @Test
    public void sessionsButtonListsTheSessions() throws Exception {
        click(mf, "cmdSession");
        JTable grid = waitForGrid();
        assertContains(header(grid), type.equals("MySQL") ? "Command" : "datname");
        assertTrue(grid.getRowCount() > 0);
    }

    @Test
    public void ctrlIAndCtrlUCreateStatementsForTheSelectedTable() throws Exception {
        selectPets();
        keyReleased(pane, KeyEvent.VK_I, KeyEvent.CTRL_MASK);
        String insert = pane.getText();
        keyReleased(pane, KeyEvent.VK_U, KeyEvent.CTRL_MASK);
        String update = pane.getText();
        if (type.equals("MySQL")) {
            // For MySQL the VALUES part lists each column with its type as a placeholder, for
            // example "id  int". PostgreSQL quotes the identifiers and lists the bare names.
            assertContains(insert, "INSERT INTO pets \n(\nid\n,name\n,born\n)\nVALUES\n(\nid  int");
            assertContains(update, "UPDATE pets SET\nid = int");
        } else {
            assertEquals("INSERT INTO \"pets\" \n(\n\"id\"\n,\"name\"\n,\"born\"\n)\nVALUES\n(\nid\n,name\n,born\n)", insert);
            assertEquals("UPDATE \"pets\" SET\n\"id\" = \n,\"name\" = \n,\"born\" = \nWHERE\n....", update);
        }
    }

    @Test
    public void typingTableDotPicksAColumn() throws Exception {
        // choose starts its watcher before the key is sent, so it is ready when the Select dialog
        // appears, even if that dialog blocks.
        StringBuilder offered = choose("name");
        setCommand(mf, "select pets.");
        keyReleased(pane, KeyEvent.VK_PERIOD, 0);
        waitFor(() -> pane.getText().startsWith("select pets.name"), "the picked column");
        // Every column of pets is offered in table order, each followed by a space.
        assertEquals("id name born ", offered.toString());
    }

    @Test
    public void sqlMenuFillsThePaneWithTheStatementForTheType() throws Exception {
        JMenuItem item = null;
        // If more than one item is titled Current User, the last one found is used.
        for (JMenuItem i : mf.mnuSQL) {
            if (i.getText().equals("Current User")) {
                item = i;
            }
        }
        final JMenuItem currentUser = item;
        onEdt(currentUser::doClick);
        assertEquals(type.equals("MySQL") ? "select current_user()" : "select current_user", pane.getText());
        keyReleased(pane, KeyEvent.VK_F5, 0);
        assertContains(cell(waitForGrid(), 0, 0), "backend");

        File file = new File("sqlcommands.xml"), aside = new File("sqlcommands.xml.aside");
        // Moving the file aside shows that a new StatementLexikon returns empty text without it;
        // finally puts the file back for the other tests.
        assertTrue(file.renameTo(aside));
        try {
            assertEquals("without the file there is no statement", "", new StatementLexikon().GetStatement(type, "Current User"));
        } finally {
            aside.renameTo(file);
        }
    }

    @Test
    public void tableBrowserShowsTablesColumnsTypesAndNulls() throws Exception {
        click(mf, "mnuTableBrowser");
        TableBrowser tb = showing(TableBrowser.class);
        waitFor(() -> tb.trvTable != null, "the table tree");
        TreeNode pets = null;
        // Finds the pets node by its text among the tables under the root.
        for (int i = 0; i < tb.root.getChildCount(); i++) {
            if (tb.root.getChildAt(i).toString().equals("pets")) {
                pets = tb.root.getChildAt(i);
            }
        }
        assertEquals(3, pets.getChildCount());
        TreeNode id = pets.getChildAt(0);
        assertEquals("id", id.toString());
        // A column's child nodes carry its attributes as text, with the type first and nullability
        // second.
        assertContains(id.getChildAt(0).toString(), "Type: int");
        assertContains(id.getChildAt(1).toString(), "Null: ");

        // With a wrong stored password the browser's own connect fails, and the ErrorMessage text
        // names the user backend.
        mf.conPassword = "wrong";
        click(mf, "mnuTableBrowser");
        assertContains(showing(ErrorMessage.class).txtException.getText(), "backend");
    }

    @Test
    public void aboutShowsTheDatabaseVersion() throws Exception {
        click(mf, "mnuAbout");
        AboutBox about = showing(AboutBox.class);
        assertContains(text(about, "txtDBInfo"), type.equals("MySQL") ? "MariaDB" : "PostgreSQL");
    }
}
