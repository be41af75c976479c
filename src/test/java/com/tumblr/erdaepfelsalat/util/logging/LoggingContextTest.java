/*
 * Tests LoggingContext, which filters messages by level and formats them as [LEVEL][hh:mm:ss]
 * /class/method: text for its line sink. It also tests Log's registry, which keeps one context per
 * name until addLogger replaces it.
 */
package com.tumblr.erdaepfelsalat.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggingContextTest {

	@Test
	public void writesMessagesUpToItsLevel() {
		List<String> lines = new ArrayList<>();
		LoggingContext lc = new LoggingContext(lines::add, LoggingContext.LVL_WARNING);
		// Debug is below the warning level set here, so this line is dropped.
		lc.debug("dropped");
		lc.log(LoggingContext.LVL_WARNING, "Origin", "run", "kept");
		assertEquals(1, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches("\\[WARNING\\]\\[\\d\\d:\\d\\d:\\d\\d\\] /Origin/run: kept"));
	}

	@Test
	public void logKeepsOneContextAName() {
		LoggingContext first = Log.getLogger("test");
		assertSame(first, Log.getLogger("test"));
		// A sink that discards every message.
		LoggingContext replacement = new LoggingContext(message -> { }, LoggingContext.LVL_DEBUG);
		Log.addLogger("test", replacement);
		assertNotSame(first, Log.getLogger("test"));
		assertSame(replacement, Log.getLogger("test"));
	}
}
