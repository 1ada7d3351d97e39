/*
 * Handles the /perks command for players only: help, stats and list need no permission, while
 * disable, enable and reload require "perks.Permission". Anything other than exactly one argument
 * is ignored. Enable and disable write the "enabled" flag and save it, and the event handlers read
 * that flag on each event.
 */
package me.Quavotix;

import java.util.ArrayList;

import me.Quavotix.perks.PerksMain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PerksCommandExecutor implements CommandExecutor {
	private PerksMain plugin;
	
	public PerksCommandExecutor(PerksMain plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player)sender;
			// Returning true stops Bukkit from printing the command's usage text.
			if (args.length != 1) {
				return true;
			}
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
				// Holders of perks.All get the full list by re-running the command as "perks
				// List", which matches "list" case-insensitively.
				if (player.hasPermission("perks.All")) {
					player.performCommand("perks List");
					return true;
				}
				if (player.hasPermission("perks.ExpArrows")) {
					perks.add("ExpArrows");
				}
				if (player.hasPermission("perks.EnderDamage")) {
					perks.add("EnderDamage");
				}
				if (player.hasPermission("perks.NoFall")) {
					perks.add("NoFall");
				}
				if (player.hasPermission("perks.FireRes")) {
					perks.add("FireRes");
				}
				if (player.hasPermission("perks.HighJump")) {
					perks.add("HighJump");
				}
				if (player.hasPermission("perks.Thor")) {
					perks.add("Thor");
				}
				if (player.hasPermission("perks.NightEffect")) {
					perks.add("NightEffect");
				}
				if (player.hasPermission("perks.SpeedEffect")) {
					perks.add("SpeedEffect");
				}
				if (player.hasPermission("perks.FlyCool")) {
					perks.add("FlyCool");
				}
				if (player.hasPermission("perks.Summon")) {
					perks.add("Summon");
				}
				if (player.hasPermission("perks.SecondChance"))
				{
					perks.add("SecondChance");
				}
				// A separator is added before each name, so Thor and Summon give ", Thor, Summon",
				// and no perks give an empty message.
				String str = "";
				for (int i = 0; i < perks.size(); i++) {
					str = str + ", " + perks.get(i);
				}
				message(player, str);
			}
			if (args[0].equalsIgnoreCase("list")) {
				message(player, "All perks: ExpArrows, EnderDamage, NoFall, FireRes, HighJump, Thor, NightEffect, SpeedEffect, FlyCool, Summon, SecondChance");
			}
			if (player.hasPermission("perks.Permission")) {
				if (args[0].equalsIgnoreCase("disable")) {
					if (!this.plugin.getConfig().getBoolean("enabled")) {
						message(player, "Perks is already disabled");
					} else {
						// The flag is saved through saveYamls, so it stays in effect after a
						// restart.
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
					this.plugin.reload();
					this.plugin.loadYamls();
					message(player, "has been reloaded");
				}
			}
		} else {
			sender.sendMessage("You must be a player!");
			// Console and other non-player senders get false, letting Bukkit show usage.
			return false;
		}
		return true;
	}
	
	public void message(Player p, String s) {
		p.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + s);
	}
}
