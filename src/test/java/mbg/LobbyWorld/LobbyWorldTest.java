/*
 * Runs the plug-in end to end on a Server with the worlds world, lobby and mine, loaded from
 * target/classes into an empty temporary plugins folder. Everything the plug-in and the players
 * print is captured by sending System.out into a byte buffer. Each test feeds text steps through
 * run, which clears the buffer first, so a test checks only what its own steps printed. Results on
 * disk are read back from config.yml through saved and savedPoint, and players builds the key
 * under which a player's positions are stored.
 */
package mbg.LobbyWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server on a fresh plugins folder, loads the plug-in through its plugin.yml
 * and plays the players, as the start does.
 */
public class LobbyWorldTest {
	/**
	 * Dark blue brackets around a white name, written with the section-sign colour codes 1 and f,
	 * as ChatColor prints them.
	 */
	private static final String PREFIX = "§1[§fLobbyWorld§1]";

	/**
	 * Each test gets a new, empty folder that is deleted afterwards, so config and language files
	 * never carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	/**
	 * Kept so that restore can put the console back after start has redirected it.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File data;

	@Before
	public void start() throws Exception {
		// Autoflush makes every println reach the buffer at once, and UTF-8 keeps characters such
		// as § and é intact when run decodes the bytes.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// Only these three names resolve through getWorld, so a step that names any other world,
		// such as nether, finds none.
		server = new Server(plugins.getRoot(), "world", "lobby", "mine");
		// The compiled classes and plugin.yml must already be in target/classes, and load runs
		// onEnable, so the enable message is in the buffer before any test starts.
		server.load(new File("target/classes"));
		// The plug-in's data folder is the plugins folder joined with the name from plugin.yml.
		data = new File(plugins.getRoot(), "LobbyWorld");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/** Plays the steps and gives what they printed. */
	private String run(String... steps) {
		// This also drops the enable message printed during start, so a test that checks for that
		// message must read the buffer before its first run.
		out.reset();
		for (String step : steps) {
			server.handle(step);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private String saved(String path) {
		// Reads the file again on every call, so it sees only what the plug-in has saved to disk;
		// a missing file or path gives null.
		return YamlConfiguration.loadConfiguration(new File(data, "config.yml")).getString(path);
	}

	/** The x, y and z saved under the path, as "x y z". */
	private String savedPoint(String path) {
		// For example "1.5 80.0 2.5"; any missing part comes out as "null".
		return saved(path + ".x") + " " + saved(path + ".y") + " " + saved(path + ".z");
	}

	private static String players(String name) {
		// This is the same name-based id that Player.getUniqueId gives, so "Alex" always maps to
		// the same key.
		return "Players." + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	private void setLobby() {
		// Admin stands at 1.5 80 2.5 in lobby and is op, so the stored lobby point is the one that
		// later checks expect.
		run("join Admin lobby 1.5 80 2.5", "op Admin", "Admin /lw setlobby");
	}

	@Test
	public void enableWritesTheFilesAndKeepsThoseThere() throws Exception {
		// The buffer is read directly because no run has cleared it yet.
		assertTrue(out.toString(StandardCharsets.UTF_8).contains(PREFIX + " Plugin enabled. Version: 1.0"));
		assertEquals("ENG", saved("Lang"));
		assertTrue(Files.readString(data.toPath().resolve("langENG.yml")).contains("plugincommands:"));
		Path spanish = data.toPath().resolve("langES.yml");
		assertTrue(Files.readString(spanish).contains("plugincommands:"));
		Files.writeString(spanish, "noperm: ' Nada'\n");
		// A second start on the same folder must leave the edited Spanish file as it is, so
		// enabling does not overwrite language files that already exist.
		new Server(plugins.getRoot(), "world").load(new File("target/classes"));
		assertEquals("noperm: ' Nada'\n", Files.readString(spanish));
	}

	@Test
	public void noArgumentListsTheCommandsWithThePrefixOnTheFirstOnly() {
		String[] lines = run("join Steve world 10 70 5", "Steve /lw").split("\\R");
		// The command list takes eight lines, and only the first one carries the prefix.
		assertEquals(8, lines.length);
		assertTrue(lines[0].startsWith("[Steve] " + PREFIX + " §e/lw setlobby"));
		assertTrue(lines[7].startsWith("[Steve] §e/lw version"));
	}

	@Test
	public void setlobbyStoresThePointOnlyForThoseAllowed() {
		assertTrue(run("join Steve lobby 1.5 80 2.5", "Steve /lw setlobby").contains("You do not have permission"));
		assertNull(saved("Lobby"));
		assertTrue(run("perm Steve LobbyWorld.setlobby", "Steve /lw setlobby").contains("Lobby point set"));
		assertEquals("lobby", saved("Lobby.world"));
		// The 80 typed in the step comes back as 80.0 because the stored coordinates are doubles.
		assertEquals("1.5 80.0 2.5", savedPoint("Lobby"));
	}

	@Test
	public void versionNamesThePluginsVersion() {
		assertTrue(run("join Steve world 0 70 0", "Steve /lw version").contains("[Steve] " + PREFIX + " §eVersion 1.0\n"));
	}

	@Test
	public void lobbyinfoShowsTheStoredPoint() {
		assertTrue(run("join Steve world 0 70 0", "Steve /lw lobbyinfo").contains("The lobby point is not set yet"));
		setLobby();
		String info = run("Steve /lw lobbyinfo");
		assertTrue(info.contains(PREFIX + " §eLobby point in world §flobby"));
		assertTrue(info.contains("[Steve] §eX: §f1.5 §eY: §f80.0 §eZ: §f2.5\n[Steve] §eYaw: §f0.0 §ePitch: §f0.0"));
	}

	@Test
	public void reloadPicksUpAnEditOnDisk() throws Exception {
		assertTrue(run("join Steve world 0 70 0", "Steve /lw reload").contains("You do not have permission"));
		// The file is changed behind the running plug-in, and only the Spanish reply that follows
		// shows that reload read it back from disk.
		Files.writeString(data.toPath().resolve("config.yml"), "Lang: ES\nVoidTp: 'true'\n");
		assertTrue(run("op Steve", "Steve /lw reload").contains("Configuration and language files reloaded."));
		assertTrue(run("Steve /lw version").contains("Versión 1.0"));
	}

	@Test
	public void lobbyTeleportsToTheLobbyPoint() {
		assertTrue(run("join Steve world 10 70 5", "op Steve", "Steve /lw lobby").contains("The lobby point is not set yet"));
		setLobby();
		String reply = run("Steve /lw lobby");
		assertTrue(reply.contains("Steve -> lobby 1.5 80.0 2.5\n"));
		assertTrue(reply.contains("You are in the lobby."));
	}

	@Test
	public void tpSendsToTheLobbyPointTheLastPlaceOrTheSpawn() {
		setLobby();
		run("join Steve world 10 70 5");
		assertTrue(run("Steve /lw tp world").contains("You do not have permission"));
		run("perm Steve LobbyWorld.tp.world", "perm Steve LobbyWorld.tp.lobby", "perm Steve LobbyWorld.tp.mine", "perm Steve LobbyWorld.tp.nether");
		// Steve joined after the lobby was set, so the join stored 10 70 5 in world and sent him
		// to the lobby; tp world returns him to that place.
		assertTrue(run("Steve /lw tp world").contains("Steve -> world 10.0 70.0 5.0\n"));
		assertTrue(run("Steve /lw tp lobby").contains("Steve -> lobby 1.5 80.0 2.5\n"));
		// Nothing is stored for mine, so the player lands on that world's spawn at 0 64 0.
		assertTrue(run("Steve /lw tp mine").contains("Steve -> mine 0.0 64.0 0.0\n"));
		// No world named nether is created in start.
		assertTrue(run("Steve /lw tp nether").contains("The world nether does not exist."));
	}

	@Test
	public void langSwitchesTheRepliesFromTheNextCommand() {
		run("join Steve world 0 70 0", "perm Steve LobbyWorld.langchange");
		assertTrue(run("Steve /lw lang Klingon").contains("Unknown language"));
		assertTrue(run("Steve /lw lang Español").contains("Language changed."));
		assertTrue(run("Steve /lw version").contains("Versión 1.0"));
		run("Steve /lw lang english");
		assertEquals("ENG", saved("Lang"));
		assertTrue(run("Steve /lw version").contains("Version 1.0"));
	}

	@Test
	public void voidtpStoresOrShowsTheSetting() {
		run("join Steve world 0 70 0", "op Steve");
		assertTrue(run("Steve /lw voidtp false").contains("Void teleport is off."));
		assertEquals("false", saved("VoidTp"));
		assertTrue(run("Steve /lw voidtp").contains("Void teleport: false"));
		assertTrue(run("Steve /lw voidtp maybe").contains("Use /lw voidtp true or /lw voidtp false."));
		run("Steve /lw voidtp TRUE");
		assertEquals("true", saved("VoidTp"));
	}

	@Test
	public void unknownSubcommandsAndTheConsoleAreTurnedAway() {
		assertTrue(run("join Steve world 0 70 0", "Steve /lw jump").contains("That command does not exist: type /lw for the list."));
		String console = run("lw version");
		assertTrue(console.startsWith(PREFIX + " §cOnly players can use this command.\n"));
		assertTrue(console.contains("/lw [setlobby|"));
	}

	@Test
	public void joiningSavesThePositionOnceALobbyIsSet() {
		run("join Steve world 10 70 5");
		// With no lobby set, joining stores nothing.
		assertNull(saved("Players"));
		setLobby();
		assertTrue(run("join Alex world 3 65 4").contains("Alex -> lobby 1.5 80.0 2.5\n"));
		assertEquals("3.0 65.0 4.0", savedPoint(players("Alex") + ".world"));
		run("join Sam lobby 5 70 5");
		// A player who joins inside the lobby world gets no stored position.
		assertNull(saved(players("Sam")));
	}

	@Test
	public void teleportSavesTheStartOutsideTheLobbyWorld() {
		run("join Steve world 10 70 5", "op Steve", "perm Steve LobbyWorld.tp.mine");
		setLobby();
		// The move puts Steve at 20 72 -20 in world, which is where he stands when /lw lobby
		// stores his place.
		run("move Steve 20 72 -20", "Steve /lw lobby");
		assertEquals("20.0 72.0 -20.0", savedPoint(players("Steve") + ".world"));
		run("Steve /lw tp mine");
		// He leaves from the lobby world, so no entry is stored for it.
		assertNull(saved(players("Steve") + ".lobby"));
	}

	@Test
	public void fallingIntoTheLobbysVoidBringsBackToTheLobby() {
		setLobby();
		run("join Steve lobby 5 70 5", "join Alex lobby 5 70 5");
		// Reaching y 1 does not send the player back; reaching y 0 does, so the trigger lies
		// between these two heights.
		assertFalse(run("move Steve 5 1 5").contains("->"));
		String fall = run("move Steve 5 0 5");
		assertTrue(fall.contains("Steve -> lobby 1.5 80.0 2.5\n"));
		assertTrue(fall.contains("You fell into the void and were brought back to the lobby."));
		// After the fall, only Steve's next hit is cancelled, Alex is not affected, and Steve's
		// second hit goes through.
		assertEquals("Steve takes no damage\nAlex takes damage\nSteve takes damage\n", run("damage Steve", "damage Alex", "damage Steve"));
		// Admin is still op from setLobby, and with VoidTp off a fall below 0 no longer sends
		// anyone back.
		run("Admin /lw voidtp false");
		assertFalse(run("move Alex 5 -10 5").contains("->"));
	}
}
