// Stand-in for Forge's DeferredRegister; not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** A mod's entries for one registry, registered in order when that registry is filled. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private record Entry<I>(RegistryObject<I> object, Supplier<? extends I> supplier) {
    }

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    /** create, for a Forge registry */
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    /** create, for a registry key */
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /** register: an entry made by the supplier when the registry is filled */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        // Duplicate names are not checked here, unlike Forge; ForgeRegistry.register rejects the
        // second one when the registry is filled.
        entries.add(new Entry<>(object, supplier));
        return object;
    }

    /** register: listens for RegisterEvent on the mod bus */
    public void register(IEventBus bus) { bus.register(this); }

    /** on this register's RegisterEvent: makes, registers and resolves every entry in order */
    @SubscribeEvent
    public void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        for (Entry<? extends T> entry : entries) add(entry);
    }

    private <I extends T> void add(Entry<I> entry) {
        // An entry resolved by an earlier load keeps its value (the registries outlive a host).
        if (entry.object.value != null) return;
        I value = entry.supplier.get();
        ForgeRegistry.of(key).register(entry.object.id, value);
        entry.object.value = value;
    }
}
