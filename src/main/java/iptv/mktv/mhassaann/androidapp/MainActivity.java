/*
 * Plays the live streams of channel_list, with the overlay listing the live categories that are
 * not locked.
 */
package iptv.mktv.mhassaann.androidapp;

import java.util.List;

/** The live player: the streams of GlobalVariables.channel_list, with the unlocked live categories. */
public class MainActivity extends BasePlayer {

    public MainActivity() {
        super("live", false);
    }

    @Override
    List<Channels> list() {
        return GlobalVariables.channel_list;
    }
}
