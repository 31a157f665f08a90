/*
 * Supplies MySQL query text and connections for ThoJaDBConnect. It uses SHOW and EXPLAIN commands
 * and a JDBC URL that carries the user and password as query parameters. A failed connect returns
 * null and keeps the exception message for the GetLast methods.
 */
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;

class ThoJaMySQL
    extends ThoJaDBAdapter {
  public ThoJaMySQL() {
  }

  public String listSessions() {
    String cmd;

    cmd = "Show processlist";

    return cmd;
  }

  public String listTables() {
    String cmd;

    cmd = "SHOW TABLES";

    return cmd;
  }

  public String listTableDesc(String strTablename) {
    String cmd;

    // EXPLAIN on a table returns one row per column with Field, Type and Null first, and
    // TableBrowser reads those as the name, type and null flag.
    cmd = "EXPLAIN " + strTablename;

    return cmd;
  }


  public Connection createConnection(String p_strHost,
                                     String p_strDatabase,
                                     String p_strUser,
                                     String p_strPassword) {
      Connection con = null;

      try {
        //   Load the MySQL JDBC driver
        Class.forName("com.mysql.jdbc.Driver");

        con =
            DriverManager.getConnection(
                "jdbc:mysql://" + p_strHost + "/" + p_strDatabase + "?user=" +
                URLEncoder.encode(p_strUser, "UTF-8") + "&password=" + URLEncoder.encode(p_strPassword, "UTF-8"));

        return con;
      }
      catch (Exception ex) {
          SaveException(ex);
      }
      return null;
  }


  public String getVersion() {
      return "Select version()";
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
