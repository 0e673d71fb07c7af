// Stand-in for Vault: the class whose presence tells that Vault is installed.
package net.milkbowl.vault;

public class Vault {
}
