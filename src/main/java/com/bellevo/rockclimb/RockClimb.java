/*
 * Registers the mod's climbing-hold and carabiner blocks and items, one entity type, three sounds
 * and a creative tab through Forge deferred registers, then binds those registers to the mod event
 * bus when the mod is constructed. Each registry entry is a lazy supplier, so a RegistryObject's
 * get() only returns a value after its register has been bound and the registry event has run. The
 * constructor also sets up Network and attaches a game-bus listener that carries the "RockClimb"
 * persistent-data entry from an old player entity to its replacement.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(RockClimb.MODID)
public class RockClimb {
    public static final String MODID = "rockclimb";
    public static final String VERSION = "0.9.29";

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * Each sound's registry path matches the path passed to id(), so "climb_scrape" becomes
     * rockclimb:climb_scrape.
     */
    public static final RegistryObject<SoundEvent> CLIMB_SCRAPE = SOUNDS.register("climb_scrape",
            () -> SoundEvent.m_262824_(id("climb_scrape")));
    public static final RegistryObject<SoundEvent> PANIC_BREATH = SOUNDS.register("panic_breath",
            () -> SoundEvent.m_262824_(id("panic_breath")));
    public static final RegistryObject<SoundEvent> CARABINER_CLICK = SOUNDS.register("carabiner_click",
            () -> SoundEvent.m_262824_(id("carabiner_click")));

    /** The climbing hold block itself. */
    public static final RegistryObject<Block> CLIMBING_HOLD = BLOCKS.register("climbing_hold", () -> new ClimbingHoldBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.0F)
                    .m_60955_()
                    .m_60910_()
                    .m_222994_()
    ));

    /** The entity version of the hold. */
    public static final RegistryObject<EntityType<ClimbingHoldEntity>> CLIMBING_HOLD_ENTITY = ENTITIES.register("climbing_hold",
            () -> EntityType.Builder.<ClimbingHoldEntity>m_20704_(ClimbingHoldEntity::new, MobCategory.MISC)
                    .m_20699_(0.26F, 0.26F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("climbing_hold")
    );

    /**
     * The block, item and entity registries are separate, so "climbing_hold" and "carabiner" can
     * each be reused as a name across them without clashing.
     */
    public static final RegistryObject<Block> CARABINER = BLOCKS.register("carabiner", () -> new CarabinerBlock(
            BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60955_().m_60910_()
    ));
    
    /**
     * One ClimbingHoldItem class backs both hold items, and only the boolean differs: false here,
     * true for the blend-in hold.
     */
    public static final RegistryObject<Item> CLIMBING_HOLD_ITEM = ITEMS.register("climbing_hold",
            () -> new ClimbingHoldItem(new Item.Properties(), false));

    public static final RegistryObject<Item> BLEND_IN_HOLD_ITEM = ITEMS.register("blend_in_hold",
            () -> new ClimbingHoldItem(new Item.Properties(), true));
    
    public static final RegistryObject<Item> CARABINER_ITEM = ITEMS.register("carabiner", 
            () -> new CarabinerItem(new Item.Properties()));

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * The icon and display-item lambdas run when the tab is built, after items are registered, so
     * calling get() inside them is valid; entries appear in the order they are added.
     */
    public static final RegistryObject<CreativeModeTab> CREATIVE_TAB = CREATIVE_TABS.register("tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.rockclimb"))
                    .m_257737_(() -> new ItemStack(CLIMBING_HOLD_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(CARABINER_ITEM.get());
                        output.m_246326_(CLIMBING_HOLD_ITEM.get());
                        output.m_246326_(BLEND_IN_HOLD_ITEM.get());
                    })
                    .m_257652_()
    );

    /**
     * Every deferred register must be bound to the mod event bus here, before registry events
     * fire; without this its RegistryObjects would never be filled.
     */
    public RockClimb(FMLJavaModLoadingContext context) {
        BLOCKS.register(context.getModEventBus());
        ITEMS.register(context.getModEventBus());
        CREATIVE_TABS.register(context.getModEventBus());
        SOUNDS.register(context.getModEventBus());
        ENTITIES.register(context.getModEventBus());
        Network.init();
        // Goes on the Forge game bus rather than the mod bus because PlayerEvent.Clone is a game
        // event, and an instance is registered because the handler is non-static.
        MinecraftForge.EVENT_BUS.register(new ClimbingServerEvents());
    }

    /**
     * For example, id("panic_breath") gives rockclimb:panic_breath.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }

    public static class ClimbingServerEvents {
        @SubscribeEvent
        public void onClone(PlayerEvent.Clone event) {
            // Clone fires when a new player entity replaces an old one, and persistent data is not
            // carried over by itself, so the "RockClimb" entry is put under the same key on the
            // new entity, but only when the check on the original passes.
            if (event.getOriginal().getPersistentData().m_128441_("RockClimb")) {
                event.getEntity().getPersistentData().m_128365_("RockClimb", event.getOriginal().getPersistentData().m_128423_("RockClimb"));
            }
        }
    }
}
