/*
 * A server base address, an empty namespace and a page size of 18, shared as interface constants.
 */
package net.dravator.base.web;

public interface WebAccessUrl {
	static final String SERVER_URL  = "http://api.media.example:8002";
	static final String NAME_SPACE  = "";
	static final int PAGESIZE  = 18;
}
