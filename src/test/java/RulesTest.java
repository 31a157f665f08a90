/*
 * Pins down, with JUnit, the parsing rules, file formats and failure reports that the main
 * window's jobs depend on. String rules are checked directly: StatementFabrik is constructed, and
 * the private getCommandUnderCursor and getTablename of MainForm are reached by reflection through
 * invoke. File rules are checked by writing Login or Settings.txt before a form is constructed, or
 * by reading Login and Command after it acts. Database cases use a live server with the inherited
 * HOST, DATABASE, USER and PASSWORD, and drop their tables in finally blocks so a failed assertion
 * leaves none behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends Fixture {

    /**
     * Runs before each test because several tests compare whole files such as Login and Command,
     * so leftovers from another test would change the expected text.
     */
    @Before
    public void setUp() {
        cleanWorkingDirectory();
    }

    @After
    public void tearDown() throws Exception {
        closeAllWindows();
    }

    /**
     * Writes exactly the given text with no newline added; try-with-resources closes the writer so
     * the content is on disk before the form under test reads it.
     */
    private static void write(String file, String content) throws Exception {
        try (FileWriter w = new FileWriter(file)) {
            w.write(content);
        }
    }

    @Test
    public void statementFabrikSplitsAtSemicolonsAndReplacesTokensForTheType() {
        // Statements split at each semicolon and are trimmed, and tokens are replaced for
        // PostgreSQL: ${now} becomes now() and ${date(2024-01-31)} becomes to_date with a
        // YYYY-MM-DD mask. An unknown token is dropped, leaving both spaces around it in "select
        // x", and an unclosed ${now is kept as typed.
        StatementFabrik sf = new StatementFabrik(
                " select ${now} ;select ${date(2024-01-31)} ; select ${nosuch} x;select ${now", "postgresql");
        assertEquals(Arrays.asList("select now()", "select to_date('2024-01-31','YYYY-MM-DD')", "select  x", "select ${now"),
                sf.getStatements(new Vector()));
        // The token name matches regardless of case, spaces inside the parentheses are trimmed,
        // MySQL gets str_to_date, and the trailing semicolon yields no empty statement.
        assertEquals(Arrays.asList("select str_to_date('1999-12-31','%Y-%m-%d')"),
                new StatementFabrik("select ${DATE( 1999-12-31 )};", "mysql").getStatements(new Vector()));
    }

    private static String commandUnderCursor(String text, int caret) throws Exception {
        return (String) invoke(MainForm.class, "getCommandUnderCursor", new Class<?>[] {String.class, int.class}, text, caret);
    }

    @Test
    public void commandUnderCursorIsTheStatementAroundTheCaret() throws Exception {
        String text = "select 1;\nselect 2;\n";
        // A caret at the very end still selects the last statement; the trailing newline does not
        // yield an empty one.
        assertEquals("select 2;", commandUnderCursor(text, text.length()));
        assertEquals("select 1;", commandUnderCursor(text, 3));
        // Without semicolons a blank line ends a statement and the result gains a semicolon, so
        // caret 4 gives "select 1;" and not the lines after the blank line.
        assertEquals("select 1;", commandUnderCursor("select 1\n\nselect 2\nfrom dual", 4));
        // Empty text with caret 0 gives an empty string.
        assertEquals("", commandUnderCursor("", 0));
    }

    @Test
    public void tableNameBeforeTheDotIsResolvedThroughAliases() throws Exception {
        MainForm mf = call(MainForm::new);
        // Each case pairs command text ending in a dot with the expected table: an alias from the
        // FROM list maps to its table (o to owners), a schema prefix is dropped (shop.pets to
        // pets), a bare table name stays itself, and an unknown alias such as q comes back
        // unchanged.
        String[][] cases = {
            {"select * from pets p, owners o where o.", "owners"},
            {"select * from shop.pets x where x.", "pets"},
            {"select pets.", "pets"},
            {"select id,pets.", "pets"},
            {"select * from pets p where q.", "q"},
        };
        for (String[] c : cases) {
            setCommand(mf, c[0]);
            // getTablename takes no arguments and works on the text setCommand just put in the
            // pane, so the two must run in this order; the case text doubles as the failure
            // message.
            assertEquals(c[0], c[1], call(() -> (String) invoke(mf, "getTablename", new Class<?>[0])));
        }
    }

    @Test
    public void loginEntriesAreSavedWithAndWithoutNameAndReadBackIntoTheFields() throws Exception {
        // Each line holds name, type, host, database and user, separated by semicolons.
        write("Login", "prod;PostgreSQL;h1;d1;u1\n");
        Login first = call(Login::new);
        onEdt(() -> {
            first.SetName("");
            first.SetDatabaseType("MySQL");
            first.SetHost("h2");
            first.SetDatabase("d2");
            first.SetUser("u2");
            ((javax.swing.JButton) get(first, "cmdOK")).doClick();
        });
        // An entry with an empty name is appended after the existing line with only the four other
        // fields.
        assertEquals("prod;PostgreSQL;h1;d1;u1\nMySQL;h2;d2;u2\n", read("Login"));
        // A second OK with the same fields finds the equal entry and leaves the file unchanged.
        onEdt(() -> ((javax.swing.JButton) get(first, "cmdOK")).doClick());
        assertEquals("an equal entry is not added again", "prod;PostgreSQL;h1;d1;u1\nMySQL;h2;d2;u2\n", read("Login"));

        Login next = call(Login::new);
        JList list = (JList) get(next, "lstLogin");
        // A fresh dialog reads the file back, and selecting an entry fills every field; the entry
        // saved without a name fills the name with an empty string.
        onEdt(() -> list.setSelectedIndex(0));
        assertEquals("prod PostgreSQL h1 d1 u1", next.GetName() + " " + next.GetDatabaseType() + " " + next.GetHost()
                + " " + next.GetDatabase() + " " + next.GetUser());
        onEdt(() -> list.setSelectedIndex(1));
        assertEquals(" MySQL h2 d2 u2", next.GetName() + " " + next.GetDatabaseType() + " " + next.GetHost()
                + " " + next.GetDatabase() + " " + next.GetUser());
    }

    @Test
    public void historyIsSavedAndReadBackAndF2F3StopAtBothEnds() throws Exception {
        MainForm mf = call(MainForm::new);
        mf.CommandBuffer.add("select 1");
        // The line breaks and trailing newline check that multi-line commands survive the file
        // round trip.
        mf.CommandBuffer.add("select\n2\n");
        invoke(mf, "SaveCommandList", new Class<?>[0]);
        // Each entry starts on a line prefixed with @:, and its inner lines follow unprefixed.
        assertEquals("@:select 1\n@:select\n2\n", read("Command"));

        MainForm next = call(MainForm::new);
        JTextPane pane = (JTextPane) get(next, "txtCommand");
        assertEquals(2, next.CommandBuffer.size());
        // A new form starts past the newest entry, so F3 reports the bottom and leaves the pane
        // empty, while the first F2 shows the newest entry.
        keyReleased(pane, KeyEvent.VK_F3, 0);
        assertEquals("Bottom of comand list reached.", text(next, "txtInfo"));
        assertEquals("", pane.getText());
        keyReleased(pane, KeyEvent.VK_F2, 0);
        assertEquals("select\n2", pane.getText().trim());
        // The second F2 reaches select 1; the third finds nothing older, reports the top and keeps
        // select 1 in the pane.
        keyReleased(pane, KeyEvent.VK_F2, 0);
        keyReleased(pane, KeyEvent.VK_F2, 0);
        assertEquals("Top of comand list reached.", text(next, "txtInfo"));
        assertEquals("select 1", pane.getText().trim());
    }

    @Test
    public void settingsFileSetsTheOptionsOnlyForTheirExactValues() throws Exception {
        // Values are trimmed, so " 1 " turns the result window on and 0 turns auto-extending
        // columns off; the line with an empty key causes no error.
        write("Settings.txt", "ResultWindow= 1 \nAutoextendColumns=0\n=1\n");
        MainForm mf = call(MainForm::new);
        assertTrue(((JCheckBoxMenuItem) get(mf, "mnuResultWindow")).isSelected());
        assertFalse(((JCheckBoxMenuItem) get(mf, "mnuAutoextendColumn")).isSelected());

        // Values other than 1 and 0 are ignored and leave the defaults: result window off,
        // auto-extend on.
        write("Settings.txt", "ResultWindow=yes\nAutoextendColumns=off\n");
        MainForm other = call(MainForm::new);
        assertFalse(((JCheckBoxMenuItem) get(other, "mnuResultWindow")).isSelected());
        assertTrue(((JCheckBoxMenuItem) get(other, "mnuAutoextendColumn")).isSelected());
    }

    @Test
    public void sqlWrapperRebuildsTheLastQueryWithItsColumns() throws Exception {
        sql("MySQL", "DROP TABLE IF EXISTS pets", "CREATE TABLE pets (id int, name varchar(9))");
        try (Connection c = new DatabaseContainer("mysql").createConnection(HOST, DATABASE, USER, PASSWORD)) {
            SQLWrapper w = new SQLWrapper(c);
            assertTrue(w.ExecuteSQL("SELECT p.* FROM pets p WHERE p.id > 0"));
            ResultSet first = w.getResultSet();
            // ExecuteSQL returns false for an update, and the insert does not replace the
            // remembered query.
            assertFalse(w.ExecuteSQL("INSERT INTO pets VALUES (1, 'a')"));
            assertEquals(1, w.getUpdateCount());
            // The rebuilt text is select, two spaces, the result's column names joined by comma
            // and space, then the original text from FROM on, so p.* becomes id, name.
            assertEquals("select  id, name FROM pets p WHERE p.id > 0", w.getStatementFromResult());
            assertTrue(w.ExecuteSQL("select 1 as one"));
            // A query without FROM rebuilds to its column list alone.
            assertEquals("select  one", w.getStatementFromResult());
            assertTrue("a query replacing another closes its result", first.isClosed());
        } finally {
            sql("MySQL", "DROP TABLE IF EXISTS pets");
        }
    }

    @Test
    public void connectReportsAnUnknownTypeAndTheServersRefusal() {
        ThoJaDBConnect unknown = new ThoJaDBConnect();
        unknown.SetDatabase("Sybase", USER, PASSWORD, HOST, DATABASE);
        assertFalse(unknown.Connect());
        // The message shows the type lowercased.
        assertEquals("Internal Error: 'sybase' is not a valid database type.", unknown.GetLastExceptionMessage());

        ThoJaDBConnect refused = new ThoJaDBConnect();
        refused.SetDatabase("MySQL", USER, "wrong", HOST, DATABASE);
        assertFalse(refused.Connect());
        assertContains(refused.GetLastExceptionMessage(), "Access denied");
        // createConnection reports a refused login by returning null.
        assertNull(new DatabaseContainer("PostgreSQL").createConnection(HOST, DATABASE, USER, "wrong"));

        ThoJaDBConnect delimiters = new ThoJaDBConnect();
        // The password holds &, = and #, which carry meaning in URL query strings, and the
        // connection must still succeed; on failure the last exception message becomes the
        // assertion message.
        delimiters.SetDatabase("MySQL", "backend_amp", "a&b=c#d", HOST, DATABASE);
        assertTrue(delimiters.GetLastExceptionMessage(), delimiters.Connect());
        delimiters.Disconnect();
    }

    @Test
    public void failedLoginReopensTheDialogAndCancelKeepsTheConnection() throws Exception {
        AtomicInteger shown = new AtomicInteger();
        // Each answer call handles the next Login dialog; the first handler submits a wrong
        // password and registers the second, so the reopened dialog gets the right one.
        answer(Login.class, lg -> {
            shown.incrementAndGet();
            fillLogin(lg, "MySQL", "wrong", "cmdOK");
            answer(Login.class, again -> {
                shown.incrementAndGet();
                fillLogin(again, "MySQL", PASSWORD, "cmdOK");
            });
        });
        MainForm mf = call(MainForm::new);
        onEdt(() -> mf.setVisible(true));
        waitFor(() -> mf.getTitle().contains("[MySQL]"), "the second login");
        assertEquals(2, shown.get());
        int tables = mf.lstTables.getModel().getSize();

        // Cancelling a login with other settings must keep the type, the password and the table
        // list of the current connection.
        answer(Login.class, lg -> fillLogin(lg, "PostgreSQL", "other", "cmdCancel"));
        click(mf, "mnuLogin");
        assertEquals("MySQL", mf.conDBType);
        assertEquals(PASSWORD, mf.conPassword);
        assertEquals(tables, mf.lstTables.getModel().getSize());
    }

    @Test
    public void executeReportsCountsAndEmptyResultsAndShowsErrors() throws Exception {
        sql("MySQL", "DROP TABLE IF EXISTS pets", "CREATE TABLE pets (id int)");
        try {
            MainForm mf = openMainForm("MySQL");
            JTextPane pane = (JTextPane) get(mf, "txtCommand");
            setCommand(mf, "insert into pets values (1), (2);\nselect * from pets;\nselect * from pets where id > 5");
            keyReleased(pane, KeyEvent.VK_F5, 0);
            // With several statements no grid is shown; txtMessage reports each statement with its
            // updated or returned row count, zero included.
            assertNull(grid(mf));
            assertContains(mf.txtMessage.getText(), "insert into pets values (1), (2)\n2 row(s) updated.");
            assertContains(mf.txtMessage.getText(), "select * from pets\n2 row(s) returned.");
            assertContains(mf.txtMessage.getText(), "select * from pets where id > 5\n0 row(s) returned.");

            setCommand(mf, "select * from pets where id > 5");
            keyReleased(pane, KeyEvent.VK_F5, 0);
            assertEquals("No rows returned.", text(mf, "txtInfo"));

            setCommand(mf, "select * from nosuch");
            keyReleased(pane, KeyEvent.VK_F5, 0);
            // A failing statement opens an ErrorMessage dialog carrying the server's error text.
            ErrorMessage error = showing(ErrorMessage.class);
            assertContains(error.txtException.getText(), "nosuch' doesn't exist");
        } finally {
            sql("MySQL", "DROP TABLE IF EXISTS pets");
        }
    }
}
