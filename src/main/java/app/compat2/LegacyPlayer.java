/*
 * Declares a deprecated subclass of BasePlayer that adds no members of its own.
 */
package app.compat2;

import core.BasePlayer;

@Deprecated
public class LegacyPlayer extends BasePlayer
{

}
