// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationState: what a controller's
// handler gets in one frame, and where it sets the animation to play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoEntity> {
    private AnimationController<T> controller;

    public AnimationState(T animatable) {
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
