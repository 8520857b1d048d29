// Stand-in for the player SDK's player configuration (the setup a player is built from).
package com.jwplayer.pub.api.configuration;

public class PlayerConfig {
}
