/* Stand-in for the AMap map core (a map renderer no registry serves): a type the overlay library names only. */
package com.autonavi.amap.mapcore;

public class DPoint {
}
