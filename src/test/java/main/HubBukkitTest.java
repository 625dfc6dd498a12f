/*
 * Exercises the HubBukkit plugin end to end through commands, scheduler ticks and player events,
 * then checks the chat lines, player locations and saved config.yml that result. start runs before
 * every test, so each test gets a new Server in its own temp folder, with the plugin loaded and
 * Alice joined as op. The helpers reach the plugin only through the server: run passes a command
 * line to the plugin manager, ticks advances the scheduler, and clickSign and clickAir fire
 * interact events. Results are read back from server.lines, from player locations, or from the
 * YAML file on disk through savedConfig.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a stand-in server of its own, loads HubBukkit from plugin.yml and lets the op Alice join. */
class HubBukkitTest
{
	/**
	 * JUnit gives each test a fresh folder, so hubs and settings never carry over between tests;
	 * calling start again within one test reuses it, which is how the restart test sees the saved
	 * file.
	 */
	@TempDir
	File folder;
	Server server;
	HubBukkit plugin;
	Player alice;

	@BeforeEach
	void start() throws ReflectiveOperationException
	{
		server = new Server(folder);
		// The plugin manager finds plugin.yml through this class loader and returns the loaded
		// main class, cast so tests can reach plugin.cfg.
		plugin = (HubBukkit) server.getPluginManager().load(HubBukkitTest.class.getClassLoader());
		alice = server.join("Alice");
		// Op is set after the join, so the join handling ran for a non-op Alice; from here on
		// Player.hasPermission grants her every node.
		alice.op = true;
	}

	private void run(Player player, String line)
	{
		server.getPluginManager().dispatch(player, line);
	}

	/** A countdown of 3 sends its messages on ticks 1, 21 and 41 and teleports on tick 61. */
	private void ticks(int count)
	{
		for(int i = 0; i < count; i++)
		{
			server.getScheduler().tick();
		}
	}

	private boolean shown(String text)
	{
		// Searches every line printed since the server started, so a match stays true for the rest
		// of the test; where a message may repeat, tests count matching lines instead.
		return server.lines.stream().anyMatch(line -> line.contains(text));
	}

	/**
	 * Alice stands at the given point in "world", facing yaw 90 and pitch 0, only for the /sethub
	 * call, then goes back so later teleport checks still start from her spawn at 0 64 0;
	 * setHub("spawn", 10, 70, -5) stores the place later printed as "world 10.0 70.0 -5.0 90.0
	 * 0.0".
	 */
	private void setHub(String name, double x, double y, double z)
	{
		Location before = alice.getLocation();
		alice.location = new Location(server.getWorld("world"), x, y, z, 90, 0);
		run(alice, "/sethub " + name);
		alice.location = before;
	}

	private Map<String, Object> savedConfig() throws IOException
	{
		// Reads the file the plugin wrote rather than plugin.cfg, so it shows only what was
		// actually saved.
		return FileConfiguration.load(new File(folder, "plugins/HubBukkit/config.yml").toURI().toURL());
	}

	private void clickSign(Player player, String hub)
	{
		// Each call replaces the sign at 3 64 3; the second line carries the red "[hub]" tag and
		// the third the hub name.
		server.getWorld("world").placeSign(3, 64, 3, "", "§c[hub]", hub, "");
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, server.getWorld("world").getBlockAt(3, 64, 3)));
	}

	private void clickAir(Player player)
	{
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
	}

	private String capturedOutput(Runnable action) throws IOException
	{
		PrintStream standardOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on both ends keep the section signs of colour codes intact when the
		// bytes are turned back into text.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			action.run();
		}
		finally
		{
			// Restored in finally so a failing action cannot leave System.out redirected for the
			// tests after it.
			System.setOut(standardOut);
		}
		return out.toString("UTF-8");
	}

	@Test
	void setHubStoresTheLocationUnderTheLowercasedName() throws IOException
	{
		alice.location = new Location(server.getWorld("world_nether"), 10, 70, -5, 90, 45);
		run(alice, "/sethub Spawn");
		assertTrue(shown("Succesfully set hub §aSpawn§6!"));
		// "Spawn" is stored under the key spawn, with the coordinates as doubles and yaw and pitch
		// printed with .0.
		assertEquals("{spawn={world=world_nether, x=10.0, y=70.0, z=-5.0, yaw=90.0, pitch=45.0}}", savedConfig().get("hubs").toString());
	}

	@Test
	void setHubPrimarySetsThePrimaryHub() throws IOException
	{
		setHub("primary", 1, 2, 3);
		assertTrue(shown("Succesfully set the primary hub!"));
		assertEquals("{primary={world=world, x=1.0, y=2.0, z=3.0, yaw=90.0, pitch=0.0}}", savedConfig().get("hubs").toString());
	}

	@Test
	void delHubRemovesTheHub() throws IOException
	{
		setHub("a", 1, 2, 3);
		setHub("b", 1, 2, 3);
		run(alice, "/delhub A");
		assertTrue(shown("Successfully deleted hub §ca§6!"));
		assertEquals("[b]", ((Map<?, ?>) savedConfig().get("hubs")).keySet().toString());
	}

	@Test
	void hubCountsDownThenTeleportsToThePrimaryHubAndIgnoresASecondRequest()
	{
		setHub("primary", 10, 70, -5);
		run(alice, "/hub");
		ticks(1);
		assertTrue(shown("Teleporting in §b3 §6seconds!"));
		// This second request arrives while the countdown runs; the single "3" message counted at
		// the end shows it started nothing.
		run(alice, "/hub");
		// After 1 + 59 = 60 ticks the countdown has shown 1 but Alice has not moved; the teleport
		// comes on tick 61.
		ticks(59);
		assertTrue(shown("Teleporting in §b1 §6seconds!"));
		assertEquals("world 0.0 64.0 0.0 0.0 0.0", alice.getLocation().toString());
		ticks(1);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", alice.getLocation().toString());
		ticks(100);
		assertEquals(1, server.lines.stream().filter(line -> line.contains("Teleporting in §b3")).count());
	}

	@Test
	void hubNameTeleportsToThatHubAfterTheCountdown()
	{
		setHub("spawn", 10, 70, -5);
		run(alice, "/hub Spawn");
		ticks(61);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", alice.getLocation().toString());
	}

	@Test
	void hubReloadReadsTheFileAndKeepsHubsSetAfterIt() throws IOException
	{
		setHub("a", 1, 2, 3);
		run(alice, "/hub a");
		// The reload comes 21 ticks into the countdown for hub a.
		ticks(21);
		String log = capturedOutput(() -> run(alice, "/hub reload"));
		assertTrue(log.contains("Plugin deactivated!") && log.contains("Plugin activated!") && shown("Config reloaded!"));
		setHub("b", 10, 70, -5);
		run(alice, "/hubs");
		// Hub a, set before the reload, and hub b, set after it, are both listed in that order.
		assertTrue(shown("§ba§f,§b b§f,§b "));
		run(alice, "/hub b");
		ticks(41);
		// By now 62 ticks have passed since /hub a and Alice is still at spawn, so the reload
		// ended that countdown, and /hub b was not turned away as a second request.
		assertEquals("world 0.0 64.0 0.0 0.0 0.0", alice.getLocation().toString());
		ticks(20);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", alice.getLocation().toString());
		clickSign(alice, "b");
		ticks(1);
		// One "3" message each from /hub a, /hub b and the sign, so the sign began its own
		// countdown once b's had ended.
		assertEquals(3, server.lines.stream().filter(line -> line.contains("Teleporting in §b3")).count());
		assertFalse(shown("does not exist"));
	}

	@Test
	void hubAllTeleportsEveryOnePlayerAtOnce()
	{
		Player bob = server.join("Bob");
		setHub("spawn", 10, 70, -5);
		run(alice, "/huball spawn");
		// No ticks pass: /huball moves every online player at once.
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", alice.getLocation().toString());
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", bob.getLocation().toString());
	}

	@Test
	void quitKicksTheSender()
	{
		run(alice, "/quit");
		assertTrue(shown("Alice was kicked: §6See you soon!"));
		assertFalse(server.getOnlinePlayers().contains(alice));
	}

	@Test
	void hubsListsTheHubNames()
	{
		run(alice, "/hubs");
		assertTrue(shown("There are no hubs!"));
		setHub("a", 1, 2, 3);
		run(alice, "/hubs");
		assertTrue(shown("Hubs: §ba§f,§b "));
	}

	@Test
	void hubHelpShowsTheHelpMenu()
	{
		run(alice, "/hubhelp");
		assertTrue(shown("Here's a list of available commands:") && shown("§6/hubhelp §c| to get this menu"));
	}

	@Test
	void hubSignTeleportsToItsHubAfterTheCountdown()
	{
		setHub("spawn", 10, 70, -5);
		Player bob = server.join("Bob");
		clickSign(bob, "Spawn");
		ticks(61);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", bob.getLocation().toString());
	}

	@Test
	void teleportItemTeleportsToThePrimaryHubAfterTheCountdown()
	{
		setHub("primary", 10, 70, -5);
		Player bob = server.join("Bob");
		bob.location = new Location(server.getWorld("world"), 0, 64, 0);
		// Slot 0 holds the compass the join handler hands out, so this right-click in the air uses
		// the teleport item.
		bob.heldSlot = 0;
		clickAir(bob);
		ticks(61);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", bob.getLocation().toString());
	}

	@Test
	void joinSetsTheMessageItemsTeleportAndFirework()
	{
		// Alice joined before any primary hub existed, so she stayed at spawn and was not
		// teleported.
		assertEquals("world 0.0 64.0 0.0 0.0 0.0", alice.getLocation().toString());
		assertFalse(shown("Alice teleported"));
		setHub("primary", 10, 70, -5);
		Player bob = server.join("Bob");
		assertTrue(shown("[to Alice] §eBob joined the server!"));
		// Printed as type, amount, display name and lore; the compass has no lore.
		assertEquals("COMPASS 1 §aBack to hub null", bob.getInventory().getItem(0).toString());
		assertEquals("BLAZE_ROD 1 §6Player hider [§7Right click on a player to hide him!]", bob.getInventory().getItem(8).toString());
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", bob.getLocation().toString());
		assertTrue(shown("FIREWORK spawned at world"));
	}

	@Test
	void playerHiderHidesTheClickedPlayerUntilTheNextJoin()
	{
		Player bob = server.join("Bob");
		bob.heldSlot = 8;
		server.getPluginManager().callEvent(new PlayerInteractEntityEvent(bob, alice));
		assertTrue(shown("Bob no longer sees Alice") && shown("§bAlice §6is now hidden for you!"));
		assertTrue(shown("Alice sees BLAZE_SHOOT at world") && shown("Bob sees BLAZE_SHOOT at world"));
		server.quit(bob);
		server.join("Bob");
		assertTrue(shown("Bob sees Alice again"));
	}

	@Test
	void quitSetsTheQuitMessageAndClearsTheInventoryWhenSet()
	{
		// Changed only in memory, so the test relies on the quit handler reading the live
		// plugin.cfg rather than the file.
		plugin.cfg.set("ClearInventoryOnQuit", true);
		Player bob = server.join("Bob");
		server.quit(bob);
		assertTrue(shown("[to Alice] §eBob left the server!"));
		assertNull(bob.getInventory().getItem(0));
	}

	@Test
	void droppingTheTeleportOrHiderItemIsCancelledUnlessAllowed()
	{
		alice.heldSlot = 8;
		alice.dropHeldItem();
		alice.heldSlot = 0;
		alice.dropHeldItem();
		assertTrue(shown("Alice could not drop BLAZE_ROD") && shown("Alice could not drop COMPASS"));
		// Both earlier drops were cancelled; after this change the compass, still held in slot 0,
		// leaves the inventory.
		plugin.cfg.set("CanDropTeleportItem", true);
		alice.dropHeldItem();
		assertNull(alice.getInventory().getItem(0));
	}

	@Test
	void enableWritesEveryDefaultKeyAndDisableIsLogged() throws IOException
	{
		// The defaults come from config.yml on the test classpath; equality means enabling saved
		// every default key and nothing more.
		Map<String, Object> defaults = FileConfiguration.load(HubBukkitTest.class.getResource("/config.yml"));
		assertEquals(defaults, savedConfig());
		assertTrue(capturedOutput(() -> server.getPluginManager().disablePlugins()).contains("[Hubbynator] Plugin deactivated!"));
	}

	@Test
	void wrongArgumentCountsAnswerWithoutWriting() throws IOException
	{
		run(alice, "/sethub");
		run(alice, "/sethub a b");
		assertTrue(shown("Usage: /sethub [name]") && shown("Too many arguments!"));
		assertNull(savedConfig().get("hubs"));
	}

	@Test
	void missingHubsAreReported()
	{
		run(alice, "/hub");
		assertTrue(shown("You don't have set a primary hub yet!") && shown("If you want to set this hub type §b/sethub primary"));
		clickAir(alice);
		assertTrue(shown("There isn't a primary hub yet!"));
		run(alice, "/hub zz");
		run(alice, "/huball zz");
		clickSign(alice, "zz");
		// One "does not exist" line each from /hub, /huball and the sign.
		assertEquals(3, server.lines.stream().filter(line -> line.contains("zz") && line.contains("does not exist!")).count());
		run(alice, "/delhub zz");
		assertTrue(shown("Can't delete hub §bzz §cbecause this hub doesn't exist!"));
		// A full countdown's worth of ticks confirms that none of the failed requests started one.
		ticks(61);
		assertFalse(shown("Teleporting"));
	}

	@Test
	void playersAndTheConsoleWithoutTheRightAreRefused() throws IOException
	{
		Player bob = server.join("Bob");
		run(bob, "/sethub a");
		assertTrue(shown("[to Bob] §7[§6Hub§7] §cYou don't have permissions!"));
		// server::log serves as a console CommandSender by matching its single method sendMessage;
		// what it is sent is recorded and also printed to System.out.
		String log = capturedOutput(() -> server.getPluginManager().dispatch(server::log, "/sethub a"));
		assertTrue(log.contains("[Hubbynator] Only a player can set the hub!"));
		log = capturedOutput(() -> server.getPluginManager().dispatch(server::log, "/delhub a"));
		assertTrue(log.contains("[Hubbynator] Only a player can delete a hub!"));
		log = capturedOutput(() -> server.getPluginManager().dispatch(server::log, "/hubs"));
		assertTrue(log.contains("[Hubbynator] Only a player can list the hubs!"));
		assertNull(savedConfig().get("hubs"));
	}

	@Test
	void hubsAndSettingsSurviveARestartAndPerHubPermissionsApply() throws ReflectiveOperationException
	{
		setHub("a", 10, 70, -5);
		plugin.cfg.set("Per-Hub-Permissions", true);
		// Saving, disabling and calling start again builds a new Server over the same temp folder,
		// so the new plugin instance reads hub a and the setting back from disk.
		plugin.saveConfig();
		server.getPluginManager().disablePlugins();
		start();
		Player bob = server.join("Bob");
		run(bob, "/hub a");
		// With Per-Hub-Permissions on, non-op Bob is refused hub a while op Alice is still taken
		// there.
		assertTrue(shown("You don't have permissions to teleport you to the hub §ba§c!"));
		run(alice, "/hub a");
		ticks(61);
		assertEquals("world 10.0 70.0 -5.0 90.0 0.0", alice.getLocation().toString());
		assertEquals("world 0.0 64.0 0.0 0.0 0.0", bob.getLocation().toString());
	}
}
