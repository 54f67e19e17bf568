package com.cytato.scribble;

import com.cytato.scribble.utils.StrokeType;

/**
 * @类名: Pen
 * @类描述: 描述笔的模型
 */
public class Pen {

	/** 笔颜色 */
	int color;
	/** 笔画类型 */
	StrokeType type;
	/** 笔画粗细 */
	int roughness;

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(StrokeType type) {
		this.type = type;
	}

	/**
	 * @return the rude
	 */
	public int getRoughness() {
		return roughness;
	}

	/**
	 * @param rude
	 *            the rude to set
	 */
	public void setRoughness(int rude) {
		this.roughness = rude;
	}

	/**
	 * @return the type
	 */
	public StrokeType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Pen{color=" + color + ", type=" + type + ", rude=" + roughness + "}";
	}

}
