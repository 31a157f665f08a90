import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/*
 *  The StatementLexikon class reads the list of
 *  internally predefined SQL statements (sqlcommands.xml)
 *  and returns the statements for the corresponding
 *  database type.
 *
 */

public class StatementLexikon {

        private String m_Databasetype = "";
        private List   m_lstEntries   = new ArrayList(); // stays empty when the file can't be read
        private Iterator m_itEntries  = null;

        private static final String cstrNotDefined 	 = "notdefined";
        private static final String cstrOracle  	 = "oracle";
        private static final String cstrMySQL   	 = "mysql";
        private static final String cstrPostgreSQL  = "pgsql";





// The constructor reads the statements via readStatements

	    public StatementLexikon ()
        {
            readStatements();
        }





// Reads all defined statements into the internal list

        private void readStatements(){

            try {

                SAXBuilder sax = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
                Document doc = sax.build("sqlcommands.xml");
                Element Command = doc.getRootElement();

                m_itEntries = null;
                if (Command != null)
                {
                   m_lstEntries = Command.getChildren();
                   m_itEntries = m_lstEntries.iterator();
                }
            } catch (Exception unhandled) {

                System.out.println("E "+  unhandled.getMessage());
            }
        }





// Get the first entry of the SQLStatement
// returns null if no entry in the list is defined

        public String GetFirst()
        {

           String strReturn = null;
           if (m_itEntries != null)
           {
              m_itEntries = m_lstEntries.iterator();
              if (m_itEntries.hasNext())
              {
                 Element Entry = (Element)m_itEntries.next();
                 strReturn = Entry.getAttribute("name").getValue();
              }
           }
           return strReturn;
        }




// Get the next/subsequent entry of the m_itEntries statement list.
// Must only be done if GetFirst() above has been called before

 	public String GetNext()
 	{

 		String strReturn = null;
 		if (m_itEntries != null)
 		{
 		   if  (m_itEntries.hasNext())
 		   {
 			   Element Entry = (Element)m_itEntries.next();
               strReturn = Entry.getAttribute("name").getValue();
 		   }
 		}
 		return strReturn;

 	}





// returns the number of entries int the SQLStatementList()

 	public int GetCount()
 	{

 		int nRet = 0;
 		if (m_itEntries != null)
 		{

 		   m_itEntries = m_lstEntries.iterator();
 		   while (m_itEntries.hasNext())
 		   {
 			  m_itEntries.next();
 			  nRet += 1;
 		   }
 		}
 		return nRet;

 	}




// Returns the matching statement for the requested database type

        public String GetStatement(String strDBType, String strName)
        {

           String strReturn = "";
           String strDatabaseType;

 		   if (strDBType.equalsIgnoreCase("oracle"))
 		   {
              strDatabaseType = StatementLexikon.cstrOracle;
           }
           else
           {
 		      if (strDBType.equalsIgnoreCase("oracle9i"))
 		      {
                 strDatabaseType = StatementLexikon.cstrOracle;
              }
              else
              {
 		         if (strDBType.equalsIgnoreCase("mysql"))
 		         {
                    strDatabaseType = StatementLexikon.cstrMySQL;
                 }
                 else
                 {
 		            if (strDBType.equalsIgnoreCase("postgresql"))
 		            {
                       strDatabaseType = StatementLexikon.cstrPostgreSQL;
                    }
                    else
                    {
                       strDatabaseType = StatementLexikon.cstrNotDefined;
                    }
                 }
              }
           }

           Iterator itEntries = m_lstEntries.iterator();
           while (itEntries.hasNext())
           {
              Element Entry = (Element)itEntries.next();
              String strEntryName = Entry.getAttribute("name").getValue();
              if (strEntryName.equalsIgnoreCase(strName))
              {
                 // seached statement has been found
                 strReturn = Entry.getAttribute(strDatabaseType).getValue();
                 break;
               }
           }

           return strReturn;
        }



 }
