// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.RawAnimation: the clips to play in
// order, each played once or looped. No keyframes are played here.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, Animation.LoopType.PLAY_ONCE));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, Animation.LoopType.LOOP));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    public record Stage(String animationName, Animation.LoopType loopType) {}
}
