// Stand-in for the Bukkit API: the settings of a YAML file, read and written by JavaPlugin.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<String, Object> values) {
        super(values == null ? new LinkedHashMap<String, Object>() : values);
    }
}
