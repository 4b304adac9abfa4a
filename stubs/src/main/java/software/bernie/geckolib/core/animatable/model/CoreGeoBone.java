// Stand-in for GeckoLib's software.bernie.geckolib.core.animatable.model.CoreGeoBone: a bone's name and
// pose: position in model pixels, rotation in radians, scale.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getPosX();
    float getPosY();
    float getPosZ();
    void setPosX(float value);
    void setPosY(float value);
    void setPosZ(float value);

    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float value);
    void setRotY(float value);
    void setRotZ(float value);

    float getScaleX();
    float getScaleY();
    float getScaleZ();
    void setScaleX(float value);
    void setScaleY(float value);
    void setScaleZ(float value);
}
