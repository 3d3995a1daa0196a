// Plain stand-in for NeoForge's RegisterEvent: posted once on the mod bus; deferred registers fill their registries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Carries no registry key, unlike NeoForge's event.
 */
public class RegisterEvent extends Event {
}
