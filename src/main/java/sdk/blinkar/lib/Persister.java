package sdk.blinkar.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps registered objects and lists as JSON in the SharedPreferences file given by name. Objects
 * are read back into the registered instances by load(); once startObserving() has run, every
 * change they notify is written at once, and update() writes on demand.
 */
public class Persister {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final List<Object> entries = new ArrayList<>();
    /**
     * Holds the element type for lists at the same index as their entry, null for single objects.
     */
    private final List<Class> itemTypes = new ArrayList<>();
    private boolean observing;

    public Persister(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void add(PersisterObservable observable) {
        observable.persister = this;
        entries.add(observable);
        // Null keeps itemTypes aligned with entries.
        itemTypes.add(null);
    }

    public void add(PersisterObservableArray array, Class itemType) {
        array.persister = this;
        entries.add(array);
        itemTypes.add(itemType);
    }

    /** Reads the stored JSON into the registered instances, without counting it as a change. */
    public synchronized void load() {
        boolean wasObserving = observing;
        observing = false;
        for (int i = 0; i < entries.size(); i++) {
            // Stored under the entry's index as a string, "0", "1" and so on, so registration
            // order must stay the same between runs.
            String json = preferences.getString(String.valueOf(i), null);
            // Nothing stored yet leaves the instance as it was.
            if (json == null) continue;
            Object entry = entries.get(i);
            if (entry instanceof PersisterObservableArray) {
                PersisterObservableArray array = (PersisterObservableArray) entry;
                // Refilled in place, so everyone holding this list sees the loaded items.
                array.clear();
                array.addAll(gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, itemTypes.get(i)).getType()));
            } else {
                // Copied into the registered instance, since the persister and others keep that
                // reference.
                Utils.copyProperties(gson.fromJson(json, entry.getClass()), entry);
            }
        }
        // Restored, not forced on, so load never starts observing on its own.
        observing = wasObserving;
    }

    public synchronized void startObserving() {
        observing = true;
    }

    /** Writes every registered instance now. */
    public synchronized void update() {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < entries.size(); i++) {
            // The persister field is transient, so Gson leaves it out of the JSON.
            editor.putString(String.valueOf(i), gson.toJson(entries.get(i)));
        }
        // apply writes in the background and returns at once.
        editor.apply();
    }

    synchronized void changed() {
        // Before startObserving, changes live only in memory until update is called.
        if (observing) update();
    }

    /** An object whose changes are written once its persister observes. */
    public static class PersisterObservable {
        transient Persister persister;

        protected void notifyChange() {
            if (persister != null) persister.changed();
        }
    }

    /** A list whose changes are written once its persister observes; it is used raw. */
    public static class PersisterObservableArray extends ArrayList {
        transient Persister persister;

        private void notifyChange() {
            if (persister != null) persister.changed();
        }

        @Override
        public boolean add(Object o) {
            boolean added = super.add(o);
            notifyChange();
            return added;
        }

        @Override
        public boolean addAll(Collection c) {
            boolean added = super.addAll(c);
            notifyChange();
            return added;
        }

        @Override
        public Object remove(int index) {
            Object removed = super.remove(index);
            notifyChange();
            return removed;
        }

        @Override
        public boolean remove(Object o) {
            boolean removed = super.remove(o);
            notifyChange();
            return removed;
        }

        @Override
        public void clear() {
            super.clear();
            notifyChange();
        }
    }
}
