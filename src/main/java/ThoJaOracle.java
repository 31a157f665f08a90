/*
 * Builds the SQL text for an Oracle database's session, table, column and version views, and opens
 * a thin-driver JDBC connection. The query methods only return strings, and the caller runs them
 * on a connection from createConnection. A failed connection comes back as null, with the
 * exception's two messages stored in inherited fields. The caller then reads those messages back
 * through the two getters.
 */
import java.sql.Connection;
import java.sql.DriverManager;

//Oracle JDBC Driver
class ThoJaOracle extends ThoJaDBAdapter
{
   //Constructor
   
   public ThoJaOracle()
   {
   }
   
   //Methods
   
   //Select for Session View 
   public String listSessions() 
   {
      // Joins each session with its I/O counters, one statistic row, its current SQL text and its
      // server process.
      String cmd = "SELECT a.Sid Id, ";
      cmd += "a.Serial# Serial#,";
      cmd += "a.SchemaName Schema,";
      cmd += "a.Status Status,";
      cmd += "a.Server Server,"; 
      cmd += "a.OsUser Osuser,";
      cmd += "a.Machine Machine,";
      cmd += "a.Program Program,";
      cmd += "a.TYPE Type,";
	  cmd += "a.Module Module,";
	  cmd += "a.Action Action,";
	  cmd += "a.Client_Info \"Client Info\",";
	  cmd += "b.Block_Gets \"-Block Gets\",";
	  cmd += "b.Consistent_Gets \"-Consistent Gets\",";
	  cmd += "b.Physical_Reads \"-Physical Reads\",";
	  cmd += "b.Block_Changes \"-Block Changes\",";
	  cmd += "b.Consistent_Changes \"-Consistent Changes\",";
	  // The statistic value is multiplied by ten before it is shown under the millisecond heading.
	  cmd += "c.Value * 10 \"-CPU (ms)\",";
	  cmd += "a.last_call_et \"Last SQL\",";
	  cmd += "a.Process \"-Client PID\",";
	  cmd += "e.SPid \"-Server PID\",";
	  cmd += "d.sql_text \"Current statement\",";
	  cmd += "a.SQL_Address || ':' || a.SQL_Hash_Value \" SQL Address\",";
	  cmd += "a.Prev_SQL_Addr || ':' || a.Prev_Hash_Value \" Prev SQl Address\" ";
      cmd += "FROM v$session a,";   
      cmd += " v$sess_io b,";
      cmd += " v$sesstat c,";
      cmd += " v$sql d,";
	  cmd += " v$process e ";
	  // The Oracle "( + )" outer joins keep sessions that have no matching row in the joined view.
	  cmd += "WHERE a.sid = b.sid ( + ) ";
      cmd += "AND a.sid = c.sid ( + ) ";
      // The IS NULL branch keeps sessions that the outer join left without a v$sesstat row. The
      // fixed number keeps one statistic row for each other session, so no session is repeated.
      cmd += "AND ( c.statistic# = 12 OR c.statistic# IS NULL ) ";
      cmd += "AND a.sql_address = d.address ( + ) ";
      cmd += "AND a.sql_hash_value = d.hash_value ( + ) ";
      // Keeping only child 0, or no SQL at all, gives each session one v$sql row.
      cmd += "AND ( d.child_number = 0 OR d.child_number IS NULL ) ";
	  cmd += "AND a.paddr = e.addr ( + ) ";
	  cmd += "ORDER BY a.Sid";
	  
      return cmd;
   }
   
   //Select for Table View 
   public String listTables()  
   {
      // Lists only the tables owned by the connected user.
      String cmd = "SELECT TABLE_NAME FROM USER_TABLES";
      
      return cmd;
   }
   
   //Select for TableDescription View 
   public String listTableDesc(String strTablename)
   {
      //quotes in the name are doubled so they stay inside the literal
      String cmd = "Select COLUMN_NAME,DATA_TYPE,NULLABLE from user_tab_columns where upper(table_name) = upper('" + (strTablename == null ? null : strTablename.replace("'", "''")) + "')";
      return cmd;
   }

   public Connection createConnection(String p_strHost, String p_strDatabase, String p_strUser, String p_strPassword) 
   {
   	String strHost = "";
	Connection con = null;
	
	try 
	{
	  // Loading the class registers the driver with DriverManager, and a missing driver raises
	  // ClassNotFoundException, which is caught below.
	  Class.forName("oracle.jdbc.driver.OracleDriver");
	  
	  // A host without a colon gets the default port: "dbhost" becomes "dbhost:1521", while
	  // "dbhost:1522" is kept as it is.
	  if (p_strHost.indexOf(":") == -1)
	  {
	     strHost = p_strHost+":1521";
	  }
	  else
	  {
	  	 strHost = p_strHost;
	  }
   	  // Host "dbhost" and database "ORCL" give "jdbc:oracle:thin:@dbhost:1521:ORCL", so the
   	  // database argument is used as the SID.
   	  con = DriverManager.getConnection("jdbc:oracle:thin:@" + strHost+":"+p_strDatabase, p_strUser, p_strPassword);
      return con;
	}
	catch (Exception ex) 
	{
	   // This also catches the NullPointerException from a null host.
	   SaveException(ex);
	   return null;
	}
   }
   
   public String getVersion()
   {
      return "Select * from v$version";
   }
   
   /**
    * Each failure overwrites the previous messages, and a later success does not clear them.
    */
   private void SaveException(Exception except)
   {
   	 m_strLastExceptionString = except.getMessage();
	 m_strLastLocExceptionString = except.getLocalizedMessage();
   }   
   
   public String GetLastExceptionMessage()
   {
   	 return m_strLastExceptionString;
   }   

   public String GetLastLocExceptionMessage()
   {
   	 return m_strLastLocExceptionString;
   }   
}
