// Stand-in for the call centre's dispatch server and web APIs (not the real ones), written for this
// project: starts and stops all stand-ins on elbistab.host with the seed data.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * {@code StandIns.start()} starts the dispatch server (11500) and the HTTP stand-ins (11510 system
 * check, 80 APK and address search, 8000 route, 11520 partner), the ports the app's code names, on
 * {@link #host()}, on one Db loaded from stubs/server/seed; later calls in the same JVM return the
 * running instance. Seed directory: system property standin.seed.
 */
public final class StandIns {
	private static StandIns running;

	private final Db db;
	private final DispatchServer dispatch;
	private final HttpStandIns http;

	private StandIns(Db db) {
		this.db = db;
		this.dispatch = new DispatchServer(db);
		this.http = new HttpStandIns(db);
		Handlers.registerAll(dispatch);
		Handlers.registerAll(http);
	}

	/** Starts everything once per JVM (idempotent) and returns the running instance. */
	public static synchronized StandIns start() {
		if (running != null) return running;
		StandIns s = new StandIns(Db.load(seedDir()));
		try {
			s.dispatch.start();
		} catch (IOException e) {
			throw new UncheckedIOException("dispatch stand-in cannot listen on " + host() + ":" + DispatchServer.PORT, e);
		}
		try {
			s.http.start();
		} catch (RuntimeException e) {
			s.dispatch.stop();
			throw e;
		}
		running = s;
		return s;
	}

	/** Stops everything (sessions get a 501 first); a later start() starts afresh. */
	public void stop() {
		synchronized (StandIns.class) {
			dispatch.stop();
			http.stop();
			if (running == this) running = null;
		}
	}

	/** Back to the seed data: every table reloaded from the seed files. Connections stay. */
	public StandIns reset() {
		db.reload();
		return this;
	}

	public Db db() {
		return db;
	}

	/** Sends 501 "접속이 종료되었습니다" to every app connection and closes them. */
	public int dropAll() {
		return dispatch.dropAll();
	}

	public void setMaintenance(boolean on) {
		http.setMaintenance(on);
	}

	/** The address the stand-ins listen on: the app's own setting elbistab.host, else 127.0.0.1. */
	static String host() {
		return System.getProperty("elbistab.host", "127.0.0.1");
	}

	/** standin.seed, else stubs/server/seed in the working directory or one of its parents. */
	static Path seedDir() {
		String prop = System.getProperty("standin.seed");
		if (prop != null) return Paths.get(prop).toAbsolutePath();
		for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
			Path seed = p.resolve("stubs/server/seed");
			if (Files.isDirectory(seed)) return seed;
		}
		throw new IllegalStateException("stubs/server/seed not found from " + Paths.get("").toAbsolutePath()
				+ " (set -Dstandin.seed=...)");
	}

	/** Runs the stand-ins by hand until killed, printing every request and reply. */
	public static void main(String[] args) throws InterruptedException {
		if (System.getProperty("standin.verbose") == null) System.setProperty("standin.verbose", "true");
		StandIns s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("[standin] seed " + s.db.dir() + ": " + s.db.tableNames());
		System.out.println("[standin] running; Ctrl-C stops");
		Thread.currentThread().join();
	}
}
