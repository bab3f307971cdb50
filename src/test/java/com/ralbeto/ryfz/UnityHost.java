/*
 * Replays a script of calls on a launched MainActivity, printing each line, any return value and
 * any failure. AsyncTasks run on one counted background thread, and settle runs after launch and
 * after every call, so each call's output is printed before the next line starts.
 */
package com.ralbeto.ryfz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The program's start. Robolectric plays Android, launching MainActivity from the manifest; this
 * class plays the game's C# scripts, calling MainActivity's public methods by name, one line of
 * the file named by -Dcalls a call: the method's name, then optionally a space and its one String
 * argument. Run: mvn -q test -Dtest=UnityHost -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * AsyncTasks handed to the executor and not yet finished; settle reads it.
	 */
	private static final AtomicInteger pending = new AtomicInteger();

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// AsyncTasks run one at a time, as Android's default executor runs them, and are counted.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					// In finally, so a task that throws cannot keep settle waiting its full ten
					// seconds.
					pending.decrementAndGet();
				}
			});
		});
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// Split at the first space only: everything after it, spaces included, is the one
			// argument.
			int space = line.indexOf(' ');
			Class<?>[] types = space < 0 ? new Class<?>[0] : new Class<?>[] { String.class };
			Object[] args = space < 0 ? new Object[0] : new Object[] { line.substring(space + 1) };
			System.out.println("> " + line);
			try {
				// getMethod sees only public methods, so a non-public or misspelled name, or
				// parameters other than none or one String, print no such call.
				Method method = MainActivity.class.getMethod(space < 0 ? line : line.substring(0, space), types);
				Object result = method.invoke(activity, args);
				if (method.getReturnType() != void.class) {
					System.out.println("= " + result);
				}
			} catch (NoSuchMethodException e) {
				System.out.println("! no such call: " + line);
			} catch (InvocationTargetException e) {
				// The call's own exception is printed and the script goes on.
				System.out.println("! " + e.getCause());
			}
			settle();
		}
	}

	/** Lets posted UI work and running AsyncTasks, with the results they post, finish (10 s at most). */
	private static void settle() throws InterruptedException {
		// busy and posted are read before idle runs, so work found in one round always earns
		// another; 500 rounds with 20 ms sleeps cap the wait near ten seconds, after which it
		// returns quietly.
		for (int i = 0; i < 500; i++) {
			boolean busy = pending.get() > 0;
			boolean posted = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !posted) {
				return;
			}
			Thread.sleep(20);
		}
	}
}
