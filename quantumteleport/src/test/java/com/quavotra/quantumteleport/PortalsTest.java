/*
 * Plays scripted sessions through StandInServer and checks the plugin by what it printed and by
 * what it left in portals.yml. Each call to run starts a server on the same temporary folder, so
 * several runs in one test act as restarts that keep the saved portals. PORTAL is the setup most
 * tests put first; it leaves Steve at 0,64,0, outside the box. saved reads the file after a run,
 * so it sees only what the plugin wrote to disk.
 */
package com.quavotra.quantumteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

/**
 * What the plugin does, each command and each walk into a portal, played through the stand-in
 * server as it loads the plugin, with the error paths of each.
 */
class PortalsTest {
	/** Steve builds portal "gate": a box from 3,64,5 to 5,66,5 that leads to its own exit, 20,64,20 facing 90. */
	static final String PORTAL = "join Steve\n/portalsel\nclick right 5 64 5\nclick left 3 66 5\n/portals create gate\n/portals setpos\n"
			+ "tp world 20 64 20 90\n/portals setexit\n/portals setdest gate gate\ntp world 0 64 0 0\n";
	/**
	 * Doubles print with a decimal, so the exit 20,64,20 facing 90 reads 20.0,64.0,20.0 yaw 90.0.
	 */
	static final String TELEPORTED = "Steve teleported to world 20.0,64.0,20.0 yaw 90.0";

	/**
	 * JUnit gives each test its own folder, but runs within one test share it.
	 */
	@TempDir
	File folder;

	/** Runs a server in the folder with the stand-ins named and the plugin, acting out the lines; gives what it printed. */
	String run(String standIns, String lines) throws Exception {
		// Collects everything the server prints; the assertions search this text.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandInServer.run(folder, standIns.isEmpty() ? new String[0] : standIns.split(" "), new File[] {new File("target/classes")},
				new BufferedReader(new StringReader(lines)), new PrintStream(out, true, StandardCharsets.UTF_8));
		// Decoded with the same UTF-8 the PrintStream wrote.
		return out.toString(StandardCharsets.UTF_8);
	}

	String saved(String path){
		// Numbers come back as text, so a cost of 3 reads "3"; a missing path gives null.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Quantum_Teleport_Gates/portals.yml")).getString(path);
	}

	@Test
	void startCopiesPortalsFileAndHooksVault() throws Exception {
		// No script lines, so only startup runs.
		String out = run("Vault", "");
		assertTrue(new File(folder, "plugins/Quantum_Teleport_Gates/portals.yml").isFile());
		assertTrue(out.contains("Vault Hooked and Enabled!"));
		assertTrue(out.contains("activated!"));
		assertFalse(run("", "").contains("Vault Hooked"));
	}

	@Test
	void portalselTogglesTheWand() throws Exception {
		String out = run("", "console portalsel\njoin Steve\n/portalsel\n/portalsel\n");
		assertTrue(out.contains("console: [Portals] You have to be a player!"));
		assertTrue(out.contains("Steve: [Portals] Portal select activated."));
		assertTrue(out.contains("Steve: [Portals] Portal select deactivated."));
	}

	@Test
	void wandClicksSetCorners() throws Exception {
		// The click before /portalsel must be ignored: no corner set, no cancel.
		String out = run("", "join Steve\nclick right 1 2 3\n/portalsel\nclick right 5 64 5\nclick left 3 66 5\n");
		assertFalse(out.contains("Right set to 1,2,3"));
		assertTrue(out.contains("Steve: Right set to 5,64,5\nclick cancelled\nSteve: Left set to 3,66,5\nclick cancelled\n"));
		// Counting pieces minus one gives the number of matches; the text after the last one is a
		// newline, so split keeps that piece and the count is exact.
		assertEquals(2, out.split("click cancelled").length - 1);
	}

	@Test
	void quantumportalsShowsVersion() throws Exception {
		String out = run("", "join Steve\n/quantumportals\n");
		assertTrue(out.contains("Steve: [Portals] Quantum Teleport Gates Version 2.5"));
		assertTrue(out.contains("Steve: [Portals] Type /portals to list the commands."));
	}

	@Test
	void portalsListsSubcommands() throws Exception {
		String out = run("", "join Steve\n/portals\n");
		assertTrue(out.contains("Steve: [Portals] /portals create [NAME]"));
		assertTrue(out.contains("Steve: [Portals] /portals setCost [VALUE]"));
	}

	@Test
	void createClearsAndSelects() throws Exception {
		// Creating gate again clears its corners, and a create without a name shows the usage.
		String out = run("", PORTAL + "/portals create gate\n/portals setcost 3\n/portals create\n/portals create hall\n");
		assertTrue(out.contains("Portal gate created and selected!"));
		assertNull(saved("portals.gate.Leftpos.xyz"));
		assertEquals("3", saved("portals.gate.cost"));
		assertTrue(out.contains("Steve: [Portals] /portals create [NAME]\n"));
		assertNotNull(saved("portals.hall"));
	}

	@Test
	void selectAndClearselection() throws Exception {
		// Selecting works before gate exists, since setcost 2 still saves under it.
		String out = run("", "join Steve\n/portals select gate\n/portals setcost 2\n/portals clearselection\n/portals setcost 3\nconsole portals select gate\n");
		assertTrue(out.contains("Steve: [Portals] gate selected!"));
		assertEquals("2", saved("portals.gate.cost"));
		assertTrue(out.contains("Steve: [Portals] You need a portal selected!"));
		assertTrue(out.contains("console: [Portals] You need to be a player!"));
	}

	@Test
	void setposStoresCornersAndRegistersPermission() throws Exception {
		// Alex joins without a selection; then other is selected with only one corner, so nothing
		// is saved for it.
		String out = run("", PORTAL + "join Alex\n/portals setpos\n/portals select other\n/portalsel\nclick left 1 1 1\n/portals setpos\n");
		assertTrue(out.contains("You need to have a portal selected!"));
		assertTrue(out.contains("You need to have two positions selected by using '/portalsel'!"));
		assertNull(saved("portals.other"));
		assertEquals("3,66,5", saved("portals.gate.Leftpos.xyz"));
		assertEquals("5,64,5", saved("portals.gate.Rightpos.xyz"));
		assertEquals("world", saved("portals.gate.World"));
		// Bukkit's server is static, so this still reaches the server of the run above.
		assertNotNull(Bukkit.getPluginManager().getPermission("quantumgate.portal.gate"));
	}

	@Test
	void setexitStoresBlockOrExactPosition() throws Exception {
		// At 20.5,64,-3.5 plain setexit rounds down to block 20,64,-4; centerblock keeps the exact
		// doubles.
		run("", "join Steve\n/portals select gate\ntp world 20.5 64 -3.5 45\n/portals setexit\n");
		assertEquals("20,64,-4", saved("portals.gate.exit.xyz"));
		assertEquals("45.0", saved("portals.gate.exit.yaw"));
		assertEquals("world", saved("portals.gate.exit.World"));
		run("", "join Steve\n/portals select gate\ntp world 20.5 64 -3.5 45\n/portals setexit centerblock\n");
		assertEquals("20.5,64.0,-3.5", saved("portals.gate.exit.xyz"));
	}

	@Test
	void setdestCopiesExitOrWarp() throws Exception {
		// A missing portal and a missing destination give different messages; the valid setdest in
		// PORTAL copied gate's exit.
		String out = run("", PORTAL + "/portals setdest nope gate\n/portals setdest gate nope\n");
		assertEquals("20,64,20", saved("portals.gate.dest.xyz"));
		assertEquals("90.0", saved("portals.gate.dest.yaw"));
		assertTrue(out.contains("Steve: [Portals] Portal is invalid."));
		assertTrue(out.contains("Steve: [Portals] Destination is invalid."));
		// With Essentials a warp name becomes the destination, and an unknown one is refused.
		out = run("Essentials", "join Steve\nwarp spawn world 100 70 100\n/portals setdest gate spawn\n/portals setdest gate nowarp\n");
		assertTrue(out.contains("Destination set for gate set to essentials warp: spawn"));
		assertEquals("spawn", saved("portals.gate.dest.WARP"));
		assertTrue(out.contains("Steve: Destination or Warp is invalid"));
		// Pointing back to a portal must drop the stored warp.
		run("", "join Steve\n/portals setdest gate gate\n");
		assertNull(saved("portals.gate.dest.WARP"));
	}

	@Test
	void listportalsCountsAndNames() throws Exception {
		assertTrue(run("", "join Steve\n/portals listportals\n").contains("Steve: [Portals] No portals to display"));
		// Names print in creation order after the count.
		String out = run("", PORTAL + "/portals create hall\n/portals setexit\n/portals listportals\n");
		assertTrue(out.contains("Steve: [Portals] 2 Portals:\nSteve: gate, hall\n"));
	}

	@Test
	void deleteLastsAfterRestart() throws Exception {
		assertTrue(run("", PORTAL + "/portals delete gate\n").contains("Portal gate removed!"));
		// After the delete the emptied list reads 0 Portals, not the no-portals message of a fresh
		// folder.
		assertTrue(run("", "join Steve\n/portals listportals\n").contains("Steve: [Portals] 0 Portals:"));
	}

	@Test
	void setcostStoresWholeNumbers() throws Exception {
		// 1.5 is refused and the cost stays 7.
		String out = run("", "join Steve\n/portals select gate\n/portals setcost 7\n/portals setcost 1.5\n");
		assertEquals("7", saved("portals.gate.cost"));
		assertTrue(out.contains("Steve: Argument has to be a interger"));
	}

	@Test
	void walkingIntoPortalTeleports() throws Exception {
		// The move to 6,64,5 is outside x 3..5; the nether move matches coordinates in the wrong
		// world; Alex lacks the permission; only Steve's last move counts.
		String out = run("", PORTAL + "perm quantumgate.portal.gate\nmove 6 64 5\ntp nether 4 65 5 0\nmove 4 65 5\n"
				+ "join Alex\nmove 4 65 5\njoin Steve\ntp world 0 64 0 0\nmove 4 65 5\n");
		assertEquals(1, out.split("teleported").length - 1);
		// Effects play at the exit, after the teleport line.
		assertTrue(out.contains(TELEPORTED + "\nSteve sees BLAZE_SHOOT at 20.0,64.0,20.0\nSteve sees SMOKE at 20.0,64.0,20.0\n"));
	}

	@Test
	void feesAreChargedUnlessExempt() throws Exception {
		// With 3 against a cost of 5 nothing is taken and no teleport happens; with 10 the fee is
		// taken, leaving 5.0.
		String out = run("Vault", PORTAL + "perm quantumgate.portal.gate\n/portals setcost 5\nmoney 3\nmove 4 65 5\nbalance\n"
				+ "money 10\ntp world 0 64 0 0\nmove 4 65 5\nbalance\n");
		assertEquals(1, out.split("teleported").length - 1);
		assertTrue(out.contains("Steve balance: 3.0"));
		assertTrue(out.contains("Steve: A fee of 5Dollars has been charged for access to this portal!\n" + TELEPORTED));
		assertTrue(out.contains("Steve balance: 5.0"));
		// A new run has no balance set, so the exempt player travels with 0.
		out = run("Vault", "join Steve\nperm quantumgate.portal.gate\nperm quantumgate.exemptcharge.gate\nmove 4 65 5\n");
		assertTrue(out.contains(TELEPORTED));
		out = run("", "join Steve\nperm quantumgate.portal.gate\nmove 4 65 5\n");
		assertTrue(out.contains(TELEPORTED));
		assertFalse(out.contains("fee"));
		// hall has corners and a cost but no exit or destination, and the balance must stay 10.0.
		out = run("Vault", "join Steve\n/portalsel\nclick right 8 64 5\nclick left 8 64 5\n/portals create hall\n/portals setpos\n/portals setcost 5\n"
				+ "perm quantumgate.portal.hall\nmoney 10\nmove 8 64 5\nbalance\n");
		assertTrue(out.contains("Steve balance: 10.0"));
	}

	@Test
	void portalLeadsToWarp() throws Exception {
		// The warp is at 100,70,100.
		String out = run("Essentials", PORTAL + "perm quantumgate.portal.gate\nwarp spawn world 100 70 100\n/portals setdest gate spawn\nmove 4 65 5\n");
		assertTrue(out.contains("Steve teleported to world 100.0,70.0,100.0"));
	}

	@Test
	void portalsWorkAfterRestart() throws Exception {
		run("", PORTAL);
		assertTrue(run("", "join Alex\nperm quantumgate.portal.*\nmove 3 66 5\n").contains("Alex teleported to world 20.0,64.0,20.0 yaw 90.0"));
	}
}
