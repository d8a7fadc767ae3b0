/*
 * A plain data holder with public fields and no checks; JsonParser fills one per entry of the ad
 * list.
 */
package com.quarator.game.bubbleshoot.myad.model;

/** One promoted app of the ad list. */
public class AdItem {
	/** Package of the app; the store page it opens. */
	public String packageName;
	/** Icon image name, "..._ic.png"; the other pictures swap the suffix. */
	public String iconPath;
	public String name;
	public String title;
	public String subtitle;
}
