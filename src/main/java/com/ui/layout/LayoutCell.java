/*
 * Holds one table cell's layout settings, its widget, and the position and size it receives.
 * create gives a cell the baseline values: min, pref and max size keys, colspan 1, no grow or
 * expand, and no fill. The boxed fields use null to mean unset. mergeFrom layers a defaults cell
 * over these values and copies only its set fields, whereas copyFrom overwrites every layout
 * setting, nulls included. Neither method copies the widget, the name, the position and size
 * fields or the indexes, and widget assignment goes through the context's toolkit.
 */
package com.ui.layout;

/** Meta data about how cells in a table are laid out. */
public class LayoutCell {
	/**
	 * Starts at -1 rather than 0, and neither copy method touches it.
	 */
	int rowSpanIndex = -1;
	String minWidthKey;
	String minHeightKey;
	String prefWidthKey;
	String prefHeightKey;
	String maxWidthKey;
	String maxHeightKey;
	String spaceTop;
	String spaceLeft;
	String spaceBottom;
	String spaceRight;
	String padTop;
	String padLeft;
	String padBottom;
	String padRight;
	/**
	 * Boxed so that null can mean unset; mergeFrom skips null fields, so a defaults cell overrides
	 * only what it actually sets.
	 */
	Integer colspan;
	Integer expandX;
	Integer expandY;
	Boolean fillCell;
	Integer align;
	Boolean uniformX;
	Boolean uniformY;
	Integer alignment;
	Object widget;
	Float growX;
	Float growY;
	String cellName;
	/**
	 * The grid position, size, laid-out flag and indexes below are outside copyFrom and mergeFrom,
	 * so they keep their values when settings are copied in.
	 */
	int columnIndex;
	int rowIndex;
	int cellWidth;
	int cellHeight;
	int cellX;
	int cellY;
	boolean laidOut;
	int ignoredFlag;
	int spanIndex;
	int cellIndex;
	int tableIndex;
	private final LayoutContext context;

	LayoutCell(LayoutContext context) {
		this.context = context;
	}

	/**
	 * uniformX and uniformY are left null here, and the space and pad fields are set null
	 * explicitly, so merging from a freshly created cell never overrides those fields.
	 */
	static LayoutCell create(LayoutContext context) {
		LayoutCell cell = new LayoutCell(context);

		cell.minWidthKey = "min";
		cell.minHeightKey = "min";
		cell.prefWidthKey = "pref";
		cell.prefHeightKey = "pref";
		cell.maxWidthKey = "max";
		cell.maxHeightKey = "max";
		cell.spaceTop = null;
		cell.spaceLeft = null;
		cell.spaceBottom = null;
		cell.spaceRight = null;
		cell.padTop = null;
		cell.padLeft = null;
		cell.padBottom = null;
		cell.padRight = null;
		cell.growX = 0f;
		cell.growY = 0f;
		cell.colspan = 1;
		cell.expandX = 0;
		cell.expandY = 0;
		cell.fillCell = false;
		cell.align = 1;
		cell.alignment = 8;

		return cell;
	}

	/** Sets the widget for the cell.
	 *
	 * @throws IllegalArgumentException if widget is null. */
	public LayoutCell setWidget(Object widget) {
		// The field is not assigned here; storing the widget is left to the toolkit's setWidget,
		// which receives both the context and this cell.
		if (widget == null) throw new IllegalArgumentException("widget cannot be null.");
		context.toolkit.setWidget(context, this, widget);
		return this;
	}

	public Object getWidget() {
		return widget;
	}

	/**
	 * Unlike mergeFrom, null values are copied too, so a source whose padTop is null clears this
	 * cell's padTop.
	 */
	void copyFrom(LayoutCell value) {
		minWidthKey = value.minWidthKey;
		minHeightKey = value.minHeightKey;
		prefWidthKey = value.prefWidthKey;
		prefHeightKey = value.prefHeightKey;
		maxWidthKey = value.maxWidthKey;
		maxHeightKey = value.maxHeightKey;
		spaceTop = value.spaceTop;
		spaceLeft = value.spaceLeft;
		spaceBottom = value.spaceBottom;
		spaceRight = value.spaceRight;
		padTop = value.padTop;
		padLeft = value.padLeft;
		padBottom = value.padBottom;
		padRight = value.padRight;
		growX = value.growX;
		growY = value.growY;
		colspan = value.colspan;
		expandX = value.expandX;
		expandY = value.expandY;
		fillCell = value.fillCell;
		align = value.align;
		uniformX = value.uniformX;
		uniformY = value.uniformY;
		alignment = value.alignment;	
	}

	public LayoutCell grow() {
		growX = 1f;
		growY = 1f;
		return this;
	}

	/** Takes over every property that is set on the given defaults. */
	void mergeFrom(LayoutCell defaults) {
		// Example: defaults with colspan 2 and padTop null change colspan from 1 to 2 and leave
		// padTop as it was, while a null defaults cell changes nothing.
		if (defaults == null) return;
		if (defaults.minWidthKey != null) minWidthKey = defaults.minWidthKey;
		if (defaults.minHeightKey != null) minHeightKey = defaults.minHeightKey;
		if (defaults.prefWidthKey != null) prefWidthKey = defaults.prefWidthKey;
		if (defaults.prefHeightKey != null) prefHeightKey = defaults.prefHeightKey;
		if (defaults.maxWidthKey != null) maxWidthKey = defaults.maxWidthKey;
		if (defaults.maxHeightKey != null) maxHeightKey = defaults.maxHeightKey;
		if (defaults.spaceTop != null) spaceTop = defaults.spaceTop;
		if (defaults.spaceLeft != null) spaceLeft = defaults.spaceLeft;
		if (defaults.spaceBottom != null) spaceBottom = defaults.spaceBottom;
		if (defaults.spaceRight != null) spaceRight = defaults.spaceRight;
		if (defaults.padTop != null) padTop = defaults.padTop;
		if (defaults.padLeft != null) padLeft = defaults.padLeft;
		if (defaults.padBottom != null) padBottom = defaults.padBottom;
		if (defaults.padRight != null) padRight = defaults.padRight;
		if (defaults.growX != null) growX = defaults.growX;
		if (defaults.growY != null) growY = defaults.growY;
		if (defaults.colspan != null) colspan = defaults.colspan;
		if (defaults.expandX != null) expandX = defaults.expandX;
		if (defaults.expandY != null) expandY = defaults.expandY;
		if (defaults.fillCell != null) fillCell = defaults.fillCell;
		if (defaults.align != null) align = defaults.align;
		if (defaults.uniformX != null) uniformX = defaults.uniformX;
		if (defaults.uniformY != null) uniformY = defaults.uniformY;
		if (defaults.alignment != null) alignment = defaults.alignment;
	}

	public LayoutCell expand() {
		expandX = 1;
		expandY = 1;
		return this;
	}

	public boolean isFill() {
		// The null check comes first because unboxing a null Boolean would throw, so an unset fill
		// reads as false.
		return fillCell != null && fillCell;
	}

	public int getCellX() {
		return cellX;
	}

	public int getCellY() {
		return cellY;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public boolean isLaidOut() {
		return this.laidOut;
	}

}
