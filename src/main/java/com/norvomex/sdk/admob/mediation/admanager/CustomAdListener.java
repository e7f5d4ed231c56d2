/*
 * Declares an empty class with no fields or methods.
 */
package com.norvomex.sdk.admob.mediation.admanager;

public class CustomAdListener {
}
