package com.amap.api.overlay;

/**
 * Settings handed to MapDelegate.setMapConfig; the overlays read none of them.
 */
public class MapConfig {
}
