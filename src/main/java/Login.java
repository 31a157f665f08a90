/*
 * Modal dialog that collects a database login and remembers earlier ones in a file named "Login"
 * in the working directory. The constructor reads that file into LoginData and shows its lines in
 * lstLogin; picking a line splits it and copies its fields into the inputs. OK writes the current
 * login to the file if it is new and hides the dialog, and Cancel hides it with blnCancel set.
 * Because the dialog is modal, the caller's show() returns only after a hide, and the caller then
 * reads the inputs through the Get methods.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JRootPane;

public class Login extends JDialog
{

	/**
	 * Cancel sets this to true and OK sets it to false, so after the modal show() returns it tells
	 * the caller which button closed the dialog.
	 */
	boolean blnCancel = false;
	/**
	 * Holds one entry per line of the Login file, in file order; lstLogin shows this vector, so a
	 * list index is also an index into it.
	 */
	Vector LoginData = new Vector();

	/** Creates new form Login */
	public Login()
	{
		initComponents();

		setSize( 600, 300 );
		JRootPane rp = getRootPane();

		cmbType.addItem( "Oracle" );
		cmbType.addItem( "Oracle9i" );
		cmbType.addItem( "MySQL" );
		cmbType.addItem( "PostgreSQL" );
		cmbType.addItem( "MSSQL" );

		rp.setDefaultButton( cmdOK );

		// Readdefault fills LoginData first, so the list shows the stored logins when it is handed
		// the vector.
		Readdefault();
		lstLogin.setListData( LoginData );

	}

	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		cmdOK = new javax.swing.JButton();
		cmdCancel = new javax.swing.JButton();
		jPanel4 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel7 = new javax.swing.JLabel();
		txtName = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		cmbType = new javax.swing.JComboBox();
		jLabel2 = new javax.swing.JLabel();
		txtHost = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		txtDatabase = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		txtUser = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		txtPassword = new javax.swing.JPasswordField();
		jPanel5 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jPanel8 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		lstLogin = new javax.swing.JList<>();
		jPanel9 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		jPanel10 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();

		setModal( true );
		setResizable( false );
		addWindowListener( new java.awt.event.WindowAdapter()
		{
			public void windowOpened( java.awt.event.WindowEvent evt )
			{
				formWindowOpened( evt );
			}

			public void windowClosing( java.awt.event.WindowEvent evt )
			{
				exitForm( evt );
			}

			public void windowActivated( java.awt.event.WindowEvent evt )
			{
				formWindowActivated( evt );
			}
		} );

		jPanel1.setLayout( new java.awt.BorderLayout() );

		cmdOK.setText( "OK" );
		cmdOK.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				cmdOK_actionPerformed( evt );
			}
		} );

		jPanel3.add( cmdOK );

		cmdCancel.setText( "Cancel" );
		cmdCancel.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				cmdCancel_actionPerformed( evt );
			}
		} );

		jPanel3.add( cmdCancel );

		jPanel1.add( jPanel3, java.awt.BorderLayout.SOUTH );

		jLabel1.setForeground( java.awt.Color.blue );
		jLabel1.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
		jLabel1.setText( "Database Login" );
		jPanel4.add( jLabel1 );

		jPanel1.add( jPanel4, java.awt.BorderLayout.NORTH );

		// Zero columns lets the row count decide: the 12 components added below give one column,
		// with each label directly above its input.
		jPanel2.setLayout( new java.awt.GridLayout( 12, 0 ) );

		jLabel7.setText( "Name" );
		jPanel2.add( jLabel7 );

		jPanel2.add( txtName );

		jLabel8.setText( "Databasetype" );
		jPanel2.add( jLabel8 );

		jPanel2.add( cmbType );

		jLabel2.setText( "Hostname (or IP)" );
		jPanel2.add( jLabel2 );
		jPanel2.add( txtHost );

		jLabel3.setText( "Database" );
		jPanel2.add( jLabel3 );
		jPanel2.add( txtDatabase );

		jLabel4.setText( "User" );
		jPanel2.add( jLabel4 );
		jPanel2.add( txtUser );

		jLabel5.setText( "Password" );
		jPanel2.add( jLabel5 );
		jPanel2.add( txtPassword );

		jPanel1.add( jPanel2, java.awt.BorderLayout.CENTER );

		jPanel5.setLayout( new java.awt.BorderLayout() );

		jPanel5.add( jPanel7, java.awt.BorderLayout.EAST );

		jPanel5.add( jPanel8, java.awt.BorderLayout.CENTER );

		lstLogin.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
		lstLogin.setRequestFocusEnabled( false );
		lstLogin.setVerifyInputWhenFocusTarget( false );
		// Stays disabled until formWindowOpened or formWindowActivated enables it.
		lstLogin.setEnabled( false );
		// On focus with nothing selected and at least one entry, the first entry is selected,
		// which fires valueChanged and so fills the inputs from it.
		lstLogin.addFocusListener( new java.awt.event.FocusAdapter()
		{
			public void focusGained( java.awt.event.FocusEvent evt )
			{
				lstLogin_focusGained( evt );
			}
		} );

		lstLogin.addListSelectionListener( new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged( javax.swing.event.ListSelectionEvent evt )
			{
				lstLogin_valueChanged( evt );
			}
		} );

		// A click refills the inputs even when it does not change the selection, e.g. after the
		// user edited a field of the selected login.
		lstLogin.addMouseListener( new java.awt.event.MouseAdapter()
		{
			public void mouseClicked( java.awt.event.MouseEvent evt )
			{
				lstLogin_MouseClicked( evt );
			}
		} );

		jScrollPane1.setViewportView( lstLogin );

		jPanel5.add( jScrollPane1, java.awt.BorderLayout.CENTER );

		jLabel6.setFont( new java.awt.Font( "Monospaced", java.awt.Font.PLAIN, 11 ) );
		jLabel6.setText( "Previous Logins" );
		jPanel9.add( jLabel6 );

		jPanel5.add( jPanel9, java.awt.BorderLayout.NORTH );

		jPanel5.add( jPanel10, java.awt.BorderLayout.SOUTH );

		jPanel1.add( jPanel5, java.awt.BorderLayout.WEST );

		jPanel1.add( jPanel6, java.awt.BorderLayout.EAST );

		getContentPane().add( jPanel1, java.awt.BorderLayout.CENTER );

		pack();
	}

	/**
	 * Enables the list, then requests focus for each of host, database, user and password that is
	 * still empty, in that order. If host and password are both empty, the password field makes
	 * the last request. txtName is not checked.
	 */
	final void formWindowActivated( java.awt.event.WindowEvent evt )
	{
		this.lstLogin.setEnabled( true );

		if( txtHost.getText().length() == 0 )
		{
			txtHost.setCaretPosition( 0 );
			txtHost.setRequestFocusEnabled( true );
			txtHost.requestFocus();
		}
		if( txtDatabase.getText().length() == 0 )
		{
			txtDatabase.setCaretPosition( 0 );
			txtDatabase.setRequestFocusEnabled( true );
			txtDatabase.requestFocus();
		}
		if( txtUser.getText().length() == 0 )
		{
			txtUser.setCaretPosition( 0 );
			txtUser.setRequestFocusEnabled( true );
			txtUser.requestFocus();
		}
		if( txtPassword.getPassword().length == 0 )
		{
			txtPassword.setCaretPosition( 0 );
			txtPassword.setRequestFocusEnabled( true );
			txtPassword.requestFocus();
		}
	}

	/**
	 * Does the same as formWindowActivated, for the first opening of the window.
	 */
	final void formWindowOpened( java.awt.event.WindowEvent evt )
	{
		this.lstLogin.setEnabled( true );

		if( txtHost.getText().length() == 0 )
		{
			txtHost.setCaretPosition( 0 );
			txtHost.setRequestFocusEnabled( true );
			txtHost.requestFocus();
		}
		if( txtDatabase.getText().length() == 0 )
		{
			txtDatabase.setCaretPosition( 0 );
			txtDatabase.setRequestFocusEnabled( true );
			txtDatabase.requestFocus();
		}
		if( txtUser.getText().length() == 0 )
		{
			txtUser.setCaretPosition( 0 );
			txtUser.setRequestFocusEnabled( true );
			txtUser.requestFocus();
		}
		if( txtPassword.getPassword().length == 0 )
		{
			txtPassword.setCaretPosition( 0 );
			txtPassword.setRequestFocusEnabled( true );
			txtPassword.requestFocus();
		}
	}

	private void cmdCancel_actionPerformed( java.awt.event.ActionEvent evt )
	{
		blnCancel = true;
		// hide ends the caller's modal show(), and the caller then sees blnCancel as true.
		this.hide();
	}

	private void cmdOK_actionPerformed( java.awt.event.ActionEvent evt )
	{
		// Saving comes before hide so the file is written before the caller's show() returns.
		SaveDefault();
		blnCancel = false;
		this.hide();
	}

	private void lstLogin_valueChanged( javax.swing.event.ListSelectionEvent evt )
	{
		NewDBSelection();
	}

	final void lstLogin_focusGained( java.awt.event.FocusEvent evt )
	{
		if( lstLogin.getSelectedIndex() == -1 && lstLogin.getModel().getSize() > 0 )
		{
			lstLogin.setSelectedIndex( 0 );
		}
	}

	final void lstLogin_MouseClicked( java.awt.event.MouseEvent evt )
	{
		NewDBSelection();
	}

	/**
	 * Closing the window from its frame ends the whole process with status 0 rather than returning
	 * to the caller.
	 */
	final void exitForm( java.awt.event.WindowEvent evt )
	{
		System.exit( 0 );
	}

	public static void main( String args[] )
	{
		new Login().show();
	}

	/**
	 * Rewrites the Login file with every entry now in the list, then the current login if no entry
	 * equals it ignoring case. Each line is [name;]type;host;database;user, with the name included
	 * only when it is not blank and the password never included. For example, no name, MySQL, host
	 * db1, database shop and user app gives "MySQL;db1;shop;app". LoginData is not updated, so a
	 * new line appears only when a later Login reads the file.
	 */
	private void SaveDefault()
	{
		try
		{
			File SaveFile = new File( "Login" );
			// Opening the stream empties the file, so the old lines are kept only because the loop
			// below writes them back.
			FileOutputStream fos = new FileOutputStream( SaveFile );
			String Content = "";
			String curLogin = "";
			boolean found = false;
			if( txtName.getText().trim().length() > 0 )
				curLogin = txtName.getText() + ";";
			curLogin += cmbType.getSelectedItem().toString() + ";";
			curLogin += txtHost.getText() + ";";
			curLogin += txtDatabase.getText() + ";";
			curLogin += txtUser.getText();
			for( int i = 0; i < lstLogin.getModel().getSize(); i++ )
			{
				Content = lstLogin.getModel().getElementAt( i ).toString();
				if( Content.equalsIgnoreCase( curLogin ) )
					found = true;
				fos.write( Content.getBytes() );
				fos.write( "\n".getBytes() );
			}
			// Only a login not already present is added, at the end, so pressing OK repeatedly
			// with the same data keeps a single line.
			if( !found )
			{
				fos.write( curLogin.getBytes() );
				fos.write( "\n".getBytes() );
			}
			fos.close();
		}
		catch( Exception ex )
		{
		}
	}

	/**
	 * Fills the inputs from the selected stored line. The Vector that StatementFabrik returns is
	 * read as that line's fields: five entries mean the first is the name, otherwise the entries
	 * are read as type, host, database and user.
	 */
	private void NewDBSelection()
	{
		Vector lgData = new Vector();
		int lg = lstLogin.getSelectedIndex();
		// nothing selected, e.g. a click into an empty list
		if( lg == -1 )
			return;
		String lgs = LoginData.get( lg ).toString();
		StatementFabrik stm = new StatementFabrik( lgs, "" );

		lgData = stm.getStatements( lgData );
		int i = 0;
		// The name is cleared first, so a four-field line leaves it empty instead of keeping the
		// previous one.
		txtName.setText( "" );
		if( lgData.size() == 5 )
		{
			txtName.setText( lgData.get( i++ ).toString() );
		}
		// With fewer than four entries, one of these Vector.get calls throws
		// ArrayIndexOutOfBoundsException.
		cmbType.setSelectedItem( lgData.get( i++ ).toString() );
		txtHost.setText( lgData.get( i++ ).toString() );
		txtDatabase.setText( lgData.get( i++ ).toString() );
		txtUser.setText( lgData.get( i ).toString() );
	}

	/**
	 * Adds each line of the Login file, empty lines included, to LoginData in file order. If the
	 * file is missing or unreadable, the error is ignored and LoginData keeps only what was read
	 * before it, often nothing.
	 */
	private void Readdefault()
	{
		try
		{
			FileReader SaveFile = new FileReader( "Login" );
			BufferedReader buff = new BufferedReader( SaveFile );
			boolean eof = false;
			while( !eof )
			{
				String line = buff.readLine();
				if( line == null )
				{
					eof = true;
				}
				else
				{
					LoginData.add( line );
				}
			}
			buff.close();
		}
		catch( Exception ex )
		{
		}
	}

	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JTextField txtName;
	private javax.swing.JPasswordField txtPassword;
	private javax.swing.JTextField txtUser;
	private javax.swing.JTextField txtHost;
	private javax.swing.JTextField txtDatabase;
	private javax.swing.JComboBox cmbType;
	private javax.swing.JButton cmdOK;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JList lstLogin;
	private javax.swing.JPanel jPanel1;

	public String GetName()
	{
		return txtName.getText();
	}

	public void SetName( String strName )
	{
		txtName.setText( strName );
	}

	public String GetHost()
	{
		return txtHost.getText();
	}

	public void SetHost( String strHost )
	{
		txtHost.setText( strHost );
	}

	public String GetUser()
	{
		return txtUser.getText();
	}

	public void SetUser( String strUser )
	{
		txtUser.setText( strUser );
	}

	/**
	 * The password exists only in this field because SaveDefault never stores it, so choosing a
	 * previous login still needs it typed.
	 */
	public String GetPassword()
	{
		return new String( txtPassword.getPassword() );
	}

	public String GetDatabase()
	{
		return txtDatabase.getText();
	}

	public void SetDatabase( String strDatabase )
	{
		txtDatabase.setText( strDatabase );
	}

	public String GetDatabaseType()
	{
		return cmbType.getSelectedItem().toString();
	}

	public void SetDatabaseType( String strDatabaseType )
	{
		cmbType.setSelectedItem( strDatabaseType );
	}

}
