package org.cocos2dx.plugin;

/**
 * Stand-in for cocos2d-x plugin-x's analytics plugin interface (the engine is not served here):
 * the type the engine hands to BusinessUtils.onPluginReady once its plugins are loaded.
 */
public interface InterfaceAnalytics {
}
