/*
 * Has only a private constructor, so it can never be instantiated.
 */
package com.norvomex.facebook;

public final class FacebookHelper {
  private FacebookHelper(){}
}
