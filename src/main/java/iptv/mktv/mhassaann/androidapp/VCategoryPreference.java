/*
 * Keeps a list of JSON_Category values as a Gson JSON array under the key Vod_Category, in the
 * same IPTV_APP preferences file as the channel favourites but under its own key. Add and remove
 * each load the whole list through getFavorites, change it in memory and save it back in full, so
 * the stored string is replaced each time.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VCategoryPreference {

    public static final String PREFS_NAME = "IPTV_APP";
    public static final String VCATEGORIES = "Vod_Category";

    public VCategoryPreference() {
        super();
    }

    // This four methods are used for maintaining favorites.
    public void saveFavorites(Context context, List<JSON_Category> categories) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonLocked = gson.toJson(categories);

        editor.putString(VCATEGORIES, jsonLocked);

        // commit writes synchronously, so the next getFavorites reads the saved list.
        editor.commit();
    }

    public void addFavorite(Context context, JSON_Category json_category) {
        List<JSON_Category> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        // Appends without a duplicate check, so the same category name can be stored twice.
        favorites.add(json_category);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, JSON_Category json_category) {
        ArrayList<JSON_Category> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                if(favorites.get(i).getName().equals(json_category.getName())){
                    // Stepping i back re-examines the index the next entry shifts into. Example:
                    // names [A, A, B], removing A: i=0 removes, i becomes -1 then 0, the second A
                    // is removed, then B at 0 is kept.
                    favorites.remove(i--);
                    saveFavorites(context, favorites);
                }
            }
        }
    }

    public ArrayList<JSON_Category> getFavorites(Context context) {
        SharedPreferences settings;
        List<JSON_Category> favorites = null;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // Returns null when the key was never written, so callers must handle null.
        if (settings.contains(VCATEGORIES)) {
            String jsonFavorites = settings.getString(VCATEGORIES, null);
            Gson gson = new Gson();
            JSON_Category[] favoriteItems = gson.fromJson(jsonFavorites,
                    JSON_Category[].class);

            favorites = Arrays.asList(favoriteItems);
            // Copied because Arrays.asList is fixed-size and removeFavorite removes from the list
            // in place.
            favorites = new ArrayList<>(favorites);
        }

        return (ArrayList<JSON_Category>) favorites;
    }
}
