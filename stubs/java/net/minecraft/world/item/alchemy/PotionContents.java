// Plain stand-in for Minecraft's PotionContents: the potion a stack holds, saved as {potion: id}.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public record PotionContents(Optional<Holder<Potion>> potion) {
	public static final PotionContents EMPTY = new PotionContents(Optional.empty());
	/**
	 * Writes only {potion: id}; Minecraft's codec also reads a bare id and keeps custom colour,
	 * effects and name.
	 */
	public static final Codec<PotionContents> CODEC = new Codec<>() {
		@Override
		public Tag write(PotionContents contents, DynamicOps<?> ops) {
			CompoundTag tag = new CompoundTag();
			contents.potion.ifPresent(potion -> tag.putString("potion", BuiltInRegistries.POTION.getKey(potion.value()).toString()));
			return tag;
		}

		@Override
		public PotionContents read(Tag tag, DynamicOps<?> ops) {
			String id = ((CompoundTag) tag).getStringOr("potion", "");
			return id.isEmpty() ? EMPTY : new PotionContents(Optional.of(BuiltInRegistries.POTION.get(Identifier.parse(id)).orElseThrow()));
		}
	};
	public static final StreamCodec<RegistryFriendlyByteBuf, PotionContents> STREAM_CODEC = new StreamCodec<>();

	public PotionContents(Holder<Potion> potion) {
		this(Optional.of(potion));
	}

	public void applyToLivingEntity(LivingEntity entity, float durationScale) {
		potion.ifPresent(holder -> holder.value().effects().forEach(effect -> entity.addEffect(new MobEffectInstance(
				effect.getEffect(), (int) (effect.getDuration() * durationScale), effect.getAmplifier()), null)));
	}
}
