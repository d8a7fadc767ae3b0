package com.quarator.game.bubbleshoot;

public final class R {
}
