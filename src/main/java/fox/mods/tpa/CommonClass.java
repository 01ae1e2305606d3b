/*
 * Provides a static init entry point whose body is empty, so calling it has no effect.
 */
package fox.mods.tpa;

public class CommonClass {
    public static void init() {}
}
