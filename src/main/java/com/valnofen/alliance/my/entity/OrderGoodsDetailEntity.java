/*
 * Holds one ordered item as strings with getters and setters, except allowComment, which has a
 * setter only.
 */
package com.valnofen.alliance.my.entity;

import java.io.Serializable;

/**
 * 订单里的一件商品：图片、名称、数量、价格、积分、兑换码、状态、付款状态、快递单号、能否评价。
 */
public class OrderGoodsDetailEntity implements Serializable {

	private String goodsId;
	private String goodsImg;
	private String goodsName;
	private String goodsNum;
	/**
	 * Count and price are text, so they must be parsed before any multiplication.
	 */
	private String goodsPrice;
	/**
	 * integral, state and payStatus are strings, so comparisons against status codes must use
	 * string equality, not ==.
	 */
	private String integral;
	private String code;
	private String state;
	private String payStatus;
	private String expressNo;
	/**
	 * Only a setter exists, and nothing in this class reads allowComment back.
	 */
	private String allowComment;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public void setAllowComment(String allowComment) {
		this.allowComment = allowComment;
	}
}
