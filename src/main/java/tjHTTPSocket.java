/*
 * Fetches one HTTP resource over a raw socket, which the constructor opens to the proxy or to the
 * URL's host. A read method then sends an HTTP/1.0 GET that carries the full URL. It skips the
 * response header up to the first empty line and writes the body to a file or adds it to a vector.
 * Both read methods close the socket when they finish, so each instance serves one request. The
 * constructor prints its errors and does not throw them, which can leave m_URL or m_Socket null
 * for the read methods.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

public class tjHTTPSocket
{
     /**
      * Stays null when the URL is malformed.
      */
     URL m_URL = null;
	 /**
	  * Opened in the constructor and closed by whichever read method runs.
	  */
	 Socket m_Socket = null;

	 //Expects a full URL; connects to the proxy if one is given,
	 //otherwise to the host of the URL
     public tjHTTPSocket(String p_URL, String p_Proxy, int p_Port) 
     {
          try 
          {
			  // A malformed URL is ignored here. Without a proxy, the null URL then makes getHost
			  // fail in the block below.
			  m_URL = new URL(p_URL);	  
          }
          catch (MalformedURLException e)
          {
          }
		  
		  try 
		  {
		  	  String strProxy;
			  
			  // The same port is used whether the proxy or the URL host is contacted.
			  if (p_Proxy.length() > 0)
			  {
			  	 strProxy = p_Proxy;
			  }
			  else
			  {
			     strProxy =  m_URL.getHost();
			  }
			  m_Socket = new Socket(strProxy,p_Port);
		  }			        
		  catch (Exception e) 
		  {
			  System.out.println("Errors occured");
		  }              
     }
	 
	 public void readtoFile(String p_strFilename)
	 {
	 	// With no directory given, the file is saved in the user's home directory.
	 	this.readtoFile(p_strFilename, System.getProperty("user.home"));
	 }
	 
	 public void readtoFile(String p_strFilename, String pathname)
	 {
	 	FileOutputStream fos = null;
	 	try
		{
			File f = new File(pathname, p_strFilename);
			fos = new FileOutputStream(f);
			InputStream sin = m_Socket.getInputStream();
			BufferedInputStream fromServer = new BufferedInputStream(sin);
	  
			OutputStream sout = m_Socket.getOutputStream();
			PrintWriter toServer = new PrintWriter(new OutputStreamWriter(sout));

			toServer.print("GET "+m_URL.toExternalForm()+" HTTP/1.0\n");
			// The extra newline is the empty line that ends the request header.
			toServer.print("Host: "+m_URL.getHost()+"\n\n");
			toServer.flush();                       

			int x;
			// Counts consecutive LF bytes, and a CR neither counts nor resets. For
			// "OK\r\n\r\nBody", the second LF brings the count to 2 and 'B' is the first byte
			// saved.
			int returns = 0;
			boolean fSave = false;

			//skip the response header; save everything after the first empty line
			while((x=fromServer.read()) != -1) 
			{    
		   		// The check comes before the count update, so the LF that ends the header is not
		   		// saved.
		   		if (fSave)
		   		{
		   			fos.write(x);
				}
			
				if (x == 13 || x == 10) 
				{
					if (x == 10) returns++;
					if (returns == 2) 
					{
				 		fSave = true;
					}
				} 
				else 
				{
					// Any other byte resets the count, so single line breaks inside the header do
					// not start saving. Once saving has begun, it never stops.
					returns = 0;
				}
			}
			fos.close();
			toServer.close();
			fromServer.close();
		}
		catch(Exception e)
		{   
			System.out.println("readToFile: Errors occured " + e.getMessage());
		}                           
		finally
		{
			// After an exception too, neither the file nor the socket stays open.
			try { if (fos != null) fos.close(); m_Socket.close(); } catch (Exception e) {}
		}
     }//readtoFile
	 
			
	 public Vector readHTMLtoVector(Vector p_vecRead)
	 {     
        try
	 	{
       		InputStream sin = m_Socket.getInputStream();
	   		BufferedInputStream fromServer = new BufferedInputStream(sin);

       		OutputStream sout = m_Socket.getOutputStream();
       		PrintWriter toServer = new PrintWriter(new OutputStreamWriter(sout));

       		toServer.print("GET "+m_URL.toExternalForm()+" HTTP/1.0\n");
       		toServer.print("Host: "+m_URL.getHost()+"\n\n");
       		toServer.flush();        

	   		int x;
	   		int returns = 0;
	   		boolean fSave = false;

	   		//skip the response header; collect every character after the first empty line
	   		while((x=fromServer.read()) != -1) 
	   		{    
		   		if (fSave)
		   		{
		  	 		// Each byte becomes a one-character string without charset decoding, so a
		  	 		// multi-byte character is split across several elements.
		  	 		char c = (char)x;
		   			p_vecRead.addElement(String.valueOf(c));
				}

		   		if (x == 13 || x == 10) 
		   		{
		  			 if (x == 10) returns++;
		   			 if (returns == 2) 
					 {
		     			fSave = true;
					 }
				} 
				else 
				{
		   			returns = 0;
				}
			}                        
            
            toServer.close();
            fromServer.close();
        }
        catch(Exception e)
		{   
			System.out.println("readToFile: Errors occured " + e.getMessage());
		}                           
		finally
		{
			try { m_Socket.close(); } catch (Exception e) {}
		}
		// Returns the caller's own vector with the body added. After an error, it holds whatever
		// was read before the error.
		return p_vecRead;		
	 }//readHTMLtoVector
	 
	 /**
	  * Called by the garbage collector and closes the socket again.
	  */
	 protected void finalize() throws Throwable
	 {
	 	// Fails if the constructor could not open the socket.
	 	m_Socket.close();
	 }
	 
}
