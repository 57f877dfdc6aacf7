/*
 * Spawns configured creatures and recognises them afterwards. spawn looks the id up in the
 * registry, creates the base entity and stamps it with the plugin's creature key holding the
 * definition id. isCreature and creatureId read that tag back, and this is how the command and the
 * natural spawner count and remove Bestiary entities.
 */
package net.jallavik.bestiary.service;

import java.util.Optional;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.jallavik.bestiary.ParagonBestiary;
import net.jallavik.bestiary.model.CreatureDefinition;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.persistence.PersistentDataType;

public final class CreatureService {
    private final ParagonBestiary plugin;
    private final CreatureRegistry registry;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    public CreatureService(ParagonBestiary plugin, CreatureRegistry registry) {
        this.plugin = plugin;
        this.registry = registry;
    }

    public Optional<LivingEntity> spawn(String id, Location location) {
        // Empty for an unknown id or a disabled definition, and no entity is created in either
        // case.
        return registry.find(id)
            .filter(CreatureDefinition::enabled)
            .map(definition -> {
                // base-entity must name a living entity type, because the spawned entity is cast
                // to LivingEntity.
                LivingEntity entity = (LivingEntity) location.getWorld().spawnEntity(
                    location,
                    definition.baseEntity()
                );

                // Tag the entity so it can be recognised as a Bestiary creature later.
                entity.getPersistentDataContainer().set(
                    plugin.creatureKey(),
                    PersistentDataType.STRING,
                    definition.id()
                );

                // The display name is parsed as MiniMessage; it is set but not forced to show at
                // all times.
                entity.customName(miniMessage.deserialize(definition.displayName()));
                entity.setCustomNameVisible(false);

                // The maximum is set first, so setHealth with the same value stays within it;
                // types without the attribute keep their default health.
                var maxHealth = entity.getAttribute(Attribute.MAX_HEALTH);

                if (maxHealth != null) {
                    maxHealth.setBaseValue(definition.health());
                    entity.setHealth(definition.health());
                }

                var damage = entity.getAttribute(Attribute.ATTACK_DAMAGE);

                // A non-positive attack-damage, or a type without the attribute, keeps the type's
                // own attack value.
                if (damage != null && definition.attackDamage() > 0D) {
                    damage.setBaseValue(definition.attackDamage());
                }

                // Lets the server despawn these creatures when no player is near, as it does with
                // ordinary mobs.
                entity.setRemoveWhenFarAway(true);
                return entity;
            });
    }

    public boolean isCreature(Entity entity) {
        return entity.getPersistentDataContainer().has(plugin.creatureKey(), PersistentDataType.STRING);
    }

    /**
     * Returns null for untagged entities, and callers treat null as not a creature.
     */
    public String creatureId(Entity entity) {
        return entity.getPersistentDataContainer().get(plugin.creatureKey(), PersistentDataType.STRING);
    }
}
