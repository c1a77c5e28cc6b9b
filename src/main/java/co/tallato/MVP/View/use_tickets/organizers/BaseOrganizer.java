package co.tallato.MVP.View.use_tickets.organizers;

import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Groups objects into rows by a string key. Rows come out in TreeMap string order, and each row
 * keeps insertion order. Example: keys "B", "A", "B" give rows [[A], [B, B]]. Note that "10" sorts
 * before "9".
 */
public abstract class BaseOrganizer<T> {
    private static final String TAG = "BaseOrganizer";
    private TreeMap<String, ArrayList<T>> mMap;
    private ArrayList<ArrayList<T>> mRowedObjs;

    public BaseOrganizer() {
        mMap = new TreeMap<>();
        mRowedObjs = new ArrayList<>();
    }

    /**
     * Get the internal arrayList of rowed objects that has not been modified by the data structure
     *
     * @return ArrayList<ArrayList < T>> of the data.
     */
    public ArrayList<ArrayList<T>> getRowedObjects() {
        // This is the same list instance every time. Each add or remove clears and refills it, so
        // any reference held by a caller changes with it.
        return mRowedObjs;
    }

    /**
     * Removes a pass
     *
     * @param obj The pass that you are removing.
     * @return ArrayList<ArrayList < T>> of rowed objects
     */
    public ArrayList<ArrayList<T>> remove(T obj) {
        removeObjectFromMap(obj, mMap);
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Remove a list of passes from the data structure
     *
     * @param list ArrayList of Pass objects you're removing
     * @return ArrayList<ArrayList < T>> of rowed objects
     */
    public ArrayList<ArrayList<T>> remove(ArrayList<T> list) {
        for (T item :
                list) {
            removeObjectFromMap(item, mMap);
        }
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Adds a passes to the organizer's data
     *
     * @param obj passes to add
     * @return ArrayList<ArrayList < T>> of rowed objects
     */
    public ArrayList<ArrayList<T>> add(T obj) {
        addObjToMap(obj, mMap);
        return convertMapToArray(mMap, mRowedObjs);
    }


    /**
     * Adds a list of pass to the data structure
     *
     * @param list ArrayList<T> of pass objects
     * @return ArrayList<ArrayList < T>> of rowed objects
     */
    public ArrayList<ArrayList<T>> add(ArrayList<T> list) {
        for (T item :
                list) {
            addObjToMap(item, mMap);
        }
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Clears all the data in the organizer. Not reversible.
     */
    public void clearData() {
        mMap.clear();
        // Both are cleared together so the row list never shows rows the map no longer has.
        mRowedObjs.clear();
    }


    /**
     * Duplicates are not filtered. The same object added twice appears twice in its row.
     */
    private void addObjToMap(T obj, TreeMap<String, ArrayList<T>> map) {
        String sortKey = getSortingKey(obj);
        if (!map.containsKey(sortKey))
            map.put(sortKey, new ArrayList<T>());

        map.get(sortKey).add(obj);
    }

    /**
     * The key is computed again here, so removal only finds the object if getSortingKey returns
     * the same key it gave when the object was added.
     */
    private void removeObjectFromMap(T obj, TreeMap<String, ArrayList<T>> map) {
        String sortKey = getSortingKey(obj);
        if (map.containsKey(sortKey)) {
            // A row whose single entry is this object is dropped as a whole, so no empty row is kept.
            if (map.get(sortKey).size() == 1 && map.get(sortKey).contains(obj)) {
                map.remove(sortKey);
                return;
            }

            // List.remove(Object) removes only the first equal element.
            map.get(sortKey).remove(obj);
        }
        else if (!map.containsKey(sortKey)) {
            // An unknown key is only logged. The call returns with nothing changed.
            Log.e(TAG, "Tried to remove an object with a sorting key that doesn't exist in the map");
        }
    }

    /**
     * The rows are the map's own lists, not copies, so editing a returned row edits the
     * organizer's data.
     */
    private ArrayList<ArrayList<T>> convertMapToArray(TreeMap<String, ArrayList<T>> map, ArrayList<ArrayList<T>> array) {
        array.clear();
        for (String key :
                map.keySet()) {
            array.add(map.get(key));
        }
        return array;
    }

    /**
     * Determines if an object has been added to the data structure. All sub-classes must define their
     * own comparison of the objects to see if they are "unique".
     *
     * @param obj T object to test if it pre-exists in the database
     * @return true if exists, false if it does not.
     */
    public boolean has(T obj) {
        String sortKey = getSortingKey(obj);
        // Membership relies on equals() of T and on the object's key not having changed since it
        // was added.
        return mMap.containsKey(sortKey) && mMap.get(sortKey).contains(obj);
    }

    /**
     * Gets the total number of rows that will be returned from getRowedObject() without invoking it.
     *
     * @return int number of rows in the internal ArrayList
     */
    public int size() {
        // This counts rows (distinct keys), not objects. Two keys holding five objects give 2.
        return mMap.size();
    }

    /**
     * Abstract function for the sub classes to determine how they want to section the data.
     * Returned string is used internally with a {@link TreeMap} so it is sorted by the natural ordering
     * of the String data object. This gives more control over objects to sort by, rather than relying on
     * a built in sorting function. It's up to the developer to make sure the string returned are
     * properly formatted and will directly result to the output they want.
     *
     * @param obj object to determine the category it belongs in.
     * @return string used by the TreeMap to determine the category
     */
    protected abstract String getSortingKey(T obj);

}
