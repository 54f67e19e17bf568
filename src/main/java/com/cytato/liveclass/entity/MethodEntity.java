/*
 * Records a method name and up to three arguments, then invokes the matching public method on a
 * listener by reflection. Set the name with setmName, append arguments in parameter order with
 * addData, then pass the target to call. findMethod matches the method only by name and argument
 * count, not by argument types.
 */
package com.cytato.liveclass.entity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MethodEntity{

	private String mName;
	private ArrayList<Object> mData;
	
	public MethodEntity() {
		mData = new ArrayList<Object>();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public ArrayList<Object> getmData() {
		return mData;
	}

	public void addData(Object data) {
		this.mData.add(data);
	}
	
	/**
	 * A missing method, or an exception thrown inside the invoked method, is caught, printed and
	 * not passed to the caller.
	 */
	public void call(Object listener) {
	
		try{
			Method method = findMethod(listener.getClass(), mName, mData.size());
			if(mData.size() == 0) {
				method.invoke(listener);
			} else if (mData.size() == 1) {
				method.invoke(listener, mData.get(0));
			} else if (mData.size() == 2) {
				method.invoke(listener, mData.get(0), mData.get(1));
			} else if (mData.size() == 3) {
				method.invoke(listener, mData.get(0), mData.get(1),mData.get(2));	
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();	
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// Looks up a public method by name whose parameter count matches the stored arguments
	private static Method findMethod(Class<?> type, String name, int argCount) throws NoSuchMethodException {
		// getMethods includes inherited public methods but no private ones. Among overloads with
		// the same count, the first one returned wins, and that order is not specified.
		for (Method candidate : type.getMethods()) {
			if (candidate.getName().equals(name) && candidate.getParameterTypes().length == argCount) {
				return candidate;
			}
		}
		throw new NoSuchMethodException(name);
	}

}
