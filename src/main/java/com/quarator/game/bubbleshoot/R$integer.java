package com.quarator.game.bubbleshoot;

/**
 * Identifier of the integer resource holding the Google Play services version.
 */
public final class R$integer {

        public static final int google_play_services_version=0x7f040000;
    }
