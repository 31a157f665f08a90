/*
 * On a right-button release over lstTables, selects the item under the pointer and then opens
 * popTables at that point.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TablesPopupMouseAdapter extends MouseAdapter
{

	private final MainForm mainForm;

	TablesPopupMouseAdapter( MainForm mainForm )
	{
		this.mainForm = mainForm;
	}

	@Override
	public void mouseReleased( MouseEvent me )
	{
		if (SwingUtilities.isRightMouseButton( me )) {
			int index = mainForm.lstTables.locationToIndex( me.getPoint() );
			// With no item at the pointer the old selection stays, but the popup still opens.
			if(index > -1) {
				mainForm.lstTables.setSelectedIndex( index );
			}
			mainForm.popTables.show( me.getComponent(), me.getX(), me.getY() );
		}
	}
}
