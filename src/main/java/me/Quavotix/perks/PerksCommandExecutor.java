/*
 * Handles the /perks command for players with exactly one argument. help, stats and list are open
 * to every player. disable, enable and reload also require perks.Permission. disable and enable
 * flip the config's "enabled" flag and save it; the listener reads that flag on every event, so
 * the change takes effect at once. Non-player senders only get an error.
 */
package me.Quavotix.perks;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PerksCommandExecutor
  implements CommandExecutor
{
  private PerksMain plugin;

  public PerksCommandExecutor(PerksMain plugin)
  {
    this.plugin = plugin;
  }

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if ((sender instanceof Player)) {
      Player player = (Player)sender;
      // Any other argument count does nothing and still returns true.
      if (args.length == 1) {
        if (args[0].equalsIgnoreCase("help")) {
          message(player, "HELP");
          player.sendMessage(ChatColor.GOLD + "/perks help" + ChatColor.GREEN + " displays the help");
          player.sendMessage(ChatColor.GOLD + "/perks reload" + ChatColor.GREEN + " reloads the Files");
          player.sendMessage(ChatColor.GOLD + "/perks stats" + ChatColor.GREEN + " Lists the players perks/powers");
          player.sendMessage(ChatColor.GOLD + "/perks list" + ChatColor.GREEN + " Lists all avaiable perks");
          player.sendMessage(ChatColor.GOLD + "/perks disable" + ChatColor.GREEN + " Disables the plugin and its effects");
          player.sendMessage(ChatColor.GOLD + "/perks enable" + ChatColor.GREEN + " Enables the plugin and its effects");
        }
        if (args[0].equalsIgnoreCase("stats")) {
          ArrayList<String> perks = new ArrayList<String>();
          if (player.hasPermission("perks.All")) {
            // Holders of perks.All are sent back through this command as "perks List", which
            // matches the list case regardless of letter case.
            player.performCommand("perks List");
            return true;
          }
          if (player.hasPermission("perks.ExpArrows")) perks.add("ExpArrows");
          if (player.hasPermission("perks.EnderDamage")) perks.add("EnderDamage");
          if (player.hasPermission("perks.NoFall")) perks.add("NoFall");
          if (player.hasPermission("perks.FireRes")) perks.add("FireRes");
          if (player.hasPermission("perks.HighJump")) perks.add("HighJump");
          if (player.hasPermission("perks.Thor")) perks.add("Thor");
          if (player.hasPermission("perks.NightEffect")) perks.add("NightEffect");
          if (player.hasPermission("perks.SpeedEffect")) perks.add("SpeedEffect");
          if (player.hasPermission("perks.FlyCool")) perks.add("FlyCool");
          if (player.hasPermission("perks.Summon")) perks.add("Summon");
          if (player.hasPermission("perks.SecondChance")) perks.add("SecondChance");
          String str = "";
          // Each name is prefixed with a separator, e.g. Thor and Summon give ", Thor, Summon";
          // with no perks the message is just the prefix.
          for (int i = 0; i < perks.size(); i++)
            str = str + ", " + perks.get(i);
          message(player, str);
        }
        if (args[0].equalsIgnoreCase("list")) {
          message(player, "All perks: ExpArrows, EnderDamage, NoFall, FireRes, HighJump, Thor, NightEffect, SpeedEffect, FlyCool, Summon, SecondChance");
        }
        // help, stats and list are already handled above, so players without perks.Permission stop
        // here silently.
        if (!player.hasPermission("perks.Permission")) {
          return true;
        }
        if (args[0].equalsIgnoreCase("disable")) {
          if (!this.plugin.getConfig().getBoolean("enabled")) {
            message(player, "Perks is already disabled");
          } else {
            // Sets the flag in memory, then saveYamls writes it out.
            this.plugin.getConfig().set("enabled", false);
            this.plugin.saveYamls();
          }
          Bukkit.getServer().broadcastMessage("");
        }

        if (args[0].equalsIgnoreCase("enable")) {
          if (this.plugin.getConfig().getBoolean("enabled")) {
            message(player, "Perks is already enabled");
          } else {
            this.plugin.getConfig().set("enabled", true);
            this.plugin.saveYamls();
          }
        }
        if (args[0].equalsIgnoreCase("reload")) {
          // Delegates to the plugin's reload, then confirms to the player.
          this.plugin.reload();
          message(player, "has been reloaded");
        }
      }
      return true;
    }

    // Returning false lets Bukkit show the command's usage text to the console sender.
    sender.sendMessage("You must be a player!");
    return false;
  }

  /**
   * Sends s to the player with the dark red "[Perks]" prefix and gold text.
   */
  public void message(Player p, String s)
  {
    p.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + s);
  }
}
