package com.velvaro.box.actor.behavior;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Singleton, created on the first getInstance call, that holds per-actor behaviours and named
 * sequences parsed from JSON.
 */
public class ActorBehaviorDesc {

	private static ActorBehaviorDesc instance;

	/**
	 * Keyed by the top-level JSON member name. Parsing another file with the same actor name
	 * replaces the earlier entry.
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
	 * Returns null, never an empty array, for a null or empty name, an unknown actor, or a missing
	 * or empty sequence.
	 */
	public Array<String> getSequences(String actorName, String sequenName) {
		if (actorName == null || actorName.equals("") || sequenName == null
				|| sequenName.equals("")) {
			return null;
		}
		Array<String> seqStringList = null;
		ActorDesc actorDesc = descMap.get(actorName);
		if (actorDesc == null) {
			return null;
		}
		seqStringList = actorDesc.seq.sequenceMap.get(sequenName);
		if (seqStringList == null || seqStringList.size == 0) {
			return null;
		}
		return seqStringList;
	}

	/**
	 * Applies the same tests as getSequences and is true exactly when that method would return
	 * non-null.
	 */
	public boolean isSequenceExist(String actorName, String sequenName) {
		if (actorName == null || actorName.equals("") || sequenName == null
				|| sequenName.equals("")) {
			return false;
		}
		Array<String> seqStringList = null;
		ActorDesc actorDesc = descMap.get(actorName);
		if (actorDesc == null) {
			return false;
		}
		seqStringList = actorDesc.seq.sequenceMap.get(sequenName);
		if (seqStringList == null || seqStringList.size == 0) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Linear search by name that returns the first match. It returns null for an unknown actor or
	 * behaviour name.
	 */
	public Behavior getBehavior(String actorName,String behaivorName)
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
			
				if (behavior.behaviorName.equals(behaivorName))
				{
					return behavior;
				}
			}
		}
		
		return null;
		
		
	}
	

	/**
	 * Each top-level member is one actor with "behaviors" and "seq" objects. Every behaviour must
	 * carry all the keys read below, because a missing key makes the read throw.
	 */
	public void parseFile(String fileName) {
		JsonReader reader = new JsonReader();
		JsonValue src = reader.parse(Gdx.files.internal(fileName));
		JsonValue jsonItem = null;

		for (int i = 0; i < src.size; i++) {
			jsonItem = src.get(i);
			String name = jsonItem.name;
			ActorDesc actorDesc = new ActorDesc();
			actorDesc.behaviors = new Behaviors(); //actorDesc 行为描述
			
			JsonValue dataBehaivor = jsonItem.get("behaviors");
			actorDesc.behaviors.behaviorArray = new Array<Behavior>();
			for (int j = 0; j < dataBehaivor.size; j++) {
				JsonValue jsonBehaivorItem = dataBehaivor.get(j);
				Behavior loaderChar = new Behavior();
				loaderChar.behaviorName = jsonBehaivorItem.name;
				loaderChar.bType = jsonBehaivorItem.getString("bType");
				loaderChar.behaviorDesc =  jsonBehaivorItem.getString("behaviorDesc");
				loaderChar.anim =  jsonBehaivorItem.getString("anim");
				loaderChar.sound =  jsonBehaivorItem.getString("sound");
				// moveLineAngle is either one number or a two-element [min, max] array. Only the
				// matching field is set, so moveLineAngleRange stays null for a single number.
				if (!jsonBehaivorItem.get("moveLineAngle").isArray()){
					loaderChar.moveLineAngle =  jsonBehaivorItem.getFloat("moveLineAngle");
				}else {
					loaderChar.moveLineAngleRange = new Vector2();
					loaderChar.moveLineAngleRange.x = jsonBehaivorItem.get("moveLineAngle").getFloat(0);
					loaderChar.moveLineAngleRange.y = jsonBehaivorItem.get("moveLineAngle").getFloat(1);
				}
				
				loaderChar.arcPoint = new Vector2();
				loaderChar.arcPoint.x = jsonBehaivorItem.get("arcPoint").getFloat(0);
				loaderChar.arcPoint.y = jsonBehaivorItem.get("arcPoint").getFloat(1);
				loaderChar.arcTargetPoint = new Vector2();
				loaderChar.arcTargetPoint.x = jsonBehaivorItem.get("arcTargetPoint").getFloat(0);
				loaderChar.arcTargetPoint.y = jsonBehaivorItem.get("arcTargetPoint").getFloat(1);
				loaderChar.rotDirection =  jsonBehaivorItem.getFloat("rotDirection");
				loaderChar.rotTagetAngle =  jsonBehaivorItem.getFloat("rotTagetAngle");
				loaderChar.zRotDirection =  jsonBehaivorItem.getFloat("zRotDirection");
				loaderChar.scaleTarget = jsonBehaivorItem.getFloat("scaleTarget");
				loaderChar.speed = jsonBehaivorItem.getFloat("speed");
				loaderChar.lifeTimer = jsonBehaivorItem.getFloat("lifeTimer");
				loaderChar.proWeights = jsonBehaivorItem.getInt("proWeights");
				
				loaderChar.particleName = jsonBehaivorItem.getString("particle");
				// 按权重累加，为每个行为分配连续的权重区间
				actorDesc.behaviors.behaviorTotalWeight += loaderChar.proWeights;
				// Worked example: weights 3, 5 and 2 give ranges 1–3, 4–8 and 9–10 with a total of
				// 10. Every integer from 1 to the total falls in exactly one range. A weight of 0
				// gives maxWeight = minWeight - 1, which is an empty range.
				if(actorDesc.behaviors.behaviorArray.size > 0)
				{
					// j-1 is the previous behaviour because exactly one behaviour is added per
					// iteration.
					loaderChar.minWeight = actorDesc.behaviors.behaviorArray.get(j-1).maxWeight + 1;
					loaderChar.maxWeight = loaderChar.minWeight + loaderChar.proWeights - 1;
				}else
				{
					loaderChar.minWeight = 1;
					loaderChar.maxWeight = loaderChar.proWeights;
				}
					
				actorDesc.behaviors.behaviorArray.add(loaderChar);

			}
			JsonValue dataSequence = jsonItem.get("seq");
			actorDesc.seq = new Sequences();
			actorDesc.seq.sequenceMap = new ObjectMap<String, Array<String>>();
			for (int k = 0; k < dataSequence.size; k++) {
				JsonValue jsonSequenceItem = dataSequence.get(k);
				Array<String> strList = new Array<String>();
				// Sequence entries keep their JSON order.
				for (int l = 0; l < jsonSequenceItem.size; l++) {
					strList.add(jsonSequenceItem.getString(l));
				}
				actorDesc.seq.sequenceMap.put(jsonSequenceItem.name, strList);
				
			}
			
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
