/*
 * Holds one fixed choice of three provider flags plus an update interval, set once in the
 * constructor and read only through getters.
 */
package com.jalterix.attendemployee.location;

/** Which providers LocationTracker asks and how often it updates. */
public class TrackerSettings {

    /**
     * DEFAULT turns on all three providers with an interval of 60 * 1000 = 60000; every field is
     * final, so no holder of this shared constant can change it.
     */
    public static final TrackerSettings DEFAULT = new TrackerSettings(true, true, true, 60 * 1000);

    private final boolean useGPS;
    private final boolean useNetwork;
    private final boolean usePassive;
    /**
     * The constructor does no range check, so a zero or negative interval is stored as given.
     */
    private final long timeBetweenUpdates;

    public TrackerSettings(boolean useGPS, boolean useNetwork, boolean usePassive, long timeBetweenUpdates) {
        this.useGPS = useGPS;
        this.useNetwork = useNetwork;
        this.usePassive = usePassive;
        this.timeBetweenUpdates = timeBetweenUpdates;
    }

    public boolean shouldUseGPS() {
        return useGPS;
    }

    public boolean shouldUseNetwork() {
        return useNetwork;
    }

    public boolean shouldUsePassive() {
        return usePassive;
    }

    public long getTimeBetweenUpdates() {
        return timeBetweenUpdates;
    }
}
