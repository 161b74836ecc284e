/*
 * Persists favourite channels as one JSON array, written by Gson under the key Channel_Favorite in
 * the private preferences file IPTV_APP. Add and remove each read the whole list through
 * getFavorites, change it in memory and write it back in full through saveFavorites. Favourites
 * are matched by name when removed, not by object identity.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

    public static final String PREFS_NAME = "IPTV_APP";
    public static final String FAVORITES = "Channel_Favorite";

    public SharedPreference() {
        super();
    }

    // This four methods are used for maintaining favorites.
    public void saveFavorites(Context context, List<Channels> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously on the calling thread, so a getFavorites call right after
        // sees the new list.
        editor.commit();
    }

    /**
     * Appends without checking for an existing entry of the same name; the adapter calls
     * checkFavoriteItem first to decide between add and remove.
     */
    public void addFavorite(Context context, Channels channel_) {
        List<Channels> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        favorites.add(channel_);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, Channels channel_) {
        ArrayList<Channels> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                // Equal names count as the same channel; the list is saved right after the
                // removal.
                if(favorites.get(i).getName().equals(channel_.getName())){
                    favorites.remove(i);
                    saveFavorites(context, favorites);
                }
            }
        }
    }

    /**
     * Returns null when nothing has been saved yet, otherwise a new resizable list.
     */
    public ArrayList<Channels> getFavorites(Context context) {
        SharedPreferences settings;
        List<Channels> favorites = null;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            Channels[] favoriteItems = gson.fromJson(jsonFavorites,
                    Channels[].class);

            favorites = Arrays.asList(favoriteItems);
            // Copied because Arrays.asList gives a fixed-size list, and addFavorite and
            // removeFavorite need to change it.
            favorites = new ArrayList<>(favorites);
        }

        return (ArrayList<Channels>) favorites;
    }
}
