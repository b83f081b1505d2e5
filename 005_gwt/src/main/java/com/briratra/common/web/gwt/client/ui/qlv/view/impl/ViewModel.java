/*
 * Holds a whole view as an ordered list of ViewPartModel sections plus a map from field id to its
 * string value. encode writes each of the two members as a presence flag ("1" or "0"), then a size
 * and its entries; decode reads them back in the same order and restores null where the flag is
 * "0". Each section encodes and decodes itself, so a model travels as one string.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewModel implements IViewData,IsSerializable {
  private List<ViewPartModel> viewPartsList;
  private Map<String,String> viewData ;
  
  /**
   * Starts with an empty list and map so getSize and getFieldData work before any decode; decode
   * can later set either one to null.
   */
  public ViewModel(){
    viewPartsList = new ArrayList();
    viewData = new HashMap();
  }
  
public Map<String, String> getViewData() {
  return viewData;
}

public void setViewData(Map<String, String> viewData) {
  this.viewData = viewData;
}

/**
 * Looks the id up in the value map, giving null when no value is stored for it.
 */
public String getFieldData(String fieldId){
  return this.viewData.get(fieldId);
}
  public int getSize(){
    return viewPartsList.size();
  }

  /**
   * Gives null for any position outside the list, e.g. position 2 when the list holds two parts.
   */
  public ViewPartModel getViewPart(int position) {
    if(position>=0&&position<viewPartsList.size()){
      return (viewPartsList.get(position));
    }else{
      return null;
    }
  }

  public void addViewPart(ViewPartModel viewPart){
    this.viewPartsList.add(viewPart);
  }
  
  public List<ViewPartModel> getViewPartsList() {
    return viewPartsList;
  }

  public void setViewPartsList(List<ViewPartModel> viewPartsList) {
    this.viewPartsList = viewPartsList;
  }

  public void decode(DataPointer dataPointer) {
    // A flag of "0" means encode saw a null list, so no size or parts follow.
    String nullFlag = dataPointer.getNextValue(1);
    if(!nullFlag.equals("0")){
      int size = DataParser.decodeInt(dataPointer);
      viewPartsList = new ArrayList(size);
      for(int i=0;i<size;i++){
        ViewPartModel viewPart = new ViewPartModel();
        viewPart.decode(dataPointer);
        viewPartsList.add(viewPart);
      }
    }else{
        viewPartsList = null;
    }
    nullFlag = dataPointer.getNextValue(1);
    if(!nullFlag.equals("0")){
      int size = DataParser.decodeInt(dataPointer);
      // Pairs are put in read order, so if a key repeats, the later value wins and the map ends
      // smaller than the encoded size.
      viewData = new HashMap(size);
      for(int i=0;i<size;i++){
        String key = DataParser.decodeString(dataPointer);
        String value = DataParser.decodeString(dataPointer);
        viewData.put(key,value);
      }
    }else{
        viewData = null;
    }
  }

  public void encode(StringBuffer result) {
    if(viewPartsList != null){
        result.append("1");
        result.append(DataParser.encodeAsString(viewPartsList.size()));
        for(int i=0;i < viewPartsList.size();i++){
          ViewPartModel viewPart = viewPartsList.get(i);
          viewPart.encode(result);
        }
    }else{
        result.append("0");
    }
    if(viewData != null){
      result.append("1");
      result.append(DataParser.encodeAsString(viewData.size()));
      // HashMap iteration order is unspecified, so the pairs may be written in any order; decode
      // rebuilds the map, so the order does not matter.
      Set set = viewData.keySet();
      Iterator iter = set.iterator();
      while(iter.hasNext()){
        String key = (String)(iter.next());
        String value = viewData.get(key);
        result.append(DataParser.encodeAsString(key));
        result.append(DataParser.encodeAsString(value));
      }
    }else{
        result.append("0");
    }
  }
}
