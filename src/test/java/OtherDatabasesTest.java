import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * No Oracle or SQL Server can be had here: their path is followed up to the network, where the
 * driver itself must fail to reach a server, not fail to load.
 */
public class OtherDatabasesTest {

    @Test
    public void oracleOracle9iAndMssqlReachTheirDriversConnectStep() {
        String[][] cases = {
            {"Oracle", "ORA-12541"},
            {"Oracle9i", "ORA-12541"},
            {"MSSQL", "The TCP/IP connection to the host localhost, port 1 has failed"},
        };
        for (String[] c : cases) {
            ThoJaDBConnect conn = new ThoJaDBConnect();
            // Port 1 on this machine has no server. The driver must load and then fail at the
            // connect step.
            conn.SetDatabase(c[0], "user", "password", "localhost:1", "db");
            assertFalse(c[0], conn.Connect());
            // The text must come from the driver's connect attempt. A driver that fails to load
            // gives a different message.
            assertTrue(c[0] + ": " + conn.GetLastExceptionMessage(), conn.GetLastExceptionMessage().contains(c[1]));
            // The same failure comes back as null through DatabaseContainer.
            assertNull(new DatabaseContainer(c[0]).createConnection("localhost:1", "db", "user", "password"));
        }
    }
}
