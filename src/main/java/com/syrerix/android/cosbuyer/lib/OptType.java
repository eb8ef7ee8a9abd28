/*
 * Operation key constants, each string identical to its field name.
 */
package com.syrerix.android.cosbuyer.lib;

public class OptType {
	/**
	 * These are compile-time String constants, so javac copies their values into any class that
	 * uses them. Changing a value therefore needs those classes rebuilt.
	 */
	public static final String ckTagClass = "ckTagClass"; // 查看活动标签类别名称（列表显示）
	public static final String ckSubtagClass = "ckSubtagClass"; // 查看活动标签子类别显示名称（详细列表）
	public static final String ckKindClass = "ckKindClass"; // 查看活动种类类别名称（列表显示）
	public static final String ckAllBrands = "ckAllBrands"; // 查看全部品牌（首页显示）
	public static final String ckBrandHotel = "ckBrandHotel"; // 查看品牌专区（首页显示） 品牌馆点击区
	public static final String ckMorePd = "ckMorePd"; // 查看所有特惠商品（首页显示）
	public static final String ckOthPdt = "ckOthPdt"; // 查看所有特惠商品（商城点击）
	public static final String ckCsWeb = "ckCsWeb"; // 查看购物网站（商城点击）
	public static final String ckCsPmt = "ckCsPmt"; // 查看代金券（商城点击）
	public static final String ckSendWeibo = "ckSendWeibo"; // 微博分享
	public static final String ckCos = "ckCos"; // 化妆品管家（首页显示）
	public static final String scanBarcode = "scanBarcode"; // 扫描
	public static final String ckPdtAll = "ckPdtAll"; // 全新品
	public static final String ckPdtRankingList = "ckPdtRankingList"; // 总价格排行榜(首页显示)
	public static final String ckPerPdt = "ckPerPdt"; // 查看单品（特惠单品列表）
	public static final String ckPerPdtRankingList = "ckPerPdtRankingList"; // 查看特惠单品排行榜（首页显示）
	public static final String ckPerPmtZone = "ckPerPmtZone"; // 查看代金券专区（首页显示）
	/**
	 * Its comment matches ckPerPmtZone's, but the two strings differ, so they act as separate
	 * keys.
	 */
	public static final String ckPmtZone = "ckPmtZone"; // 查看代金券专区（首页显示）
	public static final String ckOrder = "ckOrder"; // 查看购买的产品（我的管家）
	public static final String ckRecommend = "ckRecommend"; // 推荐好友（我的管家）
	public static final String ckArrivalNotice = "ckArrivalNotice"; // 到货提醒（我的管家）
	public static final String ckSearch = "ckSearch"; // 查看商品搜索（二次搜索）
	public static final String ckHisOrder = "ckHisOrder"; // 历史订单(左选框进)
	public static final String ckCancelOrder = "ckCancelOrder"; // 取消的订单(左选框进)
	public static final String ckSift = "ckSift"; // 查看商品筛选（二次搜索）
	public static final String ckPerRPrice = "ckPerRPrice"; // 查看单品组合优惠 越越买越便宜
	public static final String ckPerNotice = "ckPerNotice"; // 查看单品click到货提醒按钮(个人管家成功关注)
	public static final String ckBrandByAll = "ckBrandByAll"; // 查看全新品 进商品列表
	public static final String ckBrandByClass = "ckBrandByClass"; // 查看全新品类别

	/**
	 * Sits apart from the others but is an ordinary key like the rest.
	 */
	public static final String ckStore = "ckStore"; // 查看全新品，附近商店
}
