// Stands in for the Bukkit server: one world, the players online, the plug-ins loaded from their
// plugin.yml, their commands, events and scheduler. main starts it with the jars in plugins/.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
  public final World world = new World();
  public final List<Player> players = new ArrayList<Player>();
  /** The plug-ins' commands by their name in lower case. */
  public final Map<String, Command> commands = new HashMap<String, Command>();
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final ConsoleCommandSender console = new ConsoleCommandSender();

  public Server()
  {
    Bukkit.server = this;
  }

  /**
   * Reads plugin.yml through the loader, takes its commands, creates the main class with the data
   * folder plugins/<name>/ and enables it.
   */
  @SuppressWarnings("unchecked")
  public JavaPlugin loadPlugin(ClassLoader loader) throws Exception
  {
    Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>)description.get("commands");
    for (Map.Entry<String, Map<String, String>> command : commands.entrySet()) {
      this.commands.put(command.getKey().toLowerCase(), new Command(command.getKey(), command.getValue().get("usage")));
    }
    JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(this, new File("plugins", (String)description.get("name")));
    plugin.onEnable();
    return plugin;
  }

  /** Runs a line such as "perks help" as the sender's command; false when no plug-in has it. */
  public boolean dispatchCommand(CommandSender sender, String line)
  {
    String[] words = line.trim().split(" +");
    Command command = this.commands.get(words[0].toLowerCase());
    if (command == null) return false;
    if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
      // Sends the usage as it stands, unlike Bukkit, which puts the label in place of <command>
      // and sends each line on its own.
      sender.sendMessage(command.getUsage());
    }
    return true;
  }

  public void broadcastMessage(String message)
  {
    // Reaches only the players here; Bukkit also shows a broadcast on the console.
    for (Player player : this.players) player.sendMessage(message);
  }

  public PluginManager getPluginManager()
  {
    return this.pluginManager;
  }

  public BukkitScheduler getScheduler()
  {
    return this.scheduler;
  }

  public ConsoleCommandSender getConsoleSender()
  {
    return this.console;
  }

  /**
   * Loads every jar in plugins/, joins the player named first with the permissions named after,
   * runs each line read as that player's command and prints what the player receives.
   */
  public static void main(String[] args) throws Exception
  {
    Server server = new Server();
    for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
      server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
      System.out.println("Enabled " + jar.getName());
    }
    Player player = new Player(args[0], new Location(server.world, 0, 64, 0));
    player.permissions.addAll(Arrays.asList(args).subList(1, args.length));
    server.players.add(player);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      if (!player.performCommand(line)) System.out.println("Unknown command");
      player.messages.forEach(System.out::println);
      player.messages.clear();
    }
  }
}
