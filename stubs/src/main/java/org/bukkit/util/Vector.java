// Stands in for the Bukkit server: a velocity; the stand-in keeps only its upward part.
package org.bukkit.util;

public class Vector
{
  private double y;

  public double getY()
  {
    return this.y;
  }

  public Vector setY(double y)
  {
    this.y = y;
    return this;
  }
}
