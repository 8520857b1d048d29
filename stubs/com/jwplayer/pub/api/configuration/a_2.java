// Stand-in for the player SDK's UI config (which of the player's controls are shown): the player's
// config holds one; its control flags are read by no class in the build.
package com.jwplayer.pub.api.configuration;

public class a_2 {
}
