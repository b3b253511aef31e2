package com.uc108.mobile.basicexperience;

/**
 * Data-lake points. The code sent is fatherEvent + eventID (firstFatherEvent + eventID on the
 * app's first start, when it is set). Timed events (withWasteTime) are opened by one call and
 * closed by the next call of the same type, which sends the time between them.
 */
public enum EventType {
    /**
     * LAUNCH_APP sends 100000 + 1 = 100001, and 110000 + 1 = 110001 on the app's first start.
     */
    LAUNCH_APP("launch_app", true, false, 110000, 100000, 1),
    GAME_CRASH("game_crash", false, false, 0, 100000, 2),

    TCY_DOWNLOAD_START("tcy_download_start", false, false, 120000, 200000, 1),
    TCY_DOWNLOAD_RESULT("tcy_download_result", true, true, 120000, 200000, 2),
    TCY_DOWNLOAD_AVERAGE_SPEED("tcy_download_average_speed", false, false, 120000, 200000, 3),
    /**
     * A firstFatherEvent of 0 means the game download points send 200000 + 11 = 200011 on every
     * start, first or not.
     */
    GAME_DOWNLOAD_START("game_download_start", false, false, 0, 200000, 11),
    GAME_DOWNLOAD_RESULT("game_download_result", true, true, 0, 200000, 12),
    GAME_DOWNLOAD_AVERAGE_SPEED("game_download_average_speed", false, false, 0, 200000, 13),

    /**
     * The unzip points share the father 300000, so their eventIDs 1 to 3 are what keeps each sent
     * code distinct.
     */
    UPZIP_DOWNLOAD_GAME("upzip_download_game", true, true, 0, 300000, 1),
    UPZIP_DOWNLOAD_GAME_DETAIL_COPY("upzip_download_game_detail_copy", true, true, 0, 300000, 2),
    UPZIP_DOWNLOAD_GAME_COPY_MISSING_FILE("upzip_download_game_copy_missing_file", false, false, 0, 300000, 3);

    private final String event;
    /** Stored records of this type are cleared before it is sent, except an open timed start. */
    public final boolean isFirstEvent;
    /** The point is timed: sent only when a second call closes the first. */
    public final boolean withWasteTime;
    /** Father code used on the app's first start; 0 = same as fatherEvent. */
    public final int firstFatherEvent;
    public final int fatherEvent;
    public final int eventID;

    EventType(String event, boolean isFirstEvent, boolean withWasteTime, int firstFatherEvent,
              int fatherEvent, int eventID) {
        this.event = event;
        this.isFirstEvent = isFirstEvent;
        this.withWasteTime = withWasteTime;
        this.firstFatherEvent = firstFatherEvent;
        this.fatherEvent = fatherEvent;
        this.eventID = eventID;
    }

    public String getEvent() {
        return event;
    }
}
