/*
 * Checks that listeners added or removed by a listener while an event id is being dispatched take
 * effect only from the next dispatch of that id.
 */
package app.tracking.core;

import static org.junit.Assert.assertEquals;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void listenersAddedOrRemovedDuringDispatchChangeOnlyLaterDispatches() {
        EventDispatcher dispatcher = new EventDispatcher();
        List<String> calls = new ArrayList<>();
        EventDispatcher.EventListener late = (id, args) -> calls.add("late " + args[0]);
        EventDispatcher.EventListener[] removed = new EventDispatcher.EventListener[1];
        removed[0] = (id, args) -> calls.add("removed " + args[0]);
        EventDispatcher.EventListener changer = (id, args) -> {
            calls.add("changer " + args[0]);
            dispatcher.addListener(late, 7);
            dispatcher.removeListener(removed[0], 7);
        };
        dispatcher.addListener(changer, 7);
        dispatcher.addListener(removed[0], 7);

        // In dispatch 1, changer removes removed and adds late, yet removed still runs and late
        // does not.
        dispatcher.dispatch(7, 1);
        assertEquals(List.of("changer 1", "removed 1"), calls);

        calls.clear();
        // Dispatch 2 sees the list that dispatch 1 left behind: late has taken removed's place.
        dispatcher.dispatch(7, 2);
        assertEquals(List.of("changer 2", "late 2"), calls);
    }
}
