// Stands in for the Bukkit server: a plug-in's config, flat keys read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
  /**
   * Flat keys: a dotted path is one key here, unlike Bukkit's nested sections.
   */
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  /** Reads the file; a file that isn't there gives an empty config. */
  public static FileConfiguration load(File file)
  {
    FileConfiguration config = new FileConfiguration();
    if (file.exists()) {
      try (Reader in = new FileReader(file)) {
        Map<String, Object> values = new Yaml().load(in);
        if (values != null) config.values.putAll(values);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return config;
  }

  public void save(File file)
  {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getParentFile().mkdirs();
    try (Writer out = new FileWriter(file)) {
      new Yaml(options).dump(this.values, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public boolean getBoolean(String path)
  {
    // Gives false for a missing key here; Bukkit first tries its defaults.
    return getBoolean(path, false);
  }

  public boolean getBoolean(String path, boolean def)
  {
    Object value = this.values.get(path);
    return value instanceof Boolean ? (Boolean)value : def;
  }

  public int getInt(String path)
  {
    return getInt(path, 0);
  }

  public int getInt(String path, int def)
  {
    Object value = this.values.get(path);
    return value instanceof Number ? ((Number)value).intValue() : def;
  }

  public void set(String path, Object value)
  {
    this.values.put(path, value);
  }
}
