/* Stand-in for Google Play services' GoogleApiClient: the app only declares fields of this type, so it is empty. */
package com.google.android.gms.common.api;

/**
 * This is an empty interface here, while Play services declares GoogleApiClient as an abstract
 * class with connect and disconnect.
 */
public interface GoogleApiClient {
}
