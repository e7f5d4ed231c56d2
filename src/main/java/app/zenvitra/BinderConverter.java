package app.zenvitra;

import android.os.IBinder;

// Service binder converters.
public interface BinderConverter {

  /**
   * Turns a raw binder into a typed interface; callers cast the result.
   */
  Object asInterface(IBinder binder);

}
