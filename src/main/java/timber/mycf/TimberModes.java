/*
 * Holds the string key under which each Timber mode is saved.
 */
package timber.mycf;

public enum TimberModes {
    AXES("MYCFTimberMode"),
    PLAYERS("MYCFTimberModeNever");

    public final String id;

    TimberModes(String id) {
        this.id = id;
    }
}
