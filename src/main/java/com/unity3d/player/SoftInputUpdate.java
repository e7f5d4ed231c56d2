/*
 * Applies one soft-keyboard update to the player: activation calls a player accessor, otherwise a
 * non-null string goes to native code.
 */
package com.unity3d.player;

final class SoftInputUpdate extends UnityPlayer.d_2 {
  final UnityPlayer player;
  final boolean activate;
  final String inputString;
  final int state;

  SoftInputUpdate(UnityPlayer player, boolean activate, String inputString, int state) {
    // d_2 is an inner class of UnityPlayer, so it needs the enclosing instance
    player.super((byte) 0);
    this.player = player;
    this.activate = activate;
    this.inputString = inputString;
    this.state = state;
  }

  @Override
  public final void a() {
    if (activate) {
      UnityPlayer.access$8300(player);
    } else if (inputString != null) {
      player.nativeSetInputString(inputString);
    }

    // Checked separately, so state 1 reports a close whether or not activate was set.
    if (state == 1) {
      player.nativeSoftInputClosed();
    }
  }
}
