// Plain stand-in for Minecraft's LivingEntity: health, hurt immunity, effects and attributes.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
	public int invulnerableTime;
	private float health;
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

	protected LivingEntity(Level level, double width, double height, float health) {
		super(level, width, height);
		this.health = health;
	}

	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) {
			invulnerableTime--;
		}
	}

	public float getHealth() {
		return health;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0.0F;
	}

	// A hit is ignored while the entity is still immune from the last one.
	public boolean hurt(DamageSource source, float amount) {
		if (!isAlive() || invulnerableTime > 0) {
			return false;
		}
		LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
		if (event.isCanceled()) {
			return false;
		}
		// Ten ticks of full immunity; Minecraft sets twenty and still applies any excess over the
		// last hit during the first ten.
		invulnerableTime = 10;
		health = Math.max(0.0F, health - event.getAmount());
		if (health <= 0.0F) {
			// Removed at once; Minecraft first runs death handling and a short death animation.
			discard();
		}
		return true;
	}

	public void thunderHit(ServerLevel level, LightningBolt lightning) {
		hurt(level.damageSources().lightningBolt(), 5.0F);
	}

	public boolean addEffect(MobEffectInstance effect, Entity source) {
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public MobEffectInstance getEffect(MobEffect effect) {
		return effects.get(effect);
	}

	public Map<MobEffect, MobEffectInstance> getActiveEffects() {
		return effects;
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, AttributeInstance::new);
	}

	public double getAttributeValue(Attribute attribute) {
		return getAttribute(attribute).getValue();
	}
}
