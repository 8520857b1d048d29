package ads.results;

public enum AdUnitState {
    READY(10),

    DISPLAYED(20),

    ENDING(30),

    COMPLETED(2),

    EXPIRED(1);

    /**
     * Priority does not follow declaration order: COMPLETED and EXPIRED rank lowest.
     */
    public int priority;

    AdUnitState(int priority) {
        this.priority = priority;
    }
}
