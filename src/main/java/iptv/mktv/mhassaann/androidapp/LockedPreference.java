/*
 * Keeps a list of JSON_Category entries as one Gson JSON string under the LOCKED key of the
 * private PARENTAL_LOCK preferences. Every change is read, edit, write: getFavorites decodes the
 * whole list, addFavorite or removeFavorite changes it, and saveFavorites replaces the stored
 * string.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockedPreference {
    public static final String LOCKED = "Channel_Locked";
    public static final String PREFS_NAME = "PARENTAL_LOCK";

    public void saveFavorites(Context context, List<JSON_Category> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonLocked = gson.toJson(favorites);

        editor.putString(LOCKED, jsonLocked);

        editor.commit();
    }

    public void addFavorite(Context context, JSON_Category json_category) {
        List<JSON_Category> favorites = getFavorites(context);
        // getFavorites returns null until something has been saved, so the first add starts a new
        // list; adding the same entry twice stores it twice.
        if (favorites == null)
            favorites = new ArrayList<JSON_Category>();
        favorites.add(json_category);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, JSON_Category json_category) {
        ArrayList<JSON_Category> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++)
                if (favorites.get(i).getName().equals(json_category.getName())) {
                    // Every entry with a matching name is removed. The i-- re-checks the index
                    // that the next entry shifted into, and the list is saved after each removal.
                    favorites.remove(i--);
                    saveFavorites(context, favorites);
                }
        }
    }

    public ArrayList<JSON_Category> getFavorites(Context context) {
        SharedPreferences settings;
        List<JSON_Category> favorites = null;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(LOCKED)) {
            String jsonFavorites = settings.getString(LOCKED, null);
            Gson gson = new Gson();
            JSON_Category[] favoriteItems = gson.fromJson(jsonFavorites,
                    JSON_Category[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            favorites = new ArrayList<JSON_Category>(favorites);

            return (ArrayList<JSON_Category>) favorites;
        }
        return (ArrayList<JSON_Category>) favorites;
    }
}
