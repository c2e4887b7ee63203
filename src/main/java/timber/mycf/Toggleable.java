package timber.mycf;

public interface Toggleable {
    boolean getTimberMode$mycftimber();
    void setTimberMode$mycftimber(boolean toggle);

    /**
     * Toggles the current Timber mode for this object.
     *
     * @return the mode after toggling
     */
    default boolean toggleMode$mycftimber(){
        // Reads the value back after setting, so the result is whatever the setter stored.
        setTimberMode$mycftimber(!getTimberMode$mycftimber());
        return getTimberMode$mycftimber();
    }

}
