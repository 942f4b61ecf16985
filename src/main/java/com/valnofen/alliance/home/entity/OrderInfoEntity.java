/*
 * Collects a placed order's fields as strings, set one by one. There are no getters, so nothing in
 * this class hands the values back.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * 下单后的订单信息：订单号、商品、数量、价格、运费、合计、收货人、电话、地址和留言。
 */
public class OrderInfoEntity implements Serializable {

	/**
	 * order_id and order_sn are stored as two separate strings.
	 */
	private String order_id;
	private String order_sn;
	private String goodsImg;
	private String goodsName;
	/**
	 * Quantities, prices, fees and the total are text, so any arithmetic on them needs parsing
	 * first.
	 */
	private String goodsNum;
	private String goodsPrice;
	private String shipping_fee;
	private String total;
	private String userName;
	private String userPhone;
	private String addressCon;
	private String rematrk;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setAddressCon(String addressCon) {
		this.addressCon = addressCon;
	}

	public void setRematrk(String rematrk) {
		this.rematrk = rematrk;
	}
}
