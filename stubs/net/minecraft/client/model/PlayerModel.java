// Stand-in for Minecraft 1.20.1's PlayerModel; not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player model's 12 parts. */
public class PlayerModel<T extends LivingEntity> {
    /** head */
    public final ModelPart f_102808_ = new ModelPart();
    /** hat */
    public final ModelPart f_102809_ = new ModelPart();
    /** body */
    public final ModelPart f_102810_ = new ModelPart();
    /** jacket */
    public final ModelPart f_103378_ = new ModelPart();
    /** leftArm */
    public final ModelPart f_102812_ = new ModelPart();
    /** rightArm */
    public final ModelPart f_102811_ = new ModelPart();
    /** leftSleeve */
    public final ModelPart f_103374_ = new ModelPart();
    /** rightSleeve */
    public final ModelPart f_103375_ = new ModelPart();
    /** leftLeg */
    public final ModelPart f_102814_ = new ModelPart();
    /** rightLeg */
    public final ModelPart f_102813_ = new ModelPart();
    /** leftPants */
    public final ModelPart f_103376_ = new ModelPart();
    /** rightPants */
    public final ModelPart f_103377_ = new ModelPart();
}
