// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationController: each frame its
// handler picks a raw animation, whose first clip is then looked up in the model's animation file.
// No keyframes are played.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoEntity> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation rawAnimation;
    private Animation animation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }
    public void setAnimation(RawAnimation raw) { rawAnimation = raw; }

    public RawAnimation getCurrentRawAnimation() { return rawAnimation; }

    /** The clip playing, or null when stopped or when the animation file lacks it. */
    public Animation getCurrentAnimation() { return animation; }

    /** Stand-in for the frame's processing: asks the handler, then finds the clip in the model's file. */
    public void process(GeoModel<T> model, AnimationState<T> state) {
        state.withController(this);
        if (handler.handle(state) == PlayState.STOP || rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            animation = null;
            return;
        }
        animation = model.getAnimation(animatable, rawAnimation.getAnimationStages().get(0).animationName());
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoEntity> {
        PlayState handle(AnimationState<A> state);
    }
}
