/*
 * Lazily created singleton that maps actor classes to fixed config records: card ID, name, initial
 * scale, hit length and maximum count on screen. The first getInstance call builds the map and
 * fills it before returning, so callers never see it empty. Lookups go by the exact Class object.
 */
package com.velvaro.box.actor.behavior;

import com.badlogic.gdx.utils.ObjectMap;
import com.velvaro.box.actor.sea.BeibeiSkeletonActor;
import com.velvaro.box.actor.sea.BreadSkeletonActor;
import com.velvaro.box.actor.sea.ButterflyFishActor;
import com.velvaro.box.actor.sea.CoarseSkinDreamActor;
import com.velvaro.box.actor.sea.EarthwormFoodActor;
import com.velvaro.box.actor.sea.FishingRodSkeletonActor;
import com.velvaro.box.actor.sea.HippocampusActor;
import com.velvaro.box.actor.sea.JellyfishActor;
import com.velvaro.box.actor.sea.OctopusActor;
import com.velvaro.box.actor.sea.SardineSkeletonActor;
import com.velvaro.box.actor.sea.SeaTurtleActor;
import com.velvaro.box.actor.sea.SeasnakesActor;
import com.velvaro.box.actor.sea.SharkSkeletonActor;
import com.velvaro.box.actor.sea.StarfishActor;
import com.velvaro.box.actor.sea.SubmarineActor;
import com.velvaro.box.actor.space.Alien1SkeletonActor;
import com.velvaro.box.actor.space.Alien2SkeletonActor;
import com.velvaro.box.actor.space.Alien3SkeletonActor;
import com.velvaro.box.actor.space.VelvaRoAstronaut;
import com.velvaro.box.actor.space.PirateSpaceCraftActor;
import com.velvaro.box.actor.space.Rocket1Actor;
import com.velvaro.box.actor.space.Rocket2Actor;
import com.velvaro.box.actor.space.Rocket3Actor;
import com.velvaro.box.actor.space.SpaceShuttleActor;
import com.velvaro.box.actor.space.SpaceStationActor;
import com.velvaro.box.actor.space.Statelite1Actor;
import com.velvaro.box.actor.space.Statelite2Actor;
import com.velvaro.box.actor.space.UFOActor;

public class ActorConfigDesc
{
    private static ActorConfigDesc instance;

    /**
     * Keyed by exact Class, so a subclass of a registered actor gets null, as does any class not
     * listed.
     */
    private ObjectMap<Class<?>,ActorConfig> configMap;
    
    private ActorConfigDesc()
    {
        configMap = new ObjectMap<Class<?>, ActorConfig>();
    }
    
    public static ActorConfigDesc getInstance()
    {
        if (instance==null)
        {
            instance = new ActorConfigDesc();
            // Filling happens only here, once, right after construction.
            instance.initActorConfig();
        }
        return instance;
    }
    
    /**
     * Returns null for any class not registered in initActorConfig.
     */
    public ActorConfig getActorConfig(Class<?> type)
    {
        return configMap.get(type);
    }
    
    private void initActorConfig()
    {                
        // Arguments are cardID, name, initScale, hitLength, max. The shark entry, for example,
        // means card 11, scale 0.5, hit length 160, and at most 1 on screen.
        configMap.put(BeibeiSkeletonActor.class, new ActorConfig(10,"beibeimonkey_Role", 0.6f,0,1));
        configMap.put(SharkSkeletonActor.class, new ActorConfig(11,"Shark_Role", 0.5f,160,1));
        configMap.put(SardineSkeletonActor.class, new ActorConfig(12,"Sardines_Role", 0.7f,0,4));
        configMap.put(CoarseSkinDreamActor.class, new ActorConfig(13,"CoarseSkinDream_Role", 0.5f,0,5));
        configMap.put(ButterflyFishActor.class, new ActorConfig(14,"TheButterflyFish_Role", 0.5f,0,6));
        configMap.put(HippocampusActor.class, new ActorConfig(15,"hippocampus_Role", 0.5f,0,1));
        configMap.put(JellyfishActor.class, new ActorConfig(16,"Jellyfish_Role", 0.5f,0,1));
        configMap.put(SeaTurtleActor.class, new ActorConfig(17,"SeaTurtles_Role", 0.7f,0,1));
        configMap.put(StarfishActor.class, new ActorConfig(18,"Starfish_Role", 0.9f,0,1));
        configMap.put(OctopusActor.class, new ActorConfig(19,"Octopus_Role", 0.6f,0,1));
        configMap.put(SeasnakesActor.class, new ActorConfig(20,"Seasnakes_Role", 0.5f,0,1));
        configMap.put(SubmarineActor.class, new ActorConfig(21,"Submarine_Role", 0.5f,0,1));
        // Only the shark, earthworm, bread and fishing rod entries have a nonzero hit length;
        // every other entry uses 0.
        configMap.put(EarthwormFoodActor.class, new ActorConfig(22,"Earthworm_Prop", 0.3f,80,2));
        configMap.put(BreadSkeletonActor.class, new ActorConfig(23,"Bread2", 1.4f,80,2));
        configMap.put(FishingRodSkeletonActor.class, new ActorConfig(24,"TheHook_Prop", 0.5f,100,2));
        configMap.put(VelvaRoAstronaut.class, new ActorConfig(25,"VelvaRoAstronaut_Role", 0.6f,0,1));
        configMap.put(Rocket1Actor.class, new ActorConfig(26,"Rocket1_Role", 0.5f,0,1));
        configMap.put(Rocket2Actor.class, new ActorConfig(27,"Rocket2_Role", 0.5f,0,1));
        configMap.put(Rocket3Actor.class, new ActorConfig(28,"Rocket3_Role", 0.5f,0,2));
        configMap.put(Statelite1Actor.class, new ActorConfig(29,"Satellite1_Role", 0.5f,0,2));
        configMap.put(Statelite2Actor.class, new ActorConfig(30,"Satellite2_Role", 0.5f,0,1));
        configMap.put(UFOActor.class, new ActorConfig(31,"UFO_Role", 0.7f,0,3));
        // The three alien entries use the smallest initial scales here, from 0.25 to 0.35.
        configMap.put(Alien1SkeletonActor.class, new ActorConfig(32,"Alien1_Role", 0.25f,0,1));
        configMap.put(Alien2SkeletonActor.class, new ActorConfig(33,"Alien2_Role", 0.3f,0,1));
        configMap.put(Alien3SkeletonActor.class, new ActorConfig(34,"Alien3_Role", 0.35f,0,1));
        configMap.put(SpaceStationActor.class, new ActorConfig(35,"SpaceStation_Role", 0.5f,0,1));
        configMap.put(SpaceShuttleActor.class, new ActorConfig(36,"SpaceShuttle_Role", 0.7f,0,2));
        // Card ID 38 is used here, while the entries above run from 10 to 36.
        configMap.put(PirateSpaceCraftActor.class, new ActorConfig(38,"PirateSpacecraft_Prop", 0.6f,0,3));
    }

    public static class ActorConfig
    {
        /**
         * Stores the arguments unchanged; nothing is checked or clamped.
         */
        public ActorConfig(int cardID, String name, float initScale,int hitLength,int max)
        {
            this.cardID = cardID;
            this.name = name;
            this.initScale = initScale;
            this.hitLength = hitLength;
            this.max=max;
        }
        public int cardID;// 卡片的ID
        public String name;// 名称
        public float initScale;// 初始缩放比
        public int hitLength; //设置碰撞的长度
        public int max; //同屏最大数量
        /**
         * Prints every field, which helps when logging a lookup result.
         */
        @Override
        public String toString()
        {
            return "ActorConfig [cardID=" + cardID + ", name=" + name + ", initScale=" + initScale + ", hitLength=" + hitLength +  ", max=" + max +"]";
        }
        
    }
}
