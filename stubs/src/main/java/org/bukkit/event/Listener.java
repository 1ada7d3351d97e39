// Stands in for the Bukkit server: a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener
{
}
