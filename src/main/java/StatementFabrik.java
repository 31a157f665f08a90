import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/*
 *  The StatementFabrik class reads an input script and builds for every statement
 *  within the input script a final SQL Statement using "replacementrules"
 *  found in the file replacements.xml
 *
 */



public class StatementFabrik {

    private String m_SourceString   = "";
    private String m_Databasetype   = "";
    private List   m_lstEntries;




// The constructors take the script source and the database type name
// that is used as attribute of the entries in replacements.xml

    public StatementFabrik(String p_strDatabasetype)
    {

        m_SourceString  = "";
        m_Databasetype = p_strDatabasetype;
        readReplacements();
    }




    public StatementFabrik(String p_Statementbuffer, String p_strDatabasetype)
    {

        m_SourceString  = p_Statementbuffer;
        m_Databasetype = p_strDatabasetype;
        readReplacements();
    }





    /**
     * Loads the rule entries from replacements.xml in the working directory. On any failure only a
     * message is printed and m_lstEntries stays null, so a later rule lookup throws and the script
     * text is returned unchanged.
     */
    private void readReplacements(){

        try {

            SAXBuilder sax = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            Document doc = sax.build("replacements.xml");
            Element Replacements = doc.getRootElement();
            if (Replacements != null)
            {
                m_lstEntries= Replacements.getChildren();
            }

        } catch (Exception unhandled) {

            System.out.println("E "+  unhandled.getMessage());
        }
    }






// Checks if the string p_strCommand contains any replacement rule
// and returns the built string

    private String replaceStatement(String p_strCommand)
    {

       String strCommand     = p_strCommand;
       String strNewCommand  = "";
       int    i              = 0;

       try {

           // Each pass consumes one "${...}" token; text before it is copied through unchanged.
           // Example: "a ${x} b" becomes "a " plus the replacement for "${x}" plus " b".
           while ((i = strCommand.indexOf("${")) > -1)
           {
           // The command contains at least one replacement sequence
           // -> Build the new statement sequence

              // Copy the commands stored before the "${"-Sequence
              strNewCommand = strNewCommand + strCommand.substring(0,i);
              strCommand    = strCommand.substring(i);

              if (strCommand.indexOf("}") > -1)
              {
                 // check if the sequence "${}" contains somthing in the brackets ( )
                 String strReplace  = strCommand.substring(0, strCommand.indexOf("}")+1);
                 strCommand = strCommand.substring(strCommand.indexOf("}")+1);

                 int    k                          = 0;
                 String strParameter               = "";
                 if ((k = strReplace.indexOf("(")) > -1)
                 {
                    //  Part within the Brackets will later by inserted as a replacement parameter
                    strParameter = strReplace.substring(k+1);
                    strParameter = strParameter.substring(0, strParameter.length()-1);
                    strParameter = strParameter.trim();
                    strParameter = strParameter.substring(0, strParameter.length()-1);
                    strParameter = strParameter.trim();
                    strReplace   = strReplace.substring(0,k);
                    strReplace   = strReplace + "(@)}";
                 }

                 // The first entry whose name matches, ignoring case, wins. If no entry matches,
                 // the token is dropped from the output and nothing replaces it.
                 Iterator itEntries = m_lstEntries.iterator();
                 while (itEntries.hasNext())
                 {
                    Element Entry = (Element)itEntries.next();
                    String strEntryName = Entry.getAttribute("name").getValue();
                    if (strEntryName.equalsIgnoreCase(strReplace))
                    {
                       // seached replacement has been found
                       String strReplacement = Entry.getAttribute(m_Databasetype).getValue();
                       // Only the first "@" in the replacement receives the parameter; an empty
                       // parameter such as "${f()}" takes the else branch and keeps the "@" in
                       // place.
                       if (strParameter.length() > 0 )
                       {
                         // Insert the Parameter from within the Brackets into the identified replacement
                         strNewCommand = strNewCommand + strReplacement.substring(0,strReplacement.indexOf("@"));
                         strNewCommand = strNewCommand + strParameter;
                         strNewCommand = strNewCommand + strReplacement.substring(strReplacement.indexOf("@")+1);
                       }
                       else
                       {
                         // Insert the matching replacement
                         strNewCommand = strNewCommand + strReplacement;
                       }

                       break;
                     }

                 }
              }
              else
              {
                 // Unterminated sequence: keep the rest as it is
                 break;
              }
           }
           // Merge the rest
           strNewCommand = strNewCommand + strCommand;
           return strNewCommand;
       }
       catch (Exception e)
       {
           // On any exception the whole statement is returned untouched, with no rule applied.
           strNewCommand = p_strCommand;
       }

       return strNewCommand;
    }




// Fills the given vector with the statements of the script and returns it

    public Vector getStatements(Vector p_Vector) {

        String strSource  = m_SourceString;
        String strCommand = "";
        int i;

        p_Vector.clear();

        // Split the script at every ";" into single statements
        while ((i = strSource.indexOf(";")) >= 0)     {

           strCommand = strSource.substring(0, i).trim();
           strCommand = replaceStatement(strCommand);
           p_Vector.add(strCommand);
           if (i + 1 < strSource.length() ) {
             strSource = strSource.substring(i+1);
           }
           else
           {
             strSource = "";
           }
        }

        if (strSource.trim().length() > 0 )
        {
           strCommand = strSource.trim();
           strCommand = replaceStatement(strCommand);
           p_Vector.add(strCommand);
        }

        return p_Vector;
    }




    public static void main(String[] args) {

        // This single argument goes to the database-type constructor, so the source is empty and
        // the vector stays empty.
        StatementFabrik sf = new StatementFabrik("erster Befehl; zweiter Befehl; und hier ist der Dritte");
        Vector vec = new Vector();

        vec = sf.getStatements(vec);

        for (int i=0; i < vec.size(); i++ )
            System.out.println(vec.elementAt(i).toString());
    }

}
