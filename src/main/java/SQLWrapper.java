import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: Wrapper Klasse für SQL Recordsets </p>
 * <p>Description: Diese Klasse wraps ein ResultSet von einem MySQL Statement.
 *        Außerdem können über die Methode getStatementFromResult
 *        des aktuellen Statement abgeleitet werden.
 *        Dabei werden keine Feldnamen wie "*" abgelöst sondern sind
 *        wieder genau vorhanden.
 *          </p>
 * @todo In der aktuellen Version wird keine Trennung zwischen DQL und nicht
 *            DQL Statement beachtet.
 */
public class SQLWrapper {

  private Connection m_con=null;        // Klassen-Connection
  private String m_strStatement  = ""; // aktuelles Statement
  private ResultSet m_rsResult = null;  // aktuelles ResultSet
  private Statement m_stmt = null;      // aktuelles Statement
  private Statement m_stmtResult = null; // Statement des aktuellen ResultSet

  /**
   *
   * @param p_con Connection die von einer anderen Klasse initialisert wurde
   */
  public SQLWrapper(Connection p_con) {
    this.m_con = p_con;
  }

/**
 * Diese Methode führt irgendein SQL statement aus. Zurückgegeben wird
 * TRUE, wenn es sich um ein "set" statement handelt. FALSE wird
 * zurückgeliefert wenn es sich um ein reines update oder DDL statement handelt.
 * Das ResultSet und das letzte statement wird gesetzt.
 * @param p_strCommand String mit SQL Kommando
 * @return boolean TRUE wenn ein Resultset vorhanden ist.
 * @throws SQLException
 * @see java.sql.Statement
 */
  public boolean ExecuteSQL(String p_strCommand) throws SQLException {
    boolean fReturn = false;
    // The previous statement is closed, unless it holds the last query's result set, which
    // getStatementFromResult still reads; that one is closed when a new query replaces it.
    if (this.m_stmt != null && this.m_stmt != this.m_stmtResult)
      this.m_stmt.close();
    // Scroll-insensitive, read-only, so that callers can rewind with first() and count rows.
    this.m_stmt = this.m_con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                          ResultSet.CONCUR_READ_ONLY);
    if (this.m_stmt.execute(p_strCommand)) {
      // Query ist ein Statement, welches ein ResultSet enthält
      if (this.m_stmtResult != null)
        this.m_stmtResult.close();
      this.m_stmtResult = this.m_stmt;
      this.m_rsResult = this.m_stmt.getResultSet();
      fReturn = true;
      // The command is stored only when it returned a result set, so getStatementFromResult always
      // describes the last query.
      this.m_strStatement = p_strCommand;
    }
    return fReturn;
  }

  public ResultSet getResultSet() {
    return this.m_rsResult;
  }
/**
 * Liefert die Zahl des zuletzt ausgeführten Statements
 * @return int Zahl des zuletzt ausgeführten Statements
 * @throws SQLException
 */
  public int getUpdateCount() throws SQLException{
    return this.m_stmt.getUpdateCount();
  }
  /**
   * Builds "select col1, col2 ... " followed by everything from " from " onward in the original
   * text, in its original case.
   */
  public String getStatementFromResult() throws SQLException{

    String strStatement = "select ";
    String strStatementLower = this.m_strStatement.toLowerCase();
    int nIndex = 0;

    ResultSetMetaData rf = m_rsResult.getMetaData();
    int nColumnCount = rf.getColumnCount();
    for ( int k = 1; k <= nColumnCount; k++ )
    {
      if ( k > 1 )
        strStatement = strStatement + ",";
      strStatement = strStatement + " " + rf.getColumnName( k );
    }
    // The index is searched in the lowercased copy and applied to the original string, so FROM
    // matches in any case. A command without " from " after position 0 yields only the column
    // list.
    if ( (nIndex = strStatementLower.indexOf(" from ")) > 0) {
      strStatement = strStatement + this.m_strStatement.substring(nIndex);
    }
    return strStatement;
  }

  public static void main(String[] args) {
    try {
      Class.forName("com.mysql.jdbc.Driver");
      Connection conn = DriverManager.getConnection("jdbc:mysql://192.168.0.20/flight?user=USERNAME&password=PASSWORD");

      SQLWrapper sql1 = new SQLWrapper(conn);
      if (sql1.ExecuteSQL( "select flights.* from flights")) {
        sql1.getResultSet();

        String Statement = sql1.getStatementFromResult();
        System.out.println(Statement);
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }
}
