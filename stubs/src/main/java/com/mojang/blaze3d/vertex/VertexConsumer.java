// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer: a buffer being drawn into. Nothing is
// drawn here, so it takes no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
