package com.quarator.game.bubbleshoot;

/**
 * Declares no attribute identifiers. The class has no members.
 */
public final class R$attr {
}
