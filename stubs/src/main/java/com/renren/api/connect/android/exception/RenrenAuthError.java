/* Stand-in for the Renren Connect SDK's sign-in error (the service can't be had). */
package com.renren.api.connect.android.exception;

public class RenrenAuthError extends RuntimeException {
}
