// Stands in for the Bukkit server: the console, which keeps the messages sent to it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender
{
  public final List<String> messages = new ArrayList<String>();

  public void sendMessage(String message)
  {
    this.messages.add(message);
  }
}
