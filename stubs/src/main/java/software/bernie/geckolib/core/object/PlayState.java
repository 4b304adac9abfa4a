// Stand-in for GeckoLib's software.bernie.geckolib.core.object.PlayState: whether a controller plays on.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
