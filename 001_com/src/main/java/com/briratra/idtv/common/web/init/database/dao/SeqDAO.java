/*
 * Sorts PDM and database sequences into ones to create, ones to drop and changed pairs by exact
 * code, under the same three keys that ObjectDAO.compareObject uses.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Sequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @序列解析类
 */
public class SeqDAO {
	/**
	 * 
	 * @比较pdm定义的序列与数据库定义的序列，并返回差异
	 */
	public Map<String, Object> compareSequence(List<Sequence> pdmList,
			List<Sequence> dbList) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Sequence> createSeqList = new ArrayList<Sequence>();
		// Neither list may be null, since both are iterated without a check.
		createSeqList.addAll(pdmList);
		List<Sequence> dropSeqList = new ArrayList<Sequence>();
		Map<Sequence, Sequence> modifySeqMap = new HashMap<Sequence, Sequence>();
		Map<String, Sequence> dbSeqMap = toSeqMap(dbList);
		for (Sequence seq : pdmList) {
			// Codes match case-sensitively here, unlike ObjectDAO, which upper-cases them; "seq_a"
			// and "SEQ_A" count as different sequences.
			Sequence dbSeq = dbSeqMap.get(seq.getCode());
			if (dbSeq != null) {
				createSeqList.remove(seq);
				if (!seq.equals(dbSeq)) {
					modifySeqMap.put(seq, dbSeq);
				}
				dropSeqList.remove(dbSeq);
			}
		}
		retMap.put("pdmlist", createSeqList);
		retMap.put("dblist", dropSeqList);
		retMap.put("pdmdbmap", modifySeqMap);
		return retMap;
	}

	private Map<String, Sequence> toSeqMap(List<Sequence> dbList) {
		Map<String, Sequence> retMap = new HashMap<String, Sequence>();
		for (Sequence seq : dbList) {
			retMap.put(seq.getCode(), seq);
		}
		return retMap;
	}
}
