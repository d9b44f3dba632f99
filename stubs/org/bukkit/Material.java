// Stand-in for Bukkit's Material: the items the plug-in names, and a few ordinary ones to sell.
package org.bukkit;

public enum Material { AIR, STONE, DIRT, DIAMOND, IRON_INGOT, SUNFLOWER, ARROW, NETHER_STAR, BARRIER, LIME_WOOL, RED_WOOL }
