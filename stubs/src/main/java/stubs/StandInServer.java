package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import com.earth2me.essentials.Essentials;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a game server, run in a server folder as `java -jar server.jar [Vault] [Essentials]`.
 * It loads the Vault and Essentials stand-ins named as arguments, then every jar in plugins/ through
 * its plugin.yml, and enables them. Then it plays the players' part from standard input, one action
 * a line (see the README), and at the end of input it disables the plugins.
 */
public class StandInServer {
	private static final Map<String, Class<?>> STAND_INS = Map.of("Vault", Vault.class, "Essentials", Essentials.class);
	private final Server server;
	private final PluginManager pluginManager;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private Player player;

	private StandInServer(Server server){
		this.server = server;
		pluginManager = server.getPluginManager();
	}

	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		run(new File("."), args, jars == null ? new File[0] : jars, new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	/** Runs a server in the folder with the stand-ins named and the plugin files given, acting out each line of in. */
	public static void run(File folder, String[] standIns, File[] pluginFiles, BufferedReader in, PrintStream out) throws Exception {
		StandInServer stand = new StandInServer(new Server(folder, out));
		for (String name : standIns){
			JavaPlugin.load(STAND_INS.get(name).getName(), name, StandInServer.class.getClassLoader());
		}
		for (File file : pluginFiles){
			stand.loadPlugin(file);
		}
		for (Plugin plugin : stand.pluginManager.getPlugins()){
			plugin.onEnable();
		}
		for (String line = in.readLine(); line != null; line = in.readLine()){
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")){
				try {
					stand.act(line);
				} catch (RuntimeException e) {
					stand.server.print("cannot do '" + line + "': " + e);
				}
			}
		}
		for (Plugin plugin : stand.pluginManager.getPlugins()){
			plugin.onDisable();
		}
	}

	/** Loads a plugin from its jar, or folder of classes, as its plugin.yml describes it. */
	@SuppressWarnings("unchecked")
	private void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader()){
			// The plugin's own classes come from its own file, so each server gets them afresh.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)){
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && findResource(name.replace('.', '/') + ".class") != null){
						loaded = findClass(name);
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(yml);
		}
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()){
			server.addCommand(new PluginCommand(command.getKey(), command.getValue() == null ? null : (String) command.getValue().get("usage")));
		}
		JavaPlugin.load((String) description.get("main"), (String) description.get("name"), loader);
	}

	private void act(String line){
		String[] words = line.split(" +");
		switch (words[0]){
			case "join":
				player = players.computeIfAbsent(words[1], name -> new Player(name, server, new Location(server.loadWorld("world"), 0, 64, 0)));
				break;
			case "perm":
				player.addPermission(words[1]);
				break;
			case "money":
				((Vault) pluginManager.getPlugin("Vault")).setBalance(player, Double.parseDouble(words[1]));
				break;
			case "balance":
				server.print(player.getName() + " balance: " + ((Vault) pluginManager.getPlugin("Vault")).getBalance(player));
				break;
			case "warp":
				((Essentials) pluginManager.getPlugin("Essentials")).getWarps().setWarp(words[1], words[2], Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				break;
			case "tp":
				Location place = new Location(server.loadWorld(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				place.setYaw(Float.parseFloat(words[5]));
				player.setLocation(place);
				break;
			case "click":
				Block block = new Block(player.getWorld(), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				PlayerInteractEvent click = new PlayerInteractEvent(player, Action.valueOf(words[1].toUpperCase() + "_CLICK_BLOCK"), block);
				pluginManager.callEvent(click);
				if (click.isCancelled()){
					server.print("click cancelled");
				}
				break;
			case "move":
				Location from = player.getLocation();
				Location to = new Location(player.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
				to.setYaw(from.getYaw());
				pluginManager.callEvent(new PlayerMoveEvent(player, to));
				// A plugin that teleported the player has put them somewhere else already.
				if (player.getLocation() == from){
					player.setLocation(to);
				}
				break;
			case "console":
				server.dispatchCommand(server.console, line.substring("console".length()));
				break;
			default:
				if (!line.startsWith("/")){
					throw new IllegalArgumentException("unknown action");
				}
				server.dispatchCommand(player, line.substring(1));
		}
	}
}
