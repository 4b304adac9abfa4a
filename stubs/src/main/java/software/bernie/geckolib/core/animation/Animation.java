// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.Animation: a clip found in an
// animation file.
package software.bernie.geckolib.core.animation;

public record Animation(String name) {
    public enum LoopType { PLAY_ONCE, LOOP }
}
