/*
 * Mutable settings holder; its initializers give default cooldowns, teleport time and back toggle.
 */
package fox.mods.tpa.config;

public class ConfigData {
    public double cooldown = 30;
    public double teleportTime = 5;
    public boolean backEnabled = true;
    public double backCooldown = 30;
}
