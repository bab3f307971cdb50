/*
 * toString shows all six fields, with null and zero for any never set.
 */
package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK's order (billing service, not rebuilt): the fields the game sets.
 */
public class OrderInfo {
	private String cpOrderID;
	private String goodsName;
	private int count;
	private double amount;
	private String goodsID;
	private String extrasParams;

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	@Override
	public String toString() {
		return "{cpOrderID=" + cpOrderID + ", goodsName=" + goodsName + ", count=" + count + ", amount=" + amount
				+ ", goodsID=" + goodsID + ", extrasParams=" + extrasParams + "}";
	}
}
