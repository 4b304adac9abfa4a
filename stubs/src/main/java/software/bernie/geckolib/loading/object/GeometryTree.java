// Stand-in for GeckoLib's software.bernie.geckolib.loading.object.GeometryTree: the raw bones of the
// first geometry arranged by parent. A bone whose parent is missing counts as top-level.
package software.bernie.geckolib.loading.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.loading.json.raw.Model;

public record GeometryTree(List<BoneStructure> topLevelBones) {
    public static GeometryTree fromModel(Model model) {
        Model.Bone[] bones = model.minecraftGeometry()[0].bones();
        Map<String, BoneStructure> byName = new HashMap<>();
        for (Model.Bone bone : bones) byName.put(bone.name(), new BoneStructure(bone, new ArrayList<>()));
        List<BoneStructure> top = new ArrayList<>();
        for (Model.Bone bone : bones) {
            BoneStructure parent = bone.parent() == null ? null : byName.get(bone.parent());
            (parent == null ? top : parent.children()).add(byName.get(bone.name()));
        }
        return new GeometryTree(top);
    }

    public record BoneStructure(Model.Bone self, List<BoneStructure> children) {}
}
