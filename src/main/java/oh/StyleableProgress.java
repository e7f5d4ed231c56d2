/*
 * Lets a progress view take a ProgressStyle after it has been created.
 */
package oh;

import androidx.annotation.NonNull;

public interface StyleableProgress {
  void setStyle(@NonNull ProgressStyle style);
}
