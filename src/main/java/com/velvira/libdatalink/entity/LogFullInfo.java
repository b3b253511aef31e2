package com.velvira.libdatalink.entity;

/**
 * A recorded event as stored and uploaded: the event itself, the session/device envelope, and its
 * index and id within the session.
 */
public class LogFullInfo {

    /**
     * The event's index within its session.
     */
    private long eventIdx;
    /**
     * The event's id within its session.
     */
    private String msgUuid;
    private LogInfo logInfo;
    /**
     * The session and device envelope the event is stored and uploaded with.
     */
    private GlobalInfo globalInfo;

    public long getEventIdx() {
        return eventIdx;
    }

    public void setEventIdx(long eventIdx) {
        this.eventIdx = eventIdx;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public LogInfo getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(LogInfo logInfo) {
        this.logInfo = logInfo;
    }

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }
}
