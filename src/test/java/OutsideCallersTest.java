/*
 * Exercises Logfile and tjHTTPSocket directly, outside any window. The log test clears older
 * files, writes two lines a second apart, and checks the name of the one file and the stamps on
 * its lines. The HTTP test starts a one-shot local server with serveOnce. It fetches from that
 * server directly into a file, then uses it as a proxy to fetch into a Vector, and each time
 * compares the request line the server received.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** The public classes that the program itself does not call, as a caller uses them. */
public class OutsideCallersTest {

    @Test
    public void logfileAppendsStampedLinesToTheDaysFile() throws Exception {
        File dir = new File(System.getProperty("user.dir"));
        // Matches any file ending in _unittest.txt, so leftovers from earlier runs are removed as
        // well.
        for (File f : dir.listFiles((d, n) -> n.endsWith("_unittest.txt"))) {
            f.delete();
        }
        Logfile log = new Logfile("unittest");
        log.write("first");
        // The two writes are more than a second apart, so their stamps must differ at least in the
        // seconds field.
        Thread.sleep(1100);
        log.write("second");
        // Eight digits before _unittest.txt; exactly one such file shows that both writes went
        // into the same file.
        File[] files = dir.listFiles((d, n) -> n.matches("\\d{8}_unittest\\.txt"));
        assertEquals(1, files.length);
        String[] lines = new String(Files.readAllBytes(files[0].toPath())).split("\n");
        assertEquals(2, lines.length);
        // The stamp is eight digits, a dash, and hour, minute and second fields of one or two
        // digits each, followed by " - " and the text.
        assertTrue(lines[0], lines[0].matches("\\d{8}-\\d{1,2}:\\d{1,2}:\\d{1,2} - first"));
        assertTrue(lines[1], lines[1].endsWith(" - second"));
        assertNotEquals("each write is stamped with its own time", lines[0].split(" ")[0], lines[1].split(" ")[0]);
        files[0].delete();
    }

    /** Serves one HTTP answer on this machine and keeps the request line it got. */
    private static ServerSocket serveOnce(String[] requestLine) throws Exception {
        // Port 0 picks a free port; the backlog of 1 and the loopback address keep the server to a
        // single local client.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                StringBuilder line = new StringBuilder();
                // Reads one byte at a time and keeps everything before the first newline.
                for (int c; (c = in.read()) != '\n'; ) {
                    line.append((char) c);
                }
                requestLine[0] = line.toString();
                OutputStream out = s.getOutputStream();
                // An HTTP/1.0 answer with no Content-Length; closing the socket is what ends the
                // body.
                out.write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<p>hi</p>".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception e) {
                // The error text goes into the request slot, so a failing assertion shows it.
                requestLine[0] = e.toString();
            }
        });
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    public void httpSocketFetchesStraightIntoAFileAndThroughAProxyIntoAVector() throws Exception {
        String[] request = new String[1];
        try (ServerSocket server = serveOnce(request)) {
            String url = "http://localhost:" + server.getLocalPort() + "/page.html";
            File dir = Files.createTempDirectory("http").toFile();
            // An empty proxy host together with the server's own port means a direct fetch from
            // the URL's host.
            new tjHTTPSocket(url, "", server.getLocalPort()).readtoFile("page.html", dir.getPath());
            assertEquals("<p>hi</p>", new String(Files.readAllBytes(new File(dir, "page.html").toPath())));
            assertEquals("GET " + url + " HTTP/1.0", request[0]);
        }
        try (ServerSocket proxy = serveOnce(request)) {
            // The local server stands in as the proxy, so the absolute URL appears in the request
            // line and example.org itself is never contacted.
            Vector body = new tjHTTPSocket("http://www.example.org/x", "localhost", proxy.getLocalPort())
                    .readHTMLtoVector(new Vector());
            assertEquals("<p>hi</p>", String.join("", body));
            assertEquals("GET http://www.example.org/x HTTP/1.0", request[0]);
        }
    }
}
