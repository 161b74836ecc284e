/*
 * Plays the locked live streams, with the overlay listing only the live categories that are
 * locked.
 */
package iptv.mktv.mhassaann.androidapp;

import java.util.List;

/** The locked-channel player: GlobalVariables.locked_category, with the locked live categories. */
public class LPlayer extends BasePlayer {

    public LPlayer() {
        super("live", true);
    }

    @Override
    List<Channels> list() {
        return GlobalVariables.locked_category;
    }
}
