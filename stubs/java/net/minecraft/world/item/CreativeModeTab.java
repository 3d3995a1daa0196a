// Plain stand-in for Minecraft's CreativeModeTab: a title, an icon and contents built from the registries.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
	private final Builder builder;
	private final List<ItemStack> displayItems = new ArrayList<>();
	private final List<ItemStack> searchItems = new ArrayList<>();

	private CreativeModeTab(Builder builder) {
		this.builder = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return builder.title;
	}

	public ItemStack getIconItem() {
		// The supplier is called on every request; Minecraft's tab calls it once and caches the
		// icon stack.
		return builder.icon.get();
	}

	public List<ResourceKey<CreativeModeTab>> getTabsBefore() {
		return builder.tabsBefore;
	}

	public void buildContents(ItemDisplayParameters parameters) {
		displayItems.clear();
		searchItems.clear();
		// Duplicate stacks and counts other than one are simply kept; Minecraft's tab output
		// throws on either.
		builder.generator.accept(parameters, (stack, visibility) -> {
			if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
				displayItems.add(stack);
			}
			if (visibility != TabVisibility.PARENT_TAB_ONLY) {
				searchItems.add(stack);
			}
		});
	}

	public List<ItemStack> getDisplayItems() {
		return displayItems;
	}

	public List<ItemStack> getSearchTabDisplayItems() {
		return searchItems;
	}

	public static final class Builder {
		private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();
		private Component title;
		private Supplier<ItemStack> icon;
		private DisplayItemsGenerator generator;

		@SafeVarargs
		public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
			tabsBefore.addAll(List.of(tabs));
			return this;
		}

		public Builder title(Component title) {
			this.title = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.icon = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.generator = generator;
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}

	public record ItemDisplayParameters(HolderLookup.Provider holders) {
	}

	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS,
		PARENT_TAB_ONLY,
		SEARCH_TAB_ONLY
	}
}
