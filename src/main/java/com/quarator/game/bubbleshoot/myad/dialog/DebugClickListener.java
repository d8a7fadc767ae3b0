package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;
import android.widget.Toast;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;

class DebugClickListener implements View.OnClickListener
{

	/**
	 * The count is never reset, so taps 10, 20 and 30 each flip the mode again.
	 */
	private int					clickCount;
	final ItemPickerDialog	dialog;

	DebugClickListener(ItemPickerDialog itemPickerDialog)
	{
		this.dialog = itemPickerDialog;
		clickCount = 0;
	}

	// every tenth tap toggles debug mode, if the config allows it
	@Override
	public void onClick(View view)
	{
		clickCount++;
		if ((clickCount % 10 == 0) && AdConfig.debugToggleEnabled)
		{
			boolean flagDebug = AdSettings.isDebugMode();
			AdSettings.setDebugMode(!flagDebug);
			// The text shows the new state.
			Toast.makeText(dialog.activity, (new StringBuilder("debug mode is:")).append(!flagDebug).toString(), Toast.LENGTH_LONG).show();
		}
	}
}
