package com.quarator.game.bubbleshoot;

/**
 * String resource identifiers. Only the application name is declared.
 */
public final class R$string {

        /**  The name of the game. */
        public static final int app_name=0x7f030000;
    }
