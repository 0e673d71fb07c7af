// Stand-in for the Bukkit API: the stand-in server keeps every chunk loaded.
package org.bukkit;

public class Chunk {
    public boolean isLoaded() {
        return true;
    }
}
