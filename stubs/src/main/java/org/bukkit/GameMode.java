// Stands in for the Bukkit server: game modes with their numeric values.
package org.bukkit;

public enum GameMode
{
  SURVIVAL(0), CREATIVE(1);

  private final int value;

  GameMode(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }
}
