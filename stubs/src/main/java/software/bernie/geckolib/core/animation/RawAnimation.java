// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.RawAnimation: the clips to play in
// order. No keyframes are played here, so a clip played once and a looped one differ in nothing.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    public record Stage(String animationName) {}
}
