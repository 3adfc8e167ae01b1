package com.unity3d.player;

/**
 * Stand-in for the Unity engine's lifecycle callback interface: the activity hands itself to UnityPlayer.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
