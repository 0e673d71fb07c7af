// Stand-in for the Bukkit API: a block is a sign while it holds four lines, and air otherwise.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;

public class Block {
    private final Location location;
    private String[] lines;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public Chunk getChunk() {
        return new Chunk();
    }

    /** A snapshot: later changes to the block do not reach it, nor its changes the block before update. */
    public BlockState getState() {
        return lines == null ? new BlockState(this) : new Sign(this, lines.clone());
    }

    public String[] getLines() {
        return lines;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }
}
