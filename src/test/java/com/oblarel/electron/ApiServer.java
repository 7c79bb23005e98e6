package com.oblarel.electron;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the API server stand-in (stubs/server) as its own process, and lets the app's work settle. */
public final class ApiServer {
	static final File LOG = new File("target/apiserver.log");
	private static Process process;

	public static synchronized void start() throws Exception {
		if (listening()) {
			return;
		}
		LOG.getParentFile().mkdirs();
		process = new ProcessBuilder("java", "stubs/server/ApiServer.java")
				.redirectErrorStream(true).redirectOutput(LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 600 && !log().contains("ready"); i++) {
			Thread.sleep(100);
		}
	}

	public static synchronized void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	public static String log() {
		try {
			return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Whether the server was asked for a url holding part since the log had mark characters. */
	public static boolean asked(int mark, String part) {
		return log().substring(mark).contains(part);
	}

	/** Runs the main looper and background tasks for the given time. */
	public static void pause(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		settle(() -> System.currentTimeMillis() > end);
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", 8181)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs the main looper, its clock moving 50 ms a round whatever the wall clock does, and lets
	 * background tasks work until the condition holds (200 rounds at most).
	 */
	public static boolean settle(BooleanSupplier until) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (until.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
