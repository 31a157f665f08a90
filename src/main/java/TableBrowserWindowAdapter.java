/*
 * Forwards the frame's window events to TableBrowser: activation to WindowActivate, closing to
 * exitForm, and opening to WindowOpen, which starts the tree build.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TableBrowserWindowAdapter
    extends WindowAdapter {
    private final TableBrowser browser;

    TableBrowserWindowAdapter(TableBrowser adaptee) {
        this.browser = adaptee;
    }

    public void windowActivated(WindowEvent evt) {
        browser.WindowActivate(evt);
    }

    public void windowClosing(WindowEvent evt) {
        browser.exitForm(evt);
    }

    public void windowOpened(WindowEvent evt) {
        browser.WindowOpen(evt);
    }
}
