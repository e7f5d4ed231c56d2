/*
 * Abstract binder base for HSDP services that only passes its interface descriptor to BaseBinder.
 */
package app.zenvitra;

import remote.BaseBinder;

public abstract class HsdpServiceBase extends BaseBinder {

  public HsdpServiceBase(String descriptor) {
    super(descriptor);
  }
}
