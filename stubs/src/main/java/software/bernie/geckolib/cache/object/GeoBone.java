// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoBone: a baked bone with its cubes and
// children, its pivot in model pixels and the pose it is given.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/**
 * GeckoLib's GeoBone is built with its parent bone and more settings; this stub takes only a name
 * and keeps no link to its parent.
 */
public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private float pivotX, pivotY, pivotZ, posX, posY, posZ, rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden, childrenHidden;

    public GeoBone(String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public void setPivotX(float value) { pivotX = value; }
    public void setPivotY(float value) { pivotY = value; }
    public void setPivotZ(float value) { pivotZ = value; }

    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosX(float value) { posX = value; }
    @Override public void setPosY(float value) { posY = value; }
    @Override public void setPosZ(float value) { posZ = value; }

    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float value) { rotX = value; }
    @Override public void setRotY(float value) { rotY = value; }
    @Override public void setRotZ(float value) { rotZ = value; }

    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float value) { scaleX = value; }
    @Override public void setScaleY(float value) { scaleY = value; }
    @Override public void setScaleZ(float value) { scaleZ = value; }

    public boolean isHidden() { return hidden; }
    public boolean isHidingChildren() { return childrenHidden; }
    public void setHidden(boolean value) { hidden = value; }
    public void setChildrenHidden(boolean value) { childrenHidden = value; }
}
