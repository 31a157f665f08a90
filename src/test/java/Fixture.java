/*
 * Shared helpers for the GUI tests. They set up the database and working directory, open and log
 * in the main window, and drive Swing components from the test thread. Every touch of a component
 * goes through onEdt or call, which run code on the event dispatch thread and wait for it to
 * finish. Modal windows are handled by answer, which starts a watcher thread before the step that
 * opens them, so the test thread never needs to reach a blocked dialog. All waits poll every 50 ms
 * for up to 20 seconds and fail the test with the name of what they waited for.
 */
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does, under Xvfb, against the test servers that test.sh sets up.
 * The tests run in target/work, where the program finds its data files.
 */
class Fixture {
    /**
     * One set of credentials for both servers, used by sql and by the login dialog alike.
     */
    static final String HOST = "localhost";
    static final String DATABASE = "backend_test";
    static final String USER = "backend";
    static final String PASSWORD = "backend";

    /** Removes what an earlier run of the program left in the working directory. */
    static void cleanWorkingDirectory() {
        // delete returns false for a missing file and that is ignored, so a first run needs no
        // setup.
        for (String name : new String[] {"Login", "Default", "Command", "Settings.txt"}) {
            new File(name).delete();
        }
    }

    static void closeAllWindows() throws Exception {
        onEdt(() -> {
            // Disposes every window the application has created, hidden ones included, so no
            // leftover frame or dialog carries into the next test.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs SQL statements as the test user, outside the program. */
    static void sql(String type, String... statements) throws Exception {
        // Any type other than MySQL goes to PostgreSQL.
        String url = type.equals("MySQL")
                ? "jdbc:mysql://" + HOST + "/" + DATABASE
                : "jdbc:postgresql://" + HOST + "/" + DATABASE;
        // The statements run in order on one connection with the JDBC default of auto-commit, so a
        // failing statement throws and leaves the earlier ones done.
        try (Connection c = DriverManager.getConnection(url, USER, PASSWORD);
             Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    /** Makes the table pets anew, with the rows (1, Rex, 2020-01-02) and (2, Tom, null). */
    static void createPets(String type) throws Exception {
        sql(type, "DROP TABLE IF EXISTS pets",
                "CREATE TABLE pets (id int primary key, name varchar(20), born date)",
                "INSERT INTO pets VALUES (1, 'Rex', '2020-01-02'), (2, 'Tom', NULL)");
    }

    /**
     * Opens MainForm as StartUp does; its window opening brings up the Login dialog, which is
     * answered with the test server of the type.
     */
    static MainForm openMainForm(String type) throws Exception {
        // The watcher starts before the frame exists, because the Login dialog can appear while
        // setVisible is still running on the event thread.
        answer(Login.class, lg -> fillLogin(lg, type, PASSWORD, "cmdOK"));
        MainForm mf = call(MainForm::new);
        onEdt(() -> mf.setVisible(true));
        // Waits until the info field starts with Login OK, which marks an open connection; every
        // test needs that before it acts.
        waitFor(() -> text(mf, "txtInfo").startsWith("Login OK"), "login to " + type);
        return mf;
    }

    static void fillLogin(Login lg, String type, String password, String button) {
        lg.SetName("test");
        lg.SetDatabaseType(type);
        lg.SetHost(HOST);
        lg.SetDatabase(DATABASE);
        // The password and the button are reached by field name; button names the field to click,
        // for example cmdOK.
        lg.SetUser(USER);
        ((javax.swing.JPasswordField) get(lg, "txtPassword")).setText(password);
        ((javax.swing.JButton) get(lg, button)).doClick();
    }

    /**
     * Waits in another thread for a showing window of the class and then acts on it on the event
     * thread, so that a modal window cannot hang a test. The returned flag says that it acted.
     */
    static <T extends Window> AtomicReference<T> answer(Class<T> cls, Consumer<T> action) {
        // Takes the first showing window of the class, with no further filter.
        return answer(cls, w -> true, action);
    }

    static <T extends Window> AtomicReference<T> answer(Class<T> cls, Predicate<T> which, Consumer<T> action) {
        AtomicReference<T> done = new AtomicReference<>();
        // Polls on its own thread, since the test thread may be held in invokeAndWait behind a
        // modal window.
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // which narrows windows of one class, for example to the one JDialog that
                    // holds a file chooser.
                    if (cls.isInstance(w) && w.isShowing() && which.test(cls.cast(w))) {
                        T found = cls.cast(w);
                        // done is set only after action finishes on the event thread, so a
                        // non-null value means the action ran.
                        SwingUtilities.invokeLater(() -> {
                            action.accept(found);
                            done.set(found);
                        });
                        // Acts at most once; a second matching window is left alone.
                        return;
                    }
                }
                // If nothing matching shows within 20 seconds, the thread ends quietly and done
                // stays null.
                sleep(50);
            }
        });
        // As a daemon, a watcher that is still polling does not keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
        return done;
    }

    /** Answers the Select dialog by choosing the entry with Enter; returns what it offered. */
    static StringBuilder choose(String entry) {
        // offered is filled later on the event thread, when the dialog appears, so callers read it
        // only after waiting for the result.
        StringBuilder offered = new StringBuilder();
        answer(Select.class, s -> {
            for (int i = 0; i < s.lstObjects.getModel().getSize(); i++) {
                offered.append(s.lstObjects.getModel().getElementAt(i)).append(' ');
            }
            // If entry is not in the list, nothing is selected and Enter goes out with no
            // selection.
            s.lstObjects.setSelectedValue(entry, false);
            try {
                keyReleased(s.lstObjects, KeyEvent.VK_ENTER, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return offered;
    }

    /** Answers the next file chooser with the file. */
    static void answerFileChooser(File file) {
        // Every showing JDialog is searched for a JFileChooser, because the chooser's dialog has
        // no class of its own.
        answer(JDialog.class, d -> find(d, JFileChooser.class) != null, d -> {
            JFileChooser chooser = find(d, JFileChooser.class);
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as the Approve button would, so the dialog call
            // returns APPROVE_OPTION.
            chooser.approveSelection();
        });
    }

    static <T extends Window> T showing(Class<T> cls) {
        // Polls from the test thread; the result is the first showing match in getWindows order.
        waitFor(() -> findShowing(cls) != null, cls.getName() + " showing");
        return findShowing(cls);
    }

    static <T extends Window> T findShowing(Class<T> cls) {
        for (Window w : Window.getWindows()) {
            if (cls.isInstance(w) && w.isShowing()) {
                return cls.cast(w);
            }
        }
        return null;
    }

    /**
     * Depth-first search in component order that returns the first match; root itself is not
     * tested.
     */
    static <T> T find(Container root, Class<T> cls) {
        for (Component c : root.getComponents()) {
            if (cls.isInstance(c)) {
                return cls.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The table that a window's grid panel shows, or null when it shows text. */
    static JTable grid(Object window) {
        // With no JTable inside the GridPanel field, find returns null.
        return find((Container) get(window, "GridPanel"), JTable.class);
    }

    static String cell(JTable table, int row, int column) {
        // String.valueOf turns a null value into the text "null".
        return String.valueOf(table.getValueAt(row, column));
    }

    static String header(JTable table) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Joins the column names with commas, for example "name,born".
            sb.append(i > 0 ? "," : "").append(table.getColumnName(i));
        }
        return sb.toString();
    }

    static void keyReleased(Component c, int keyCode, int modifiers) throws Exception {
        onEdt(() -> {
            // The event is built with CHAR_UNDEFINED and handed straight to the component's
            // KeyListeners, not posted to the queue, so focus and key bindings play no part.
            KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : c.getKeyListeners()) {
                l.keyReleased(e);
            }
        });
    }

    static void keyPressed(Component c, int keyCode, int modifiers) throws Exception {
        onEdt(() -> {
            KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
            }
        });
    }

    /** Clicks a private button or menu item of the window. */
    static void click(Object window, String field) throws Exception {
        // doClick fires the action listeners as a real click does.
        onEdt(() -> ((javax.swing.AbstractButton) get(window, field)).doClick());
    }

    static void onEdt(Runnable r) throws Exception {
        // Runs the code directly when already on the event thread, because invokeAndWait throws an
        // Error when called from there.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    static <T> T call(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        // An exception from c is wrapped, and invokeAndWait then reports it to the caller as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The AtomicReference carries the value from the event thread back to the caller.
        return result.get();
    }

    static String text(Object owner, String field) {
        try {
            return call(() -> ((javax.swing.text.JTextComponent) get(owner, field)).getText());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void setCommand(MainForm mf, String command) throws Exception {
        onEdt(() -> {
            javax.swing.JTextPane pane = (javax.swing.JTextPane) get(mf, "txtCommand");
            pane.setText(command);
            // Puts the caret at the end, so the jobs that use the statement under the caret take
            // this whole command.
            pane.setCaretPosition(command.length());
        });
    }

    static String read(String path) throws Exception {
        // Decodes with the platform's default charset.
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    static Object get(Object owner, String name) {
        try {
            // Walks up the superclasses, because getDeclaredField sees only a class's own fields,
            // not inherited ones.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(owner);
                } catch (NoSuchFieldException next) {
                    // look in the superclass
                }
            }
            // Reached when no class in the chain declares the name.
            throw new IllegalArgumentException(name);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Object invoke(Object owner, String name, Class<?>[] types, Object... args) throws Exception {
        // owner may be a Class for a static method; the method is then looked up on it and invoked
        // with a null receiver.
        Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Method m = cls.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(owner instanceof Class ? null : owner, args);
    }

    static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        // fail throws an AssertionError naming what timed out.
        fail("timed out waiting for " + what);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; later sleeps then return at once, so a wait loop ends
            // at its deadline rather than at its normal pace.
            Thread.currentThread().interrupt();
        }
    }

    static void assertContains(String text, String part) {
        // A null text fails the assertion with a message instead of throwing a
        // NullPointerException.
        assertTrue("expected <" + part + "> in <" + text + ">", text != null && text.contains(part));
    }
}
