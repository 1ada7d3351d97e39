// Stands in for the Bukkit server: the game's own wolf, which keeps what the plug-in sets.
package net.minecraft.server;

public class EntityWolf
{
  /** The flag that d(boolean) sets. */
  public boolean d;
  public boolean tamed;
  public String ownerName;

  public void d(boolean flag)
  {
    this.d = flag;
  }

  public void setTamed(boolean tamed)
  {
    this.tamed = tamed;
  }

  public void setOwnerName(String ownerName)
  {
    this.ownerName = ownerName;
  }
}
