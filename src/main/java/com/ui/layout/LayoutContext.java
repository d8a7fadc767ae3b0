/*
 * Ties a table to the Toolkit that places widgets into its LayoutCells. toolkit has package
 * access, so only code in com.ui.layout can set it, and it is null until then.
 */
package com.ui.layout;

/** The table that LayoutCells belong to; its toolkit puts widgets into the cells. */
public class LayoutContext {
	/** Puts a widget into a cell of a table. */
	public interface Toolkit {
		void setWidget(LayoutContext context, LayoutCell cell, Object widget);
	}

	Toolkit toolkit;
}
