/*
 * Base type of the per-database adapters. Each one supplies SQL text for sessions, tables, a
 * table's columns and the server version, opens a JDBC connection, and keeps its last error
 * message.
 */
import java.sql.Connection;

abstract class ThoJaDBAdapter {
  String m_strLastExceptionString = "";
  String m_strLastLocExceptionString = "";

  public ThoJaDBAdapter() {

  }

  abstract public String listSessions();

  abstract public String listTables();

  abstract public String listTableDesc(String strTablename);

  abstract public Connection createConnection(String p_strHost,
                                              String p_strDatabase,
                                              String p_strUser,
                                              String p_strPassword);
  abstract public String getVersion();

  abstract public String GetLastExceptionMessage();
  abstract public String GetLastLocExceptionMessage();
}
