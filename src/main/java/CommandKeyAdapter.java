/*
 * Passes each key release in the component it is attached to on to MainForm.txtCommandKeyReleased,
 * ignoring other key events.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CommandKeyAdapter extends KeyAdapter
{
	private final MainForm mainForm;

	CommandKeyAdapter( MainForm mainForm )
	{
		this.mainForm = mainForm;
	}

	@Override
	public void keyReleased( KeyEvent evt )
	{
		mainForm.txtCommandKeyReleased( evt );
	}
}
