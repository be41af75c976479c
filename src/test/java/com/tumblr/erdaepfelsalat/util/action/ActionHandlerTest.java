/*
 * Tests the static ActionHandler. After init, registerAction and start, internal actions run on
 * every tick and external ones run once, and an external action's nonzero return is reported on
 * standard output. Some actions register further actions while a tick is running, and the handler
 * has to accept them.
 */
package com.tumblr.erdaepfelsalat.util.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ActionHandlerTest {

	@Test(timeout = 10000)
	public void runsInternalActionsEveryTickAndExternalOnesOnce() throws Exception {
		final AtomicInteger internal = new AtomicInteger(), external = new AtomicInteger(), added = new AtomicInteger();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer so the nonzero-exit message can be
		// checked, and the finally block restores it.
		System.setOut(new PrintStream(out, true));
		try {
			ActionHandler.init();
			ActionHandler.registerAction(new Action(Action.TYPE_INTERNAL) {

				public int doEvent() {
					internal.incrementAndGet();
					return 0;
				}
			});
			ActionHandler.registerAction(new Action() {

				public int doEvent() {
					external.incrementAndGet();
					return 3;
				}
			});
			// actions that register further actions while the tick runs them
			ActionHandler.registerAction(new Action(Action.TYPE_INTERNAL) {

				public int doEvent() {
					if (internal.get() == 1)
						ActionHandler.registerAction(new Action(Action.TYPE_INTERNAL) {

							public int doEvent() {
								added.incrementAndGet();
								return 0;
							}
						});
					return 0;
				}
			});
			ActionHandler.registerAction(new Action() {

				public int doEvent() {
					ActionHandler.registerAction(new Action() {

						public int doEvent() {
							external.incrementAndGet();
							return 0;
						}
					});
					return 0;
				}
			});
			ActionHandler.start();
			// Polls until the internal counter reaches five, the added action has run and both
			// external actions have counted; the 10 s timeout fails the test if that never
			// happens.
			while (internal.get() < 5 || added.get() < 1 || external.get() < 2)
				Thread.sleep(1);
		} finally {
			ActionHandler.stop();
			System.setOut(stdout);
		}
		assertEquals(2, external.get());
		assertTrue(out.toString(), out.toString().contains("returned none zero exit code 3"));
	}
}
