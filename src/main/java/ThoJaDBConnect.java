/*
 * Wraps one database connection behind a type name. SetDatabase stores the settings. Connect picks
 * the adapter for the lower-cased type and opens the connection. ListTables, ListTableDesc and
 * getVersion then run that adapter's SQL through ExecuteSQL. The adapter and connection are shared
 * state, so Connect must succeed before any query. Failures return false, null or an empty string,
 * and the message is kept for GetLastExceptionMessage and GetLastLocExceptionMessage.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ThoJaDBConnect {
  String m_strType = "";
  String m_strUser = "";
  String m_strPassword = "";
  String m_strHost = "";
  String m_strDatabase = "";
  String m_strLastExceptionString = "";
  String m_strLastLocExceptionString = "";
  boolean m_blnParamSet = false;
  Connection m_DBConnection = null;
  ThoJaDBAdapter m_objDatabaseAccess = null;

  public ThoJaDBConnect() {
  }

  public boolean SetDatabase(String strType, String strUser, String strPassword, String strHost, String strDatabase) {
	  try {
        // Lower-casing lets "MySQL" or "ORACLE9I" match the lower-case names that Connect compares
        // with.
        m_strType = strType.toLowerCase();
        m_strUser = strUser;
        m_strHost = strHost;
        m_strPassword = strPassword;
        m_strDatabase = strDatabase;
        m_blnParamSet = true;
        return true;
	  } catch (Exception ex) {
        SaveException(ex);
        return false;
	  }
  }


  public boolean Connect() {
	  boolean blnIsValid = false;

	  // The names are compared exactly, so "oracle9i" selects ThoJaOracle9i and not ThoJaOracle; a
	  // name that matches none leaves blnIsValid false.
	  if (m_strType.equals("mysql")) {
		  m_objDatabaseAccess = new ThoJaMySQL();
		  blnIsValid = true;
	  }

      if (m_strType.equals("mssql")) {
          m_objDatabaseAccess = new ThoJaMSSQL();
          blnIsValid = true;
      }

	  if (m_strType.equals("oracle")) {
		  m_objDatabaseAccess = new ThoJaOracle();
		  blnIsValid = true;
	  }

      if (m_strType.equals("oracle9i")) {
          m_objDatabaseAccess = new ThoJaOracle9i();
          blnIsValid = true;
      }

      if (m_strType.equals("postgresql")) {
          m_objDatabaseAccess = new ThoJaPostgreSQL();
          blnIsValid = true;
      }


      if (blnIsValid) {
	      try {
              m_DBConnection = m_objDatabaseAccess.createConnection(m_strHost,
                        m_strDatabase, m_strUser, m_strPassword);
              if (m_DBConnection != null)
                  return true;
              else {
                  // The adapter catches its own exceptions and returns null, so its stored
                  // messages are copied here for the caller.
                  m_strLastExceptionString = m_objDatabaseAccess.GetLastExceptionMessage();
                  m_strLastLocExceptionString = m_objDatabaseAccess.GetLastLocExceptionMessage();
			  return false;
			  }
	      } catch (Exception ex) {
		      SaveException(ex);
		      return false;
	      }
	  } else {
        // Both message fields get the same text, so either getter reports an unknown type.
        m_strLastExceptionString = "Internal Error: '"+m_strType+"' is not a valid database type.";
        m_strLastLocExceptionString = m_strLastExceptionString;
	      return false;
	  }
  }


  public boolean Disconnect() {
	  try {
		m_DBConnection.close();
		// Dropping the adapter means that queries after Disconnect need a new Connect first.
		m_objDatabaseAccess = null;
		return true;
	  } catch (Exception ex) {
		  SaveException(ex);
		  return false;
	  }
  }


  public ResultSet ExecuteSQL(String strStatement) {
	  try {

		// The result set is scrollable because callers use first() and read it twice. It is null
		// for statements that return no rows, and null on error, when the message is kept.
		// The statement closes with its result set, or at once when there is none.
		Statement stmt = m_DBConnection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                stmt.closeOnCompletion();
                stmt.execute(strStatement);
                ResultSet rset = stmt.getResultSet();
                if (rset == null) stmt.close();
                return rset;

	  } catch (Exception ex) {
		  SaveException(ex);
		  return null;
	  }
  }


public String getVersion() {
	  String strVersionString = "";

	  try {

		  // The version is read from the first column of the first row of the adapter's version
		  // query.
		  ResultSet rset1 = ExecuteSQL(m_objDatabaseAccess.getVersion());
		  rset1.first();
		  strVersionString = rset1.getString(1);
		  rset1.close();
	  } catch (Exception ex) {
		  SaveException(ex);
		  strVersionString = "";
	  }

	  return strVersionString;
  }


  public ResultSet ListTables() {
	  String strCmd = m_objDatabaseAccess.listTables();
	  return ExecuteSQL(strCmd);
  }


  public ResultSet ListTableDesc(String strTable) {
	  String strCmd = m_objDatabaseAccess.listTableDesc(strTable);
	  return ExecuteSQL(strCmd);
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
