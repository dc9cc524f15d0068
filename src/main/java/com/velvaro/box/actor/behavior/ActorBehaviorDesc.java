/*
 * Lazily created singleton that holds per-actor behaviour descriptions parsed from internal JSON
 * files. parseFile reads each top-level entry as an actor: its behaviours, each given a contiguous
 * weight range, and its named sequences of strings. The lookups then read descMap by actor name
 * and return null or false when nothing matches.
 */
package com.velvaro.box.actor.behavior;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class ActorBehaviorDesc {

	private static ActorBehaviorDesc instance;

	/**
	 * Keyed by each top-level JSON entry name; parsing an actor name a second time replaces its
	 * entry.
	 */
	public ObjectMap<String,ActorDesc> descMap = new ObjectMap<String,ActorBehaviorDesc.ActorDesc>();
	public int fileLength;

	private ActorBehaviorDesc() {
	}

	public ActorDesc getActorDesc(String actorName)
	{
		return descMap.get(actorName);
	}
	
	public static ActorBehaviorDesc getInstance() {
		if (instance == null)
			instance = new ActorBehaviorDesc();
		return instance;
	}

	/**
	 * Returns null for a null or empty name, an unknown actor, or a missing or empty sequence.
	 * Otherwise it returns the stored Array itself, so changes the caller makes show up in the
	 * registry.
	 */
	public Array<String> getSequences(String actorName, String sequenceName) {
		if (actorName == null || actorName.equals("") || sequenceName == null
				|| sequenceName.equals("")) {
			return null;
		}
		Array<String> seqStringList = null;
		ActorDesc actorDesc = descMap.get(actorName);
		if (actorDesc == null) {
			return null;
		}
		seqStringList = actorDesc.seq.sequenceMap.get(sequenceName);
		if (seqStringList == null || seqStringList.size == 0) {
			return null;
		}
		return seqStringList;
	}

	/**
	 * True exactly when getSequences would return a non-null list.
	 */
	public boolean isSequenceExist(String actorName, String sequenceName) {
		if (actorName == null || actorName.equals("") || sequenceName == null
				|| sequenceName.equals("")) {
			return false;
		}
		Array<String> seqStringList = null;
		ActorDesc actorDesc = descMap.get(actorName);
		if (actorDesc == null) {
			return false;
		}
		seqStringList = actorDesc.seq.sequenceMap.get(sequenceName);
		if (seqStringList == null || seqStringList.size == 0) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Linear scan that returns the first behaviour whose name matches, so with duplicate names the
	 * first one wins.
	 */
	public Behavior getBehavior(String actorName,String behaviorName)
	{
		ActorDesc actorDesc = descMap.get(actorName);
		if (actorDesc == null)
		{
			return null;
		}
		else
		{
			Behavior behavior = null;
			for (int i = 0; i < actorDesc.behaviors.behaviorArray.size; i++)
			{
				behavior = actorDesc.behaviors.behaviorArray.get(i);
			
				if (behavior.behaviorName.equals(behaviorName))
				{
					return behavior;
				}
			}
		}
		
		return null;
		
		
	}
	

	public void parseFile(String fileName) {
		JsonReader reader = new JsonReader();
		// Top-level children are actor entries; each child name becomes the actor name.
		JsonValue src = reader.parse(Gdx.files.internal(fileName));
		JsonValue jsonItem = null;

		for (int i = 0; i < src.size; i++) {
			jsonItem = src.get(i);
			String name = jsonItem.name;
			ActorDesc actorDesc = new ActorDesc();
			actorDesc.behaviors = new Behaviors(); //actorDesc 行为描述
			
			// Every single-name getString, getFloat or getInt below throws when the key is absent,
			// so each listed field is required in every behaviour.
			JsonValue dataBehavior = jsonItem.get("behaviors");
			actorDesc.behaviors.behaviorArray = new Array<Behavior>();
			for (int j = 0; j < dataBehavior.size; j++) {
				JsonValue jsonBehaviorItem = dataBehavior.get(j);
				Behavior behavior = new Behavior();
				behavior.behaviorName = jsonBehaviorItem.name;
				behavior.bType = jsonBehaviorItem.getString("bType");
				behavior.behaviorDesc =  jsonBehaviorItem.getString("behaviorDesc");
				behavior.anim =  jsonBehaviorItem.getString("anim");
				behavior.sound =  jsonBehaviorItem.getString("sound");
				// A scalar sets moveLineAngle. A two-element array such as [30, 60] sets
				// moveLineAngleRange to (30, 60) instead, and moveLineAngle stays 0.
				if (!jsonBehaviorItem.get("moveLineAngle").isArray()){
					behavior.moveLineAngle =  jsonBehaviorItem.getFloat("moveLineAngle");
				}else {
					behavior.moveLineAngleRange = new Vector2();
					behavior.moveLineAngleRange.x = jsonBehaviorItem.get("moveLineAngle").getFloat(0);
					behavior.moveLineAngleRange.y = jsonBehaviorItem.get("moveLineAngle").getFloat(1);
				}
				
				behavior.arcPoint = new Vector2();
				behavior.arcPoint.x = jsonBehaviorItem.get("arcPoint").getFloat(0);
				behavior.arcPoint.y = jsonBehaviorItem.get("arcPoint").getFloat(1);
				behavior.arcTargetPoint = new Vector2();
				behavior.arcTargetPoint.x = jsonBehaviorItem.get("arcTargetPoint").getFloat(0);
				behavior.arcTargetPoint.y = jsonBehaviorItem.get("arcTargetPoint").getFloat(1);
				behavior.rotDirection =  jsonBehaviorItem.getFloat("rotDirection");
				behavior.rotTagetAngle =  jsonBehaviorItem.getFloat("rotTagetAngle");
				behavior.zRotDirection =  jsonBehaviorItem.getFloat("zRotDirection");
				behavior.scaleTarget = jsonBehaviorItem.getFloat("scaleTarget");
				behavior.speed = jsonBehaviorItem.getFloat("speed");
				behavior.lifeTimer = jsonBehaviorItem.getFloat("lifeTimer");
				behavior.proWeights = jsonBehaviorItem.getInt("proWeights");
				
				behavior.particleName = jsonBehaviorItem.getString("particle");
				// 按权重累加，为每个行为分配连续的权重区间
				actorDesc.behaviors.behaviorTotalWeight += behavior.proWeights;
				// Index j-1 is the previous behaviour because each pass adds exactly one. Weights
				// 3 and 5 give ranges 1..3 and 4..8 with a total of 8; a weight of 0 makes an
				// empty range, max = min - 1.
				if(actorDesc.behaviors.behaviorArray.size > 0)
				{
					behavior.minWeight = actorDesc.behaviors.behaviorArray.get(j-1).maxWeight + 1;
					behavior.maxWeight = behavior.minWeight + behavior.proWeights - 1;
				}else
				{
					behavior.minWeight = 1;
					behavior.maxWeight = behavior.proWeights;
				}
					
				actorDesc.behaviors.behaviorArray.add(behavior);

			}
			// Each child of "seq" is a named array of strings that becomes one sequence list.
			JsonValue dataSequence = jsonItem.get("seq");
			actorDesc.seq = new Sequences();
			actorDesc.seq.sequenceMap = new ObjectMap<String, Array<String>>();
			for (int k = 0; k < dataSequence.size; k++) {
				JsonValue jsonSequenceItem = dataSequence.get(k);
				Array<String> strList = new Array<String>();
				for (int l = 0; l < jsonSequenceItem.size; l++) {
					strList.add(jsonSequenceItem.getString(l));
				}
				actorDesc.seq.sequenceMap.put(jsonSequenceItem.name, strList);
				
			}
			
			// put overwrites any earlier actor with the same name, including one from an earlier
			// parseFile call.
			descMap.put(name, actorDesc);
			
		}

	}

	public static class ActorDesc {
		public String desc;
		public Behaviors behaviors;
		public Sequences seq;

	}

	public static class Behaviors {
		public int behaviorTotalWeight;
		public Array<Behavior> behaviorArray;
		public int behaviorLength;
	}

	public static class Behavior {
		public String behaviorName;
		public String bType;  // 行为类型
		public String behaviorDesc;//动作的描述
		public String anim;//动作的动画描述
		public String sound;//动作的声音描述
		public Vector2 moveLineAngleRange;//move的角度范围
		public float moveLineAngle;//move的角度
		public Vector2 arcPoint;//move的控制点
		public Vector2 arcTargetPoint;//move的目标控制点
		public float rotDirection;//移动的旋转方向
		public float rotTagetAngle;//移动过程中旋转的终点角度
		public float zRotDirection;//Z轴旋转方向
		public float scaleTarget;//移动过程中的缩放目标
		public float speed;
		public float lifeTimer;
		/**
		 * Inclusive range minWeight..maxWeight lies within 1..behaviorTotalWeight of its actor.
		 */
		public int proWeights;
		public int minWeight;
		public int maxWeight;
		public String particleName;
	}

	public static class Sequences {
		public int seqLength;
		public ObjectMap<String, Array<String>> sequenceMap;
	}

}
