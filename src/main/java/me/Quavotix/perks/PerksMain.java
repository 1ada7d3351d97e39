package me.Quavotix.perks;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of the plug-in, named in plugin.yml. On enable it writes the default config.yml when
 * none is there, registers the perk listener and hands /perks to its executor.
 */
public class PerksMain extends JavaPlugin
{
  public void onEnable()
  {
    // Writes config.yml only when none exists, so values changed on disk survive a restart.
    saveDefaultConfig();
    getServer().getPluginManager().registerEvents(new PerkListener(this), this);
    // getCommand gives null unless plugin.yml names perks.
    getCommand("perks").setExecutor(new PerksCommandExecutor(this));
  }

  /** Writes the config to config.yml. */
  public void saveYamls()
  {
    saveConfig();
  }

  /** Reads config.yml again. */
  public void loadYamls()
  {
    reloadConfig();
  }

  /** Reads config.yml again. */
  public void reload()
  {
    reloadConfig();
  }
}
