// Stands in for the Bukkit server: the block at one position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
  private final World world;
  private final int x, y, z;

  public Block(World world, int x, int y, int z)
  {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Material getType()
  {
    // Unset positions read as air here; a Bukkit world holds generated terrain.
    return this.world.blocks.getOrDefault(this.x + "," + this.y + "," + this.z, Material.AIR);
  }

  public void setType(Material type)
  {
    this.world.blocks.put(this.x + "," + this.y + "," + this.z, type);
  }

  public Block getRelative(BlockFace face)
  {
    return new Block(this.world, this.x + face.x, this.y + face.y, this.z + face.z);
  }

  public Location getLocation()
  {
    return new Location(this.world, this.x, this.y, this.z);
  }
}
