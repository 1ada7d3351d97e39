// Stands in for the Bukkit server: the block and item types that the plug-in uses, with their ids.
package org.bukkit;

public enum Material
{
  AIR(0), STONE(1), WOOD_AXE(271), BONE(352);

  private final int id;

  Material(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return this.id;
  }
}
