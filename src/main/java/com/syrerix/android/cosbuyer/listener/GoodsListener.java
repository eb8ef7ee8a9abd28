package com.syrerix.android.cosbuyer.listener;

/**
 * 跳转商品详情的业务流程 1.区分本店还是他店，本店直接跳，他店需要选择商店 2.扫描返回新增进入商品详情标志
 * 
 * 
 */
public abstract class GoodsListener {

	/**
	 * @param type
	 *            0.他店 1.本店购物中 2本店单品 3.本店多品
	 */
	public abstract void DownClick(int type);

}
