/* Stand-in for the AMap SDK (a map renderer no registry serves): a type the overlay library names only. */
package com.amap.api.maps.model;

public class PolygonOptions {
}
