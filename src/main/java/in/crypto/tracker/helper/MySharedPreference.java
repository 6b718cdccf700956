/*
 * Stores the favourites as one string set under a fixed key in a private preferences file. Add and
 * remove read the stored set, change a copy and write it back with apply, which saves
 * asynchronously; reads return a new list each time, in no fixed order.
 */
package in.crypto.tracker.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the symbols of the favourite coins in the app's shared preferences.
 */
public class MySharedPreference {

    private static final String PREFS_NAME = "CRYPTO_TRACKER";
    private static final String FAVORITES = "Favorite_Coins";

    public void addFavorite(Context context, String symbol) {
        // Copied because a set returned by getStringSet must not be modified; adding a symbol that
        // is already present leaves the set unchanged.
        Set<String> favorites = new HashSet<>(getPreferences(context).getStringSet(FAVORITES, Collections.<String>emptySet()));
        favorites.add(symbol);
        getPreferences(context).edit().putStringSet(FAVORITES, favorites).apply();
    }

    public void removeFavorite(Context context, String symbol) {
        Set<String> favorites = new HashSet<>(getPreferences(context).getStringSet(FAVORITES, Collections.<String>emptySet()));
        // Removing an absent symbol still writes the set, and after the last removal an empty set
        // stays stored, so getFavorites then returns an empty list rather than null.
        favorites.remove(symbol);
        getPreferences(context).edit().putStringSet(FAVORITES, favorites).apply();
    }

    /**
     * The stored symbols, or null while none was ever stored.
     */
    public List<String> getFavorites(Context context) {
        Set<String> favorites = getPreferences(context).getStringSet(FAVORITES, null);
        return favorites == null ? null : new ArrayList<>(favorites);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
