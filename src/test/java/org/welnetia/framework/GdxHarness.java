/*
 * Starts one LWJGL3 application on a daemon thread named "gdx" and blocks the caller until the
 * wrapped listener's create has finished. After that, tests hand work to that thread with onGL.
 * onGL posts the work with postRunnable, waits for it on a latch, and rethrows any failure on the
 * test thread as an AssertionError, failed assertions included, so JUnit reports it. start must
 * run before onGL, because onGL goes through Gdx.app.
 */
package org.welnetia.framework;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one LWJGL3 application per test JVM (surefire forks a JVM per test class) and lets a test
 * run code on its GL thread.
 */
public final class GdxHarness {
	/**
	 * Non-null once started, so later start calls in the same JVM return at once.
	 */
	private static Thread thread;

	private GdxHarness() {
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// The pixel tests assume this 1136 x 640 size; UIManagerTest, for example, checks for a
		// 1136-wide capture.
		config.setWindowedMode(1136, 640);
		config.setTitle("test");
		return config;
	}

	/** Starts the application once and returns after its create() has run. */
	public static synchronized void start(final ApplicationListener listener, final Lwjgl3ApplicationConfiguration config) {
		if (thread != null) {
			return;
		}
		final CountDownLatch created = new CountDownLatch(1);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The Lwjgl3Application constructor runs the loop and returns only when the
				// application exits, which is why it gets its own thread. The wrapper opens the
				// latch right after create.
				new Lwjgl3Application(new ApplicationListener() {
					public void create() {
						listener.create();
						created.countDown();
					}

					public void resize(int width, int height) {
						listener.resize(width, height);
					}

					public void render() {
						listener.render();
					}

					public void pause() {
						listener.pause();
					}

					public void resume() {
						listener.resume();
					}

					public void dispose() {
						listener.dispose();
					}
				}, config);
			}
		}, "gdx");
		// A daemon thread lets the JVM exit when the tests end without closing the window.
		thread.setDaemon(true);
		thread.start();
		try {
			// If create never finishes, start fails after 60 seconds instead of hanging the build.
			if (!created.await(60, TimeUnit.SECONDS)) {
				throw new IllegalStateException("application did not start");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void start(ApplicationListener listener) {
		start(listener, config());
	}

	/** Runs the call on the GL thread between two frames and returns its result. */
	public static <T> T onGL(final Callable<T> call) {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					// Throwable is caught so that assertion errors raised on the GL thread reach
					// the test instead of escaping into the render loop.
					result.set(call.call());
				} catch (Throwable t) {
					error.set(t);
				}
				// The latch is counted down after either outcome, so the waiting thread always
				// wakes.
				done.countDown();
			}
		});
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				throw new IllegalStateException("GL thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (error.get() != null) {
			throw new AssertionError(error.get());
		}
		return result.get();
	}

	public static void onGL(final Runnable run) {
		onGL(new Callable<Object>() {
			public Object call() {
				run.run();
				return null;
			}
		});
	}

	/** Lets the application run for the given time (frames keep being drawn). */
	public static void sleep(float seconds) {
		try {
			// Only the test thread sleeps; the GL thread keeps rendering frames in the meantime.
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
