// Stand-in for Forge's @Mod annotation; not the real class.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.minecraftforge.api.distmarker.Dist;

/** Marks the mod's main class, built by the loader with a loading context. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** the mod id */
    String value();

    /** Marks a class whose static @SubscribeEvent methods the loader registers on a bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** the mod id */
        String modid() default "";

        /** the bus to join */
        Bus bus() default Bus.FORGE;

        /** the sides it loads on */
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        /** The game (FORGE) bus and the mod's own (MOD) bus. */
        enum Bus { FORGE, MOD }
    }
}
