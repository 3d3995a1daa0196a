// Plain stand-in for NeoForge's mod loader: constructs the mod, registers its subscribers and reads its data.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
	public static final Map<Identifier, LootTable> LOOT_TABLES = new LinkedHashMap<>();
	private static final Gson GSON = new Gson();
	private static RegistryAccess registries;
	private static RecipeManager recipes;

	// A new server level over the loaded game; loads the mod on first use.
	public static ServerLevel newLevel(long seed) {
		load();
		return new ServerLevel(registries, recipes, seed);
	}

	/**
	 * Runs once per JVM, and later calls return the cached registries. Unlike the real loader,
	 * only this mod's own data is read, and of it only enchantment and recipe files and the en_us
	 * language file; tags, loot tables and other data folders are skipped.
	 */
	public static synchronized RegistryAccess load() {
		if (registries != null) {
			return registries;
		}
		try {
			Path root = Path.of(ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI())
					.getParent().getParent();
			String toml = Files.readString(root.resolve("META-INF/neoforge.mods.toml"));
			String modId = quoted(toml, "modId");
			String mixinPackage = json(root.resolve(quoted(toml, "config"))).get("package").getAsString();
			List<Class<?>> classes = modClasses(root, mixinPackage);

			// The loader runs as the client with its integrated server, so every subscriber of the mod is registered.
			IEventBus modBus = BusBuilder.builder().build();
			ModContainer container = new ModContainer();
			for (Class<?> type : classes) {
				if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
					type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
				}
			}
			for (Class<?> type : classes) {
				if (type.isAnnotationPresent(EventBusSubscriber.class) && type.getAnnotation(EventBusSubscriber.class).modid().equals(modId)) {
					NeoForge.EVENT_BUS.register(type);
				}
			}
			modBus.post(new RegisterEvent());

			Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
			List<CustomRecipe> recipeList = new ArrayList<>();
			for (Path file : files(root.resolve("data"))) {
				Path relative = root.resolve("data").relativize(file);
				String name = relative.subpath(2, relative.getNameCount()).toString().replace(File.separatorChar, '/');
				Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), name.replaceAll("\\.json$", ""));
				switch (relative.getName(1).toString()) {
					case "enchantment" -> Registry.register(enchantments, id, enchantment(json(file)));
					case "recipe" -> recipeList.add((CustomRecipe) BuiltInRegistries.RECIPE_SERIALIZER
							.getOptional(Identifier.parse(json(file).get("type").getAsString())).orElseThrow()
							.codec().decode(json(file)));
					default -> { }
				}
			}
			for (Path file : files(root.resolve("assets"))) {
				if (file.toString().endsWith("lang" + File.separator + "en_us.json")) {
					json(file).entrySet().forEach(entry -> Language.getInstance().put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
			registries = new RegistryAccess(Map.of(Registries.ENCHANTMENT, enchantments));
			recipes = new RecipeManager(recipeList);
			CommonHooks.serverRegistries = registries;
			// Only these three loot tables are built and posted through LootTableLoadEvent, each
			// starting empty, whereas the game posts the event for every table with its pools
			// already in place.
			for (String table : List.of("chests/ancient_city", "entities/warden", "chests/simple_dungeon")) {
				LootTable lootTable = new LootTable();
				NeoForge.EVENT_BUS.post(new LootTableLoadEvent(registries, Identifier.parse(table), lootTable));
				LOOT_TABLES.put(Identifier.parse(table), lootTable);
			}
			return registries;
		} catch (ReflectiveOperationException | IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not load the mod", e);
		}
	}

	// Every class under the root except the host's own packages and the mixins, which only Mixin may load.
	private static List<Class<?>> modClasses(Path root, String mixinPackage) throws IOException, ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<>();
		for (Path file : files(root)) {
			String name = root.relativize(file).toString().replace(File.separatorChar, '.');
			if (name.endsWith(".class") && !name.matches("(net\\.minecraft|net\\.neoforged|com\\.mojang)\\..*")
					&& !name.startsWith(mixinPackage + ".")) {
				classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
			}
		}
		return classes;
	}

	private static List<Path> files(Path folder) throws IOException {
		try (Stream<Path> walk = Files.walk(folder)) {
			return walk.filter(Files::isRegularFile).sorted().toList();
		}
	}

	private static JsonObject json(Path file) throws IOException {
		return GSON.fromJson(Files.readString(file), JsonObject.class);
	}

	private static String quoted(String toml, String key) {
		int start = toml.indexOf('"', toml.indexOf(key + " = ")) + 1;
		return toml.substring(start, toml.indexOf('"', start));
	}

	/**
	 * Reads only the description, item sets, weight, levels, costs and anvil cost; slots,
	 * exclusive_set and effects in the file are not read.
	 */
	private static Enchantment enchantment(JsonObject json) {
		JsonObject minCost = json.getAsJsonObject("min_cost");
		JsonObject maxCost = json.getAsJsonObject("max_cost");
		return new Enchantment(
				Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()),
				new Enchantment.EnchantmentDefinition(
						items(json.get("supported_items")),
						json.has("primary_items") ? Optional.of(items(json.get("primary_items"))) : Optional.empty(),
						json.get("weight").getAsInt(),
						json.get("max_level").getAsInt(),
						new Enchantment.Cost(minCost.get("base").getAsInt(), minCost.get("per_level_above_first").getAsInt()),
						new Enchantment.Cost(maxCost.get("base").getAsInt(), maxCost.get("per_level_above_first").getAsInt()),
						json.get("anvil_cost").getAsInt()));
	}

	// An item tag ("#minecraft:arrows", the only tag the host has), one item id, or a list of ids.
	private static HolderSet<Item> items(JsonElement element) {
		if (element.isJsonPrimitive() && element.getAsString().equals("#" + ItemTags.ARROWS.location())) {
			return HolderSet.of(ItemTags.ARROWS.values());
		}
		JsonArray ids = element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
		if (element.isJsonPrimitive()) {
			ids.add(element);
		}
		List<Item> items = new ArrayList<>();
		ids.forEach(id -> items.add(BuiltInRegistries.ITEM.getOptional(Identifier.parse(id.getAsString())).orElseThrow()));
		return HolderSet.of(items);
	}
}
