/*
 * Groups goods by discount zone. dtlHash maps a goods id to a dtl record whose derate.zoneId gives
 * its zone. getZoneList and getGoodsOfZoneId both scan that map, one to list the distinct zones
 * and the other to list the goods in a given zone.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ManJian {
	public HashMap<String,dtl>dtlHash=new HashMap<String, dtl>();

	public boolean hashGoodsId(String pdtId){
		return dtlHash.containsKey(pdtId);
	}
	
	public List<String>getZoneList(){
		List<String>zoneList=new ArrayList<String>();
		Set<String>set=dtlHash.keySet();
		Iterator<String>i=set.iterator();
		String goodsId;
		
		dtl d;
		
		while(i.hasNext()){
			goodsId=i.next();
			d=dtlHash.get(goodsId);
			
			// The linear contains check keeps each zone only once; the list follows HashMap
			// iteration order, which is not fixed.
			if(!zoneList.contains(d.derate.zoneId)){
				zoneList.add(d.derate.zoneId);
			}
			
		}
		return zoneList;
	}
	
	public List<String>getGoodsOfZoneId(String zoneId){
		List<String>manJianIdList=new ArrayList<String>();
		Set<String>set=dtlHash.keySet();
		Iterator<String>i=set.iterator();
		String goodsId;
		
		dtl d;
		
		while(i.hasNext()){
			goodsId=i.next();
			d=dtlHash.get(goodsId);
			
			// A null zoneId argument matches no goods, because equals(null) returns false.
			if(d.derate.zoneId.equals(zoneId)){
				if(!manJianIdList.contains(goodsId)){
					manJianIdList.add(goodsId);
				}
			}
			
		}
		return manJianIdList;
	}
	
}
