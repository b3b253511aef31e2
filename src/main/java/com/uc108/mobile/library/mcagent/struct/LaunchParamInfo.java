package com.uc108.mobile.library.mcagent.struct;

/**
 * How the game was launched, handed to the engine, which reads the fields by name.
 */
public class LaunchParamInfo {
    /**
     * The engine reads these fields by name, so renaming a field or changing its type breaks the
     * launch hand-off.
     */
    public int type;
    public int subtype;
    public int source;
    public int destination;
    /** The launch content (an mlink URI, ...), may be null. */
    public String content;
    /** JSON {"fromPackage": ...}. */
    public String fromApp;

    /**
     * Stores the arguments as given; content and fromApp may be null.
     */
    public LaunchParamInfo(int type, int subtype, int source, int destination, String content, String fromApp) {
        this.type = type;
        this.subtype = subtype;
        this.source = source;
        this.destination = destination;
        this.content = content;
        this.fromApp = fromApp;
    }
}
