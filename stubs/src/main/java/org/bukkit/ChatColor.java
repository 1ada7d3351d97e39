// Stands in for the Bukkit server: chat colours, written as the section sign and a code.
package org.bukkit;

public enum ChatColor
{
  DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

  private final char code;

  ChatColor(char code)
  {
    this.code = code;
  }

  public String toString()
  {
    return "\u00a7" + this.code;
  }
}
