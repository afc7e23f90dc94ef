/* Stand-in for the Renren Connect SDK's service error (the service can't be had). */
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {
	public RenrenError(String message) {
		super(message);
	}
}
