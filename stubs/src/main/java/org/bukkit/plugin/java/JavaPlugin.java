// Stands in for the Bukkit server: the base of a plug-in's main class, with its commands and its
// config.yml in the data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
  private Server server;
  private File dataFolder;
  private FileConfiguration config;

  /** Called by the server when it loads the plug-in, before onEnable. */
  public void init(Server server, File dataFolder)
  {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public void onEnable()
  {
  }

  public Server getServer()
  {
    return this.server;
  }

  public Command getCommand(String name)
  {
    return this.server.commands.get(name.toLowerCase());
  }

  public FileConfiguration getConfig()
  {
    if (this.config == null) reloadConfig();
    return this.config;
  }

  public void reloadConfig()
  {
    // Bukkit also sets the jar's config.yml as defaults; this stub doesn't.
    this.config = FileConfiguration.load(new File(this.dataFolder, "config.yml"));
  }

  public void saveConfig()
  {
    getConfig().save(new File(this.dataFolder, "config.yml"));
  }

  /** Copies the config.yml in the plug-in's jar to the data folder, unless one is there. */
  public void saveDefaultConfig()
  {
    File file = new File(this.dataFolder, "config.yml");
    if (!file.exists()) {
      this.dataFolder.mkdirs();
      try {
        Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }
}
