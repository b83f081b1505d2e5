/*
 * Reconciles the stored areas and equipment with supplied lists, and builds a tree of areas
 * holding their equipment. Each sync method loads every stored record through its access object
 * and indexes both sides by id in hash maps. Incoming records are sorted into new and changed ones
 * by a field-by-field comparison, and stored ids missing from the input are collected for
 * deletion. The writes then run in a fixed order: changes, then additions, then deletions.
 * getAreaEquTree links areas to their parents by parentId, hangs each equipment record on its
 * area, and returns the areas that have no parent.
 */
package com.briratra.common.dcaccess.impl;

import com.briratra.common.dcaccess.DCAccessFactory;
import com.briratra.common.dcaccess.IAreaInfoAccess;
import com.briratra.common.dcaccess.IEquAccess;
import com.briratra.common.dcaccess.model.EOvtAreaInfo;
import com.briratra.common.dcaccess.model.OvtAreaInfo;
import com.briratra.common.dcaccess.model.OvtEqu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSync {

	/**
	 * Every stored area whose id is absent from areaList is deleted, so an empty list removes all
	 * stored areas.
	 */
	public void syncAreas(List<OvtAreaInfo> areaList){
		//同步的原则
		//1、以主键ID为索引来进行同步
		//2、找出新添加的、修改的、删除的数据，进行操作
		IAreaInfoAccess areaAccess = DCAccessFactory.getInstance()
		.getAreaAccess();
		List<OvtAreaInfo> existAreaList = areaAccess.findAllAreas();
		Map<Integer,OvtAreaInfo> existAreasMap = new HashMap<Integer,OvtAreaInfo>();
		List<OvtAreaInfo> newAreaList = new ArrayList<OvtAreaInfo>();
		List<Integer> deletedAreaList = new ArrayList<Integer>();
		List<OvtAreaInfo> modifiedAreaList = new ArrayList<OvtAreaInfo>();
		// The incoming records are indexed by id so that the deletion pass can test membership by
		// map lookup instead of scanning areaList.
		Map<Integer,OvtAreaInfo> syncAreaMap = new HashMap<Integer,OvtAreaInfo>();
		for(int i=0;i<existAreaList.size();i++){
			OvtAreaInfo area = existAreaList.get(i);
			existAreasMap.put(area.getId(), area);
		}
		for(int i=0;i<areaList.size();i++){
			OvtAreaInfo area = areaList.get(i);
			syncAreaMap.put(area.getId(), area);
		}
		for(int i=0;i<areaList.size();i++){
			OvtAreaInfo area = areaList.get(i);
			if(!existAreasMap.containsKey(area.getId())){
				newAreaList.add(area);
			}else{
				// A record counts as modified when any compared field differs. For example, id 5
				// stored with one name and supplied with another is sent to modifyArea.
				if(!isEqualArea(area, existAreasMap.get(area.getId()))){
					modifiedAreaList.add(area);
				}
			}
		}
		for(int i=0;i<existAreaList.size();i++){
			OvtAreaInfo area = existAreaList.get(i);
			if(!syncAreaMap.containsKey(area.getId())){
				deletedAreaList.add(Integer.valueOf(area.getId()));
			}
		}
		for(int i=0;i<modifiedAreaList.size();i++){
			OvtAreaInfo area = modifiedAreaList.get(i);
			areaAccess.modifyArea(area);
		}
		for(int i=0;i<newAreaList.size();i++){
			OvtAreaInfo area = newAreaList.get(i);
			// The record's own id is passed as the second argument, so the added area keeps the id
			// it arrived with.
			areaAccess.addArea(area,Integer.valueOf(area.getId()));
		}
		for(int i=0;i<deletedAreaList.size();i++){
			// deleteArea takes a Long, so the collected int id is widened, for example 7 becomes
			// 7L.
			areaAccess.deleteArea(new Long(deletedAreaList.get(i).intValue()));
		}
	}
	/**
	 * Follows the same steps as syncAreas but keys records by their String id. An empty equList
	 * deletes every stored equipment record.
	 */
	public void syncEqu(List<OvtEqu> equList){
		//同步的原则
		//1、以主键ID为索引来进行同步
		//2、找出新添加的、修改的、删除的数据，进行操作
		IEquAccess equAccess = DCAccessFactory.getInstance()
		.getEqueAccess();
		List<OvtEqu> existEquList = equAccess.findAllEqus();
		List<OvtEqu> newEquList = new ArrayList<OvtEqu>();
		List<String> deletedEquList = new ArrayList<String>();
		List<OvtEqu> modifiedEquList = new ArrayList<OvtEqu>();
		Map<String,OvtEqu> existEquMap = new HashMap<String,OvtEqu>();
		Map<String,OvtEqu> syncEquMap = new HashMap<String,OvtEqu>();
		for(int i=0;i<existEquList.size();i++){
			OvtEqu equ = existEquList.get(i);
			existEquMap.put(equ.getId(), equ);
		}
		for(int i=0;i<equList.size();i++){
			OvtEqu equ = equList.get(i);
			syncEquMap.put(equ.getId(), equ);
		}
		for(int i=0;i<equList.size();i++){
			OvtEqu equ = equList.get(i);
			if(!existEquMap.containsKey(equ.getId())){
				newEquList.add(equ);
			}else{
				if(!isEqualEqu(equ, existEquMap.get(equ.getId()))){
					modifiedEquList.add(equ);
				}
			}
		}
		for(int i=0;i<existEquList.size();i++){
			OvtEqu equ = existEquList.get(i);
			if(!syncEquMap.containsKey(equ.getId())){
				deletedEquList.add(equ.getId());
			}
		}
		for(int i=0;i<modifiedEquList.size();i++){
			OvtEqu equ = modifiedEquList.get(i);
			equAccess.modifyEqu(equ);
		}
		for(int i=0;i<newEquList.size();i++){
			OvtEqu equ = newEquList.get(i);
			equAccess.addEqu(equ);
		}
		for(int i=0;i<deletedEquList.size();i++){
			equAccess.deleteEqu(deletedEquList.get(i));
		}
	}
	/**
	 * Null-safe equality: two nulls match, a single null does not, and otherwise equals decides.
	 */
	private boolean isObjEqual(Object obj1,Object obj2){
		if(obj1==null&&obj2==null)
			return true;
		if(obj1==null||obj2==null)
			return false;
		return obj1.equals(obj2);
	}
	/**
	 * A null on either side counts as different, so the caller treats the pair as modified. Ids
	 * and parent ids are compared with ==, and the other fields with isObjEqual.
	 */
	private boolean isEqualArea(OvtAreaInfo area1,OvtAreaInfo area2){
		if(area1==null||area2==null)
			return false;
		if(isObjEqual(area1.getCreateDate(),area2.getCreateDate())
			&&isObjEqual(area1.getDescription(),area2.getDescription())
			&&area1.getId()==area2.getId()
			&&isObjEqual(area1.getLeafFlag(),area2.getLeafFlag())
			&&isObjEqual(area1.getModifyDate(),area2.getModifyDate())
			&&isObjEqual(area1.getName(),area2.getName())
			&&area1.getParentId()==area2.getParentId())
			return true;
		return false;
	}
	private boolean isEqualEqu(OvtEqu equ1,OvtEqu equ2){
		if(equ1==null||equ2==null)
			return false;
		// A differing area id fails the comparison immediately, before the long chain of field
		// checks runs.
		if(equ1.getAreaId()!=equ2.getAreaId())
			return false;
		if(isObjEqual(equ1.getCreateDate(),equ2.getCreateDate())
			&&isObjEqual(equ1.getDataProcessModeArgs(),equ2.getDataProcessModeArgs())
			&&isObjEqual(equ1.getDescription(),equ2.getDescription())
			&&equ1.getDetailStatus()==equ2.getDetailStatus()
			&&isObjEqual(equ1.getEquId(),equ2.getEquId())
			&&isObjEqual(equ1.getEquTypeId(),equ2.getEquTypeId())
			&&isObjEqual(equ1.getId(),equ2.getId())
			&&isObjEqual(equ1.getIp(),equ2.getIp())
			&&isObjEqual(equ1.getJoinMethod(),equ2.getJoinMethod())
			&&equ1.getManageStatus()==equ2.getManageStatus()
			&&isObjEqual(equ1.getModifyDate(),equ2.getModifyDate())
			&&isObjEqual(equ1.getMonitorMode(),equ2.getMonitorMode())
			&&isObjEqual(equ1.getMonitorModeArgs(),equ2.getMonitorModeArgs())
			&&isObjEqual(equ1.getName(),equ2.getName())
			&&equ1.getNmsPort()==equ2.getNmsPort()
			&&equ1.getQamAreaId()==equ2.getQamAreaId()
			&&equ1.getNmsVersion()==equ2.getNmsVersion()
			&&isObjEqual(equ1.getReadCommunity(),equ2.getReadCommunity())
			&&isObjEqual(equ1.getStartTime(),equ2.getStartTime())
			&&isObjEqual(equ1.getStatus(),equ2.getStatus())
			&&isObjEqual(equ1.getWriteCommunity(),equ2.getWriteCommunity())
			&&equ1.getDataProcessMode()==equ2.getDataProcessMode()
			&&equ1.getAreaId()==equ2.getAreaId()){
			return true;
		}
		return false;
	}
	/**
	 * Creates its own AreaInfoAccess and EquAccess instead of going through DCAccessFactory.
	 */
	public List<EOvtAreaInfo> getAreaEquTree(){
		EOvtAreaInfo unknownArea =  new EOvtAreaInfo();
		// The id -1 marks a holder area for equipment whose area id matches no stored area.
		unknownArea.setId(-1);
		unknownArea.setName("\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd");
		AreaInfoAccess areaInfoAccess = new AreaInfoAccess();
		List<OvtAreaInfo> areaInfoList = areaInfoAccess.findAllAreas();
		List<EOvtAreaInfo> eAreaInfoList = new ArrayList<EOvtAreaInfo>();
		Map<Integer,EOvtAreaInfo> areasMap = new HashMap<Integer,EOvtAreaInfo>();
		for(int i=0;i<areaInfoList.size();i++){
			EOvtAreaInfo eAreaInfo = new EOvtAreaInfo(areaInfoList.get(i));
			eAreaInfoList.add(eAreaInfo);
			areasMap.put(eAreaInfo.getId(), eAreaInfo);
		}
		for(int i=0;i<eAreaInfoList.size();i++){
			EOvtAreaInfo eAreaInfo = eAreaInfoList.get(i);
			// An area whose parentId matches no stored id keeps a null parent and becomes a root.
			// For example, area 3 with parentId 0 is a root when no area 0 exists.
			EOvtAreaInfo eParentArea = areasMap.get(new Integer(eAreaInfo.getParentId()));
			if(eParentArea!=null){
				eParentArea.addChildArea(eAreaInfo);
				eAreaInfo.setParentArea(eParentArea);
			}
		}
		EquAccess equAccess = new EquAccess();
		List<OvtEqu> equList = equAccess.findAllEqus();
		for(int i=0;i<equList.size();i++){
			OvtEqu equ = equList.get(i);
			// Equipment whose areaId matches no loaded area is placed under the holder instead.
			// For example, areaId 9 with no area 9 goes under the -1 holder.
			EOvtAreaInfo eAreaInfo = areasMap.get(new Integer(equ.getAreaId()));
			if(eAreaInfo==null){
				eAreaInfo = unknownArea;
			}
			eAreaInfo.addChildEqu(equ);
		}
		List<EOvtAreaInfo> result = new ArrayList<EOvtAreaInfo>();
		// Roots are returned in the order findAllAreas produced them, and each root carries its
		// subtree through the child links set above.
		for(int i=0;i<eAreaInfoList.size();i++){
			EOvtAreaInfo eAreaInfo = eAreaInfoList.get(i);
			if(eAreaInfo.getParentArea()==null){
				result.add(eAreaInfo);
			}
		}
		// The -1 holder is a root of its own, returned when some equipment has no stored area.
		if(unknownArea.getChildrenEqus().size()>0){
			result.add(unknownArea);
		}
		return result;
	}
}
