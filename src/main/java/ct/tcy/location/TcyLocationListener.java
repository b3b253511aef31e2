package ct.tcy.location;

/**
 * Receives fixes on the main thread until it is removed with
 * {@link TcyLocationManager#removeTcyLocationListener}.
 */
public interface TcyLocationListener {

    /**
     * Runs on a delivery-pool thread, once per registration; register again for another fix.
     */
    void onLocationChanged(TcyLocation location);
}
