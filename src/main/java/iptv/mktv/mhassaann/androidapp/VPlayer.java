/*
 * Plays movies from movies_list, with the overlay listing the movie categories that are not
 * locked.
 */
package iptv.mktv.mhassaann.androidapp;

import java.util.List;

/** The movie player: GlobalVariables.movies_list, with the unlocked movie categories. */
public class VPlayer extends BasePlayer {

    public VPlayer() {
        super("movie", false);
    }

    @Override
    List<Channels> list() {
        return GlobalVariables.movies_list;
    }

    @Override
    String url(Channels movie) {
        // The suffix comes from the stream's extension: ID 102 with "mkv" ends in "/102.mkv".
        return "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + movie.getID() + "." + movie.getExtension();
    }
}
