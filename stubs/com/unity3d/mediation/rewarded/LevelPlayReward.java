// Stand-in for the Unity LevelPlay (ironSource) mediation reward (the SDK is not served by a
// registry).
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
