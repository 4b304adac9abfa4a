// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: a synced value's id and codec.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
