// Stand-in for the Unity LevelPlay (ironSource) mediation ad info (the SDK is not served by a
// registry).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
