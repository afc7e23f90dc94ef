/*
 * Holds a package-wide, non-final alpha that starts at 0.9.
 */
package com.amap.api.overlay;

/**
 * 全局变量类
 */
public class OverlayConfig {
	static float alpha = 0.9f;
}
