/*
 * On resumption, stores the incoming result and calls JsonTreeReader.readObject again with this
 * object, so that call continues from the saved state.
 */
package app.json.internal;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Suspended state of JsonTreeReader.readObject
@qo.f(c = "kotlinx.serialization.json.internal.JsonTreeReader", f = "JsonTreeReader.kt", l = 24, m = "readObject")
public final class ReadObjectContinuation extends qo.d {
  public final JsonTreeReader owner;
  public LinkedHashMap result;
  public String key;
  public JsonTreeReader reader;
  public Object value;
  public ko.c lexer;
  public int state;

  public ReadObjectContinuation(JsonTreeReader owner, qo.a_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object result) {
    value = result;
    // Sets the top bit of state, keeping the lower bits, before readObject is re-entered.
    state |= Integer.MIN_VALUE;
    return JsonTreeReader.readObject(owner, null, this);
  }
}
