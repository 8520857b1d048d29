package zendanex;

public enum AdUnitState {
    READY(10),
    DISPLAYED(20),
    ENDING(30),
    COMPLETED(2),
    EXPIRED(1);

    /**
     * Priority does not follow declaration order: EXPIRED lowest, ENDING highest.
     */
    public final int priority;

    AdUnitState(int priority) {
        this.priority = priority;
    }
}
