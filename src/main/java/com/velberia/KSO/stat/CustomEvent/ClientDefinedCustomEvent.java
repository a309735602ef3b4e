package com.velberia.KSO.stat.CustomEvent;

/**
 * A custom event the app registers with KSOStat.setCustomEventCallback.
 */
public interface ClientDefinedCustomEvent {
}
