/*
 * Marks overlay types that can be written to an Android Parcel; it adds no members.
 */
package com.amap.api.overlay;

import android.os.Parcelable;

public abstract interface OverlayParcel extends Parcelable {

}
