/*
 * Empty class with no fields or behaviour, so instances carry no state.
 */
package com.quarator.game.bubbleshoot.ui;

public class Spacer {
	public Spacer() {}
}
