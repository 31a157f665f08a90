import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * System Logfile erstellen
 */
public class Logfile
{

	private String m_strFilenamepostfix = "";
	/** Set to the current time at each write, which stamps that instant and picks that day's file. */
	private Calendar m_cal = new GregorianCalendar();

	/** Default-Konstruktor */
	public Logfile()
	{
		// The "ECT" zone ID is looked up through TimeZone; an ID it does not know yields GMT
		// instead of an error.
		m_cal.setTimeZone( TimeZone.getTimeZone( "ECT" ) );
	}

	/** Konstruktor mit Zusatz fuer den Dateinamen */
	public Logfile( String p_strFilenamepostfix )
	{
		m_cal.setTimeZone( TimeZone.getTimeZone( "ECT" ) ); 
		m_strFilenamepostfix = p_strFilenamepostfix;
	}


	/** Haengt p_strMessage mit Zeitstempel an die Tagesdatei im Arbeitsverzeichnis an.
	 */
	public void write( String p_strMessage )
	{
		String strFilename = "";
		String strMessage = "";

		SimpleDateFormat fmtDate = new SimpleDateFormat();
		m_cal.setTimeInMillis( System.currentTimeMillis() );

		fmtDate.applyPattern( "yyyyMMdd" );
		String strFileDate = fmtDate.format( m_cal.getTime() );

		// Hour, minute and second are unpadded, so 9:05:03 prints as "9:5:3" and stamps do not
		// sort as text.
		fmtDate.applyPattern( "yyyyMMdd-H:m:s" );
		String strDateTime = fmtDate.format( m_cal.getTime() );

		// Dateiname
		if( m_strFilenamepostfix.length() > 0 )
			strFilename = strFileDate + "_" + m_strFilenamepostfix + ".txt";
		else
			strFilename = strFileDate + ".txt";

		try
		{
			// Daten schreiben
			FileWriter f = new FileWriter( System.getProperty( "user.dir" ) + "/" + strFilename, true );
			strMessage = strDateTime + " - " + p_strMessage + "\n";
			f.write( strMessage );
			f.close();

		}
		catch( Exception e )
		{
			// Write failures are only printed; the message is lost and the caller is never told.
			System.out.println( e.getMessage() );
		}
	}
}
