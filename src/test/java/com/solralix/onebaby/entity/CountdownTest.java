/*
 * Runs CountdownHandler against CountdownView instances and checks the CountDownTimer format
 * helpers. schedule takes a view, a key, the milliseconds left and an optional listener. The
 * handler keeps the time left per key in remainingTimes, and a test calls stop once it has read
 * what it needs.
 */
package com.solralix.onebaby.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solralix.onebaby.TestSupport;
import com.solralix.view.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

	@Test
	public void countdownTextShowsHoursOnlyWhenNeededThenTheWaitText() {
		CountdownHandler handler = new CountdownHandler();
		CountdownView hours = new CountdownView(RuntimeEnvironment.getApplication());
		CountdownView minutes = new CountdownView(RuntimeEnvironment.getApplication());
		CountdownView done = new CountdownView(RuntimeEnvironment.getApplication());
		// A one-element array lets the lambda record which key finished.
		String[] finished = new String[1];
		handler.schedule(hours, "a", 3723990L, null);
		// 62990 ms is 1 min 2.99 s, so this text has no hour part: "01:02:" followed by
		// hundredths.
		handler.schedule(minutes, "b", 62990L, null);
		// Zero left means done at once: the listener gets key "c" and the view gets the waiting
		// text.
		handler.schedule(done, "c", 0L, (issueId, view) -> finished[0] = issueId);
		// The hundredths keep changing while the looper runs, which is why the assertions below
		// match them only as \d\d.
		TestSupport.idleUntil(() -> finished[0] != null && hours.getTime().length() > 0 && minutes.getTime().length() > 0);
		handler.stop();

		// hundredths of a second last: 1 h 2 min 3.99 s
		assertTrue(hours.getTime().getText().toString().matches("01:02:03:\\d\\d"));
		assertTrue(minutes.getTime().getText().toString().matches("01:02:\\d\\d"));
		assertEquals("正在等待时时彩开奖结果…", done.getTime().getText().toString());
		assertEquals("c", finished[0]);
	}

	@Test
	public void timerFormatsDropTheHourWhenUnderAnHour() {
		assertEquals("01:01:01", CountDownTimer.formatSeconds(90061));
		// 3723045 ms is 1 h 2 min 3.045 s, shown to the hundredth (04); 123450 ms is 2 min 3.45 s,
		// so the hour is left out.
		assertEquals("01:02:03:04", CountDownTimer.formatWithHours(3723045));
		assertEquals("02:03:45", CountDownTimer.formatWithHours(123450));
		assertEquals("01:02:03:45", CountDownTimer.formatFraction(3723450));
	}

	@Test
	public void aKeyScheduledAgainKeepsItsPace() {
		CountdownHandler handler = new CountdownHandler();
		CountdownView once = new CountdownView(RuntimeEnvironment.getApplication());
		CountdownView twice = new CountdownView(RuntimeEnvironment.getApplication());
		handler.schedule(once, "a", 600000L, null);
		handler.schedule(twice, "b", 600000L, null);
		// Scheduling key "b" a second time must not make it count down faster than key "a".
		handler.schedule(twice, "b", 600000L, null);
		long end = System.currentTimeMillis() + 1000;
		TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
		handler.stop();
		long a = 600000L - handler.remainingTimes.get("a"), b = 600000L - handler.remainingTimes.get("b");
		// After about a second, b's elapsed time must stay under one and a half times a's, and a
		// must have moved at all.
		assertTrue(a + " ms against " + b + " ms", a > 0 && b < a * 3 / 2);
	}
}
