/*
 * Supplies SQL Server query text and connections for ThoJaDBConnect. Tables and columns come from
 * the INFORMATION_SCHEMA views and sessions from sysprocesses, and connections use the Microsoft
 * JDBC driver URL. Connection errors are caught and kept for the GetLast methods instead of being
 * thrown.
 */
import java.sql.Connection;
import java.sql.DriverManager;

class ThoJaMSSQL
    extends ThoJaDBAdapter {
  public ThoJaMSSQL() {
  }

  public String listSessions() {
    String cmd;

    cmd = "select * from sysprocesses";

    return cmd;
  }

  public String listTables() {
    String cmd;
    // TABLE_TYPE in INFORMATION_SCHEMA.TABLES is 'BASE TABLE' or 'VIEW', so excluding views leaves
    // only the base tables.
    cmd = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE<>'VIEW'";

    return cmd;
  }

  public String listTableDesc(String strTablename) {
    String cmd;
    // Quotes in the table name are doubled to keep the string literal intact
    cmd =
        "SELECT COLUMN_NAME,DATA_TYPE,IS_NULLABLE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" + String.valueOf(strTablename).replace("'", "''")+"'";

    return cmd;
  }

  public Connection createConnection(String p_strHost,
                                     String p_strDatabase,
                                     String p_strUser,
                                     String p_strPassword) {
      String strHost = "";
      Connection con = null;

      try {

        // A host without a port gets SQL Server's standard port 1433, so "dbhost" becomes
        // "dbhost:1433" and "dbhost:2000" is kept as given.
        if (p_strHost.indexOf(":") == -1) {
            strHost = p_strHost + ":1433";
        } else {
            strHost = p_strHost;
        }

        // Loading the driver class registers it with DriverManager before the URL is resolved.
        Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");

        con =
            DriverManager.getConnection(
                "jdbc:microsoft:sqlserver://" + strHost + ";Databasename=" +
                p_strDatabase, p_strUser, p_strPassword);

        return con;
      }
      catch (Exception ex) {
          SaveException(ex);
          return null;
      }
  }


  public String getVersion() {
      return "Select @@version";
  }



    private void SaveException(Exception except) {
        m_strLastExceptionString = except.getMessage();
        m_strLastLocExceptionString = except.getLocalizedMessage();
    }



    public String GetLastExceptionMessage() {
        return m_strLastExceptionString;
    }



    public String GetLastLocExceptionMessage() {
        return m_strLastLocExceptionString;
    }

}
