// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (a service that can't be had here).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
