// Stand-in for the Bukkit API: a snapshot of a sign's four lines.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    public Sign(Block block, String[] lines) {
        super(block);
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the lines into the world; forced, it makes the block a sign again even where it was broken. */
    public boolean update(boolean force) {
        if (!force && getBlock().getLines() == null) {
            return false;
        }
        getBlock().setLines(lines.clone());
        return true;
    }
}
