package tcy.log.sdk.model.beans;

/**
 * Result of a ping: the round-trip delay in ms, -1 when the host did not answer.
 */
public class PingInfo {
    /**
     * In ms and never negative, except for the -1 failure value.
     */
    private final long delay;

    public PingInfo(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
