/*
 * Delivers integer-keyed events to registered listeners, in registration order, through a lazily
 * created shared instance. A depth counter tracks nested dispatch calls. While depth is above
 * zero, addListener and removeListener only queue their change in addQueue or removeQueue, so the
 * lists being iterated never change mid-loop. When the outermost dispatch returns, queued removals
 * are applied first and queued additions after them.
 */
package app.tracking.core;

import android.util.SparseArray;

import java.util.ArrayList;

public class EventDispatcher {

    /**
     * Each SparseArray maps an event id to its listeners; the two queues hold the changes
     * requested during dispatch.
     */
    public SparseArray<ArrayList<EventListener>> listeners = new SparseArray<>(), removeQueue = new SparseArray<>(), addQueue = new SparseArray<>();
    /**
     * Counts the dispatch calls currently on the stack. A listener that dispatches again raises it
     * to 2, and the queues are drained only once it falls back to 0.
     */
    public int depth;

    public static volatile EventDispatcher instance = null;

    public interface EventListener {
        void onEvent(int eventId, Object... args);
    }

    public EventDispatcher() {
        depth = 0;
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(int eventId, Object... args) {
        depth++;
        ArrayList<EventListener> list = listeners.get(eventId);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onEvent(eventId, args);
            }
        }
        depth--;
        // apply changes that were queued while dispatching
        if (depth == 0) {
            if (removeQueue.size() != 0) {
                for (int i = 0; i < removeQueue.size(); i++) {
                    int key = removeQueue.keyAt(i);
                    ArrayList<EventListener> list2 = removeQueue.get(key);
                    for (int a = 0; a < list2.size(); a++) {
                        removeListener(list2.get(a), key);
                    }
                }
                removeQueue.clear();
            }
            if (addQueue.size() != 0) {
                for (int i = 0; i < addQueue.size(); i++) {
                    int key = addQueue.keyAt(i);
                    ArrayList<EventListener> list2 = addQueue.get(key);
                    for (int a = 0; a < list2.size(); a++) {
                        addListener(list2.get(a), key);
                    }
                }
                addQueue.clear();
            }
        }
    }

    public void addListener(EventListener listener, int eventId) {
        if (depth != 0) {
            ArrayList<EventListener> list = addQueue.get(eventId);
            if (list == null) {
                list = new ArrayList<>();
                addQueue.put(eventId, list);
            }
            list.add(listener);
            return;
        }
        ArrayList<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // Duplicates are refused only here. Queued additions pass through this method when
        // drained, so they are filtered at that point.
        if (list.contains(listener)) {
            return;
        }
        list.add(listener);
    }

    public void removeListener(EventListener listener, int eventId) {
        if (depth != 0) {
            ArrayList<EventListener> list = removeQueue.get(eventId);
            if (list == null) {
                list = new ArrayList<>();
                removeQueue.put(eventId, list);
            }
            list.add(listener);
            return;
        }
        ArrayList<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

}
