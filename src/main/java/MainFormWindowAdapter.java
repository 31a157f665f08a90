/*
 * Forwards a MainForm window's closing to exitForm and its first opening to formWindowOpened;
 * other window events keep WindowAdapter's empty defaults.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainFormWindowAdapter extends WindowAdapter
{

	private final MainForm mainForm;

	MainFormWindowAdapter( MainForm mainForm )
	{
		this.mainForm = mainForm;
	}

	@Override
	public void windowClosing( WindowEvent evt )
	{
		mainForm.exitForm( evt );
	}

	@Override
	public void windowOpened( WindowEvent evt )
	{
		mainForm.formWindowOpened( evt );
	}
}
