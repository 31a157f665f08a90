/*
 * Builds the SQL text for a PostgreSQL database's session, table, column and version views, and
 * opens a JDBC connection. The query methods only return strings for the caller to run.
 * createConnection returns null on any failure and stores the exception's messages for the two
 * getters to return.
 */
import java.sql.Connection;
import java.sql.DriverManager;

//PostgreSQL JDBC Driver 
class ThoJaPostgreSQL extends ThoJaDBAdapter
{
   //Constructor
   public ThoJaPostgreSQL()
   {
   }
   
   //Methods
   //Select for Session View 
   public String listSessions() 
   {
      // Returns every column of every row in pg_stat_activity.
      String cmd = "select * from pg_stat_activity";
      return cmd;
   }
   
   //Select for Table View 
   public String listTables() 
   {
      // The regex condition drops names that start with "pg_", and relkind 'r' keeps ordinary
      // tables only.
      String cmd = "SELECT relname, relkind FROM pg_class WHERE relname!~ '^pg_' and relkind = 'r'";
      return cmd;
   }
   
   //Select for TableDescription View 
   public String listTableDesc(String strTablename)
   {
      //quotes in the name are doubled so they stay inside the literal
      String cmd = "SELECT a.attname AS field,t.typname AS type,a.attnotnull AS notnull" +
                   " FROM pg_class c, pg_attribute a, pg_type t" +  
        		   " WHERE c.relname = '" + (strTablename == null ? null : strTablename.replace("'", "''")) + "'" +
       			   " and a.attnum > 0 and a.attrelid = c.oid" +
        		   " and a.atttypid = t.oid ORDER BY a.attnum";
      // The name match is case-sensitive, attnum > 0 leaves out system columns, and ordering by
      // attnum gives the columns in table order.
      return cmd;
   }

   public Connection createConnection(String p_strHost, String p_strDatabase, String p_strUser, String p_strPassword) 
   {
	  Connection con = null;
	  
	  try 
	  {
    	  Class.forName("org.postgresql.Driver");
		  con = DriverManager.getConnection("jdbc:postgresql://" + p_strHost + "/" + p_strDatabase, p_strUser, p_strPassword);
		  return con;
	  }
	  catch (Exception ex) 
	  {
	  	 SaveException(ex);
	     return null;
	  }
   }
   
   public String getVersion()
   {
      return "Select version()";
   }
   
   /**
    * Each failure overwrites the previous messages.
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
