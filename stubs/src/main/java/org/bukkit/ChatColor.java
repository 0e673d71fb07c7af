// Stand-in for the Bukkit API: the chat colours the plugin uses, each with Minecraft's colour code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GOLD('6'), RED('c'), GREEN('a'), DARK_AQUA('3');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public char getChar() {
        return code;
    }

    public static ChatColor getByChar(String code) {
        for (ChatColor color : values()) {
            if (color.code == code.charAt(0)) {
                return color;
            }
        }
        return null;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
