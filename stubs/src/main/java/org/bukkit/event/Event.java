// Stands in for the Bukkit server: an event that the server hands to the listeners; any event
// can be cancelled here.
package org.bukkit.event;

public class Event
{
  private boolean cancelled;

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  public void setCancelled(boolean cancelled)
  {
    this.cancelled = cancelled;
  }
}
