// Stands in for the Bukkit server: the order of event handlers; the stand-in has one.
package org.bukkit.event;

public enum EventPriority
{
  NORMAL
}
