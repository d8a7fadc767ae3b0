/*
 * Checks LayoutCell. Merging defaults keeps a cell's own value where the default is null, copying
 * takes every field including nulls, and setWidget hands the widget to the context's toolkit.
 */
package com.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A table's cells take the table's defaults: set values win over unset ones, and widgets go through the toolkit. */
public class LayoutCellTest {

	@Test
	public void mergeTakesOnlyWhatTheDefaultsSetWhileCopyTakesAll() {
		LayoutContext context = new LayoutContext();
		LayoutCell defaults = new LayoutCell(context);
		defaults.padTop = "4";
		defaults.fillCell = true;

		// create gives colspan 1 and minWidthKey "min", which the bare constructor leaves null, as
		// the copy below shows.
		LayoutCell cell = LayoutCell.create(context);
		cell.padLeft = "2";
		cell.mergeFrom(defaults);
		assertEquals("4", cell.padTop);
		assertEquals("2", cell.padLeft);
		assertTrue(cell.isFill());
		assertEquals(Integer.valueOf(1), cell.colspan);
		assertEquals("min", cell.minWidthKey);

		cell.copyFrom(defaults);
		assertNull(cell.padLeft);
		assertNull(cell.colspan);
		assertNull(cell.minWidthKey);
		assertTrue(cell.isFill());

		// A null fillCell reads as not filling.
		defaults.fillCell = null;
		cell.copyFrom(defaults);
		assertFalse(cell.isFill());
	}

	@Test
	public void widgetGoesToTheToolkitAndNullIsRefused() {
		LayoutContext context = new LayoutContext();
		Object[] got = new Object[3];
		context.toolkit = (ctx, cell, widget) -> {
			got[0] = ctx;
			got[1] = cell;
			got[2] = widget;
		};
		LayoutCell cell = LayoutCell.create(context);
		Object widget = new Object();
		// setWidget returns the cell itself, so calls can chain.
		assertSame(cell, cell.setWidget(widget));
		assertSame(context, got[0]);
		assertSame(cell, got[1]);
		assertSame(widget, got[2]);

		got[2] = null;
		// A null widget throws before the toolkit is called, so got[2] stays null.
		assertThrows(IllegalArgumentException.class, () -> cell.setWidget(null));
		assertNull(got[2]);
	}
}
