// Stands in for the Bukkit server: whoever sends a command, a player or the console.
package org.bukkit.command;

public interface CommandSender
{
  void sendMessage(String message);
}
