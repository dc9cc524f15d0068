/*
 * Keeps reusable actors in lists keyed by a name, through one lazily created shared instance.
 * getActor hands out the oldest stored object for the name, building one by reflection when the
 * list is empty. recycle puts an object back, remove takes one out by identity, and freeAll
 * disposes stored Disposable objects and empties the map.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class ActorPool {

	private static ActorPool instance;
	private ObjectMap<String, Array> pool;
	
	private ActorPool(){

		pool = new ObjectMap<String, Array>();
	}
	
	public static ActorPool getInstance(){

		if(instance == null){
			instance = new ActorPool();
		}
		return instance;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> T getActor(String name, Class<T> clazz){

		T t = null;
		try {
			Array array = pool.get(name);
			if(array == null){
				array = new Array();
				pool.put(name, array);
			}

			if(array.size == 0){
				// The class needs a public constructor taking just the name; if it is missing or
				// throws, the exception is printed and null is returned.
				t = clazz.getConstructor(String.class).newInstance(name);
				array.add(t);
			}
			
			// Objects come from the front, so they are handed out in the order they were recycled.
			// The cast is unchecked because lists are keyed by name only.
			t = (T) array.removeIndex(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return t;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public <T> T getActor(String name, TextureAtlas textureAtlas, Class<T> clazz){

		T t = null;
		try {
			Array array = pool.get(name);
			if(array == null){
				array = new Array();
				pool.put(name, array);
			}

			if(array.size == 0){
				t = clazz.getConstructor(String.class, TextureAtlas.class).newInstance(name, textureAtlas);
				array.add(t);
			}

			t = (T) array.removeIndex(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}
	
	public <T> void recycle(String name, T t){
		Array array = pool.get(name);
		if(array == null){
			array = new Array();
			pool.put(name, array);
		}
		
		// No duplicate check: recycling the same object twice stores it twice.
		array.add(t);
	}
	
	/**
	 * Takes t out of the list again when it is back in use without getActor, as after a move
	 * from one parent to another.
	 */
	public <T> void remove(String name, T t){
		Array array = pool.get(name);
		if(array != null){
			array.removeValue(t, true);
		}
	}

	public void freeAll(){
		for (ObjectMap.Entry<String, Array> item : pool.entries()) {
			Array array = item.value;
			for (int i = 0; i < array.size; i++) {
				if(array.get(i) instanceof Disposable){
					((Disposable)(array.get(i))).dispose();
				}
			}
			item.value.clear();
		}
		// Lists are dropped as well; later calls recreate them on demand.
		pool.clear();
	}
}
