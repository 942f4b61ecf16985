/*
 * Holds one order as strings plus an address map and a goods list, each with a getter and setter.
 * Java serialization writes the whole object graph. The map and list objects stored here must
 * therefore be serializable too, as OrderGoodsDetailEntity is.
 */
package com.valnofen.alliance.my.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一个订单的详情：订单号、状态、时间、收货人、金额、运费、留言、商家信息和商品，从订单列表带到订单详情页。
 */
public class OrderDetailEntity implements Serializable {

	private String orderId;
	private String orderNum;
	private String orderStatus;
	private String orderTime;
	private String recvName;
	private String recvTel;
	private String recvAddress;
	/**
	 * Amounts stay as text, so goodsAmount and shippingFee must be parsed before they are added
	 * together.
	 */
	private String goodsAmount;
	private String shippingFee;
	private String postscript;
	/**
	 * Only the Map interface is declared. A non-serializable map stored here makes serializing the
	 * whole entity fail with NotSerializableException.
	 */
	private Map<String, String> addressInfo;
	/**
	 * The setter stores the list it is given, so later changes by the caller show up here.
	 */
	private List<OrderGoodsDetailEntity> goodsList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getRecvName() {
		return recvName;
	}

	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}

	public String getRecvTel() {
		return recvTel;
	}

	public void setRecvTel(String recvTel) {
		this.recvTel = recvTel;
	}

	public String getRecvAddress() {
		return recvAddress;
	}

	public void setRecvAddress(String recvAddress) {
		this.recvAddress = recvAddress;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	/**
	 * Returns the stored map itself, so changes made through it alter this entity.
	 */
	public Map<String, String> getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(Map<String, String> addressInfo) {
		this.addressInfo = addressInfo;
	}

	public List<OrderGoodsDetailEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodsDetailEntity> goodsList) {
		this.goodsList = goodsList;
	}
}
