// Stands in for the Bukkit server: a command that a plug-in names in its plugin.yml.
package org.bukkit.command;

public class Command
{
  private final String name;
  private final String usage;
  private CommandExecutor executor;

  public Command(String name, String usage)
  {
    this.name = name;
    this.usage = usage;
  }

  public String getName()
  {
    return this.name;
  }

  public String getUsage()
  {
    return this.usage;
  }

  public CommandExecutor getExecutor()
  {
    return this.executor;
  }

  public void setExecutor(CommandExecutor executor)
  {
    this.executor = executor;
  }
}
