package com.alvilin.mafiaonline;

import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * One headless game per test JVM: {@code new Mafia(...)} on libGDX's headless backend, with a GL20 that
 * draws nothing and reports every shader compiled and linked, so Mafia.create() runs.
 */
public class GameHarness {
	public static final String VERSION = "1.0";
	/** Names of the host (IActivityRequestHandler) methods the game called, in order. */
	public static final List<String> hostCalls = new CopyOnWriteArrayList<>();
	/** The same calls with their arguments: {name, argument...}. */
	public static final List<Object[]> hostArgs = new CopyOnWriteArrayList<>();
	private static Mafia game;

	public static synchronized Mafia game() throws Exception {
		if (game == null) {
			for (String local : new String[]{"log.txt", "pas.txt", "update.txt", "updateFind.txt"}) new java.io.File(local).delete();
			Gdx.gl = Gdx.gl20 = glThatDrawsNothing();
			IActivityRequestHandler host = (IActivityRequestHandler) Proxy.newProxyInstance(
					IActivityRequestHandler.class.getClassLoader(), new Class<?>[]{IActivityRequestHandler.class},
					(p, m, a) -> {
						hostCalls.add(m.getName());
						Object[] call = new Object[a == null ? 1 : a.length + 1];
						call[0] = m.getName();
						if (a != null) System.arraycopy(a, 0, call, 1, a.length);
						hostArgs.add(call);
						return m.getReturnType() == boolean.class ? false : null;
					});
			game = new Mafia(1, VERSION, host);
			new HeadlessApplication(game, new HeadlessApplicationConfiguration());
			until(() -> game.getScreen() == Mafia.menu && Mafia.menu != null);
		}
		return game;
	}

	/** A GL20 that draws nothing and reports every shader compiled and linked. */
	public static GL20 glThatDrawsNothing() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
			if (a != null && a.length == 3 && a[2] instanceof IntBuffer)
				((IntBuffer) a[2]).put(0, (int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			Class<?> r = m.getReturnType();
			return r == int.class ? (m.getName().equals("glGetError") ? 0 : 1)
					: r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
		});
	}

	/** Logs the game in (a fresh connection, as the menu's Enter) and waits for the lobby. */
	public static void login(GameServer server, String name) throws Exception {
		String before = RoomsScreen.Name;
		onRender(() -> {
			game.setScreen(Mafia.menu);
			if (MainMenuScreen.Connect_Class == null) MainMenuScreen.Connect_Class = new Connection(true, game);
			return MainMenuScreen.Connect_Class.socket.disconnect();
		});
		until(() -> !server.lobby.online(before));
		onRender(() -> {
			MainMenuScreen.Connect_Class.socket.off();
			Mafia.menu.login.setText(name);
			Mafia.menu.password.setText("pw");
			MainMenuScreen.Connect_Class.cofigSocketEvents(name, "pw", null, Mafia.vName, game);
			MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait, Mafia.menu.skin, game);
			return null;
		});
		until(() -> game.getScreen() == game.rooms && RoomsScreen.Name.equals(name));
	}

	/** Runs on the render thread and returns the result. */
	public static <T> T onRender(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	/** Waits up to 10 s for the condition, checked on the render thread; fails if it never holds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		until(condition, 10);
	}

	public static void until(Callable<Boolean> condition, int seconds) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (Gdx.app != null && onRender(condition)) return;
		}
		throw new AssertionError("condition not met in " + seconds + " s");
	}

	/** From now on the game's timers (libGDX Timer) run {@code factor} times faster than the clock. */
	public static void fastTimers(int factor) throws Exception {
		Field thread = Timer.class.getDeclaredField("thread"), lock = Timer.class.getDeclaredField("threadLock");
		thread.setAccessible(true);
		lock.setAccessible(true);
		Thread t = new Thread(() -> {
			try {
				for (;; Thread.sleep(10)) {
					Object timers = thread.get(null);
					if (timers == null) continue;
					Field instances = timers.getClass().getDeclaredField("instances");
					instances.setAccessible(true);
					synchronized (lock.get(null)) {
						for (Object timer : (Array<?>) instances.get(timers)) ((Timer) timer).delay(-10L * (factor - 1));
						lock.get(null).notifyAll();
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
