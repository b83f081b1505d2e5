package com.briratra.common.web.taglib.query;

import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQEditTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 查询定制列表中编辑域的数据定义对应类
 */
public class QEditTypeData {
	/**
	 * 编辑域数据定义中属性的存放map
	 */
	private Map<String, String> props = new HashMap();
	
	/**
	 * 编辑域数据定义中的文本部分
	 */
	private String text;
	
	/**
	 * 编辑域数据定义中的子元素的存放map
	 */
	private Map<String, List<QEditTypeData>> children = new HashMap();
	
	/**
	 * 编辑域数据定义对应对象的父节点
	 */
	private QEditTypeData parent;
	
	/**
	 * 编辑域数据定义中属性设置方法
	 * @param name -- 属性名称
	 * @param value -- 属性值
	 */
	public void setProp(String name, String value) {
		this.props.put(name, value);
	}
	
	/**
	 * 编辑域数据定义中属性删除方法
	 * @param name -- 属性名称
	 */
	public void removeProp(String name) {
		this.props.remove(name);
	}
	
	/**
	 * 编辑域数据定义中属性获取方法
	 * @param name -- 属性名称
	 */
	public String getProp(String name) {
		return this.props.get(name);
	}
	
	/**
	 * 编辑域数据定义中子元素的添加方法
	 * @param id -- 子元素的id
	 * @param child -- 子元素的实体对象
	 */
	public void addChild(String id, QEditTypeData child) {
		// Children with the same id accumulate in one list rather than replacing each other.
		List<QEditTypeData> siblings = this.children.get(id);
		if(siblings == null) {
			siblings = new LinkedList<QEditTypeData>();
			this.children.put(id, siblings);
		}
		siblings.add(child);
	}
	
	/**
	 * 编辑域数据定义中子元素链表的删除方法
	 * @param id -- 子元素的链表的id
	 */
	public void removeChild(String id) {
		this.children.remove(id);
	}
	
	/**
	 * 编辑域数据定义中子元素链表的获取方法
	 * @param id -- 子元素的链表的id
	 */
	public List<QEditTypeData> getChild(String id) {
		return this.children.get(id);
	}

	/**
	 * 获得gwt编辑域数据定义对象的方法
	 */
	public GwtQEditTypeData adaptToGwt(){
		return adaptToGwt( this.parent==null?null:this.parent.adaptToGwt() );
	}

	private GwtQEditTypeData adaptToGwt(GwtQEditTypeData gwtParent){
		// Builds a converted copy; the props map is handed over as is, and the given converted
		// parent is used.
		GwtQEditTypeData result = new GwtQEditTypeData()  ;
		result.setText( this.text  );
		result.setProps( this.props );
		result.setParent( gwtParent );
		Map<String,List<GwtQEditTypeData>> children = new HashMap<String,List<GwtQEditTypeData>>()  ;
		result.setChildren( children );
		
		// Only reachable when setChildren was given null.
		if( this.children == null ) return result  ;
		
		Iterator<String> iter = this.children.keySet().iterator();
		while( iter.hasNext() ){
			String key = iter.next() ;
			List<QEditTypeData> dataList = this.children.get( key )  ;
			List<GwtQEditTypeData> target = new ArrayList<GwtQEditTypeData>();
			// Each child is converted recursively, with result as its converted parent.
			for (int j = 0; j < dataList.size(); j++) {
				target.add(dataList.get(j).adaptToGwt( result )  )   ;
			}
			children.put(key, target  )   ;
		}
		return result  ;
	}
	
	/**
	 * Getter method for children
	 * @return the children
	 */
	public Map getChildren() {
		return children;
	}

	/**
	 * Setter method for children
	 * @param children the children to set
	 */
	public void setChildren(Map<String, List<QEditTypeData>> children) {
		this.children = children;
	}

	/**
	 * Getter method for parent
	 * @return the parent
	 */
	public QEditTypeData getParent() {
		return parent;
	}

	/**
	 * Setter method for parent
	 * @param parent the parent to set
	 */
	public void setParent(QEditTypeData parent) {
		this.parent = parent;
	}

	/**
	 * Getter method for props
	 * @return the props
	 */
	public Map getProps() {
		return props;
	}

	/**
	 * Setter method for props
	 * @param props the props to set
	 */
	public void setProps(Map<String, String> props) {
		this.props = props;
	}

	/**
	 * Getter method for texts
	 * @return the texts
	 */
	public String getTexts() {
		return text;
	}

	/**
	 * Setter method for texts
	 * @param texts the texts to set
	 */
	public void setTexts(String texts) {
		this.text = texts;
	}
}
