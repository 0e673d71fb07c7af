// Stand-in for the Bukkit API: what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        // Nothing is checked here, while Bukkit throws InvalidDescriptionException when name,
        // version or main is missing.
        values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return (String) values.get("main");
    }

    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        Object commands = values.get("commands");
        return commands == null ? Collections.<String>emptySet() : ((Map<String, Object>) commands).keySet();
    }
}
