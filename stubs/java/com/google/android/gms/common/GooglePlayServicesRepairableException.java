// Stand-in for Google Play services' GooglePlayServicesRepairableException (a service that can't be had here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
