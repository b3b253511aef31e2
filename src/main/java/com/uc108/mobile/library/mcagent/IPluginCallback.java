package com.uc108.mobile.library.mcagent;

import org.cocos2dx.plugin.InterfaceAnalytics;

/**
 * What the game activity does for MCAgent once the engine runs: work on the GL thread, the
 * loading dialog, the plugins' readiness and the engine's end.
 */
public interface IPluginCallback {
    /**
     * Queues the runnable on the engine's GL thread.
     */
    void runOnGLThread(Runnable runnable);

    void onShowLoadingDialog();

    void onDestroyLoadingDialog();

    /**
     * mgr is the analytics plugin, passed once the plugins are ready.
     */
    void onPluginReady(InterfaceAnalytics mgr);

    void endCocos();
}
