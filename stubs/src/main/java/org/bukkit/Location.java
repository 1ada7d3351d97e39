// Stands in for the Bukkit server: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
  public final World world;
  /**
   * Fixed once built, unlike Bukkit's Location, which has setters.
   */
  public final double x, y, z;

  public Location(World world, double x, double y, double z)
  {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld()
  {
    return this.world;
  }

  public double getY()
  {
    return this.y;
  }

  public int getBlockY()
  {
    return (int)Math.floor(this.y);
  }

  public Block getBlock()
  {
    return new Block(this.world, (int)Math.floor(this.x), getBlockY(), (int)Math.floor(this.z));
  }
}
