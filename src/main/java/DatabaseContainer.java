import java.sql.Connection;

/**
 * Opens a JDBC connection for one database type of the login (Oracle, Oracle9i, MySQL, PostgreSQL,
 * MSSQL, in any case) through the ThoJaDBAdapter that ThoJaDBConnect picks for it.
 */
public class DatabaseContainer {
  private String m_strDatabasetype = "";

  public DatabaseContainer(String p_strDatabasetype) {
    m_strDatabasetype = p_strDatabasetype;
  }

  /**
   * Returns null when the type is unknown or the connect fails, as the adapters do.
   */
  public Connection createConnection(String p_strHost,
                                     String p_strDatabase,
                                     String p_strUser,
                                     String p_strPassword) {
    ThoJaDBConnect tdbconn = new ThoJaDBConnect();
    tdbconn.SetDatabase(m_strDatabasetype, p_strUser, p_strPassword, p_strHost, p_strDatabase);
    // A failed Connect always yields null here, whatever the adapter holds.
    if (tdbconn.Connect()) {
      return tdbconn.m_DBConnection;
    }
    return null;
  }

  /**
   * The type in lower case; replacements.xml holds one attribute of that name in each entry.
   */
  public String getDatabasetype() {
    // String.valueOf turns a null type into "null" instead of throwing.
    return String.valueOf(m_strDatabasetype).toLowerCase();
  }
}
