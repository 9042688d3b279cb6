/*
 * Checks the static registry in BasicEventDispatcher. A listener registered under a key receives
 * only the event names it asked for, and removing that key stops delivery.
 */
package cn.braretro.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BasicEventDispatcherTest {

	@Test
	public void dispatchesByNameUntilRemoved() {
		final List<Object> got = new ArrayList<Object>();
		BasicEventDispatcher.IBasicListener listener = new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				got.add(event.getData());
			}
		};
		// The event name is given with spaces around it, and the test still expects UPDATE_SKIN
		// events to reach the listener.
		BasicEventDispatcher.addListener("Screen", " " + BasicEvent.UPDATE_SKIN + " ", listener);
		BasicEventDispatcher.dispatchEvent(new BasicEvent(BasicEvent.UPDATE_SKIN, "red"));
		BasicEventDispatcher.dispatchEvent(new BasicEvent(BasicEvent.ZXING_RESULT, "code"));
		BasicEventDispatcher.removeListener("Screen");
		BasicEventDispatcher.dispatchEvent(new BasicEvent(BasicEvent.UPDATE_SKIN, "blue"));
		// Only "red" arrives: ZXING_RESULT is not among the registered names, and "blue" is sent
		// after the key is removed.
		assertEquals(1, got.size());
		assertEquals("red", got.get(0));
	}
}
