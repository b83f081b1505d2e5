/*
 * Defines a drop-down control as two parallel lists, option ids and option labels, matched by
 * position. encode writes each list as a one-character presence flag, "1" or "0", followed for a
 * present list by its size and then each string. decode reads the same sequence back and restores
 * a null list wherever the flag is "0".
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框编辑类型定义。
 *
 */
public class SelectGwtEditTypeDefine extends AbstractGwtEditTypeDefine implements IsSerializable {

  /**
   * The lists start empty so the array constructor can add to them. The list constructor replaces
   * them with the caller's own list objects.
   */
  private List<String> valueIds = new ArrayList<String> ();
  private List<String> valueLabels = new ArrayList<String> ();

  public SelectGwtEditTypeDefine(List<String> valueIds, List<String> valueLabels) {
    this.valueIds = valueIds;
    this.valueLabels = valueLabels;
    this.id = "select";

  }

  public SelectGwtEditTypeDefine() {
    this.id = "select";

  }
  
  /**
   * Copies the arrays pair by pair. When their lengths differ it returns at once, leaving both
   * lists empty.
   */
  public SelectGwtEditTypeDefine (String valueIdsArray[], String valueLabelsArray[]){
    if (valueIdsArray.length != valueLabelsArray.length){
      return;
    }
    for (int i = 0; i < valueIdsArray.length; i ++){
      this.valueIds.add(valueIdsArray[i]);
      this.valueLabels.add(valueLabelsArray[i]);
    }
    this.id = "select";
  }
  
  public List<String> getValueIds() {
    return valueIds;
  }

  public void setValueIds(List<String> valueIds) {
    this.valueIds = valueIds;
  }

  public List<String> getValueLabels() {
    return valueLabels;
  }

  public void setValueLabels(List<String> valueLabels) {
    this.valueLabels = valueLabels;
  }

  public void decode(DataPointer dataPointer) {
    // The presence flag is a single raw character read straight from the pointer rather than
    // through DataParser, matching the plain "1" or "0" that encode appends.
    String nullFlag = dataPointer.getNextValue(1);
    if (!nullFlag.equals("0")){
      int size = DataParser.decodeInt(dataPointer);
      // The list is sized by the decoded count and then filled with exactly that many strings. The
      // labels block below follows the same pattern.
      valueIds = new ArrayList<String>(size);
      for (int i = 0; i < size; i ++){
        valueIds.add(DataParser.decodeString(dataPointer));
      }
    }
    else{
      valueIds = null;
    }

    nullFlag = dataPointer.getNextValue(1);
    if (!nullFlag.equals("0")){
      int size = DataParser.decodeInt(dataPointer);
      valueLabels = new ArrayList<String>(size);
      for (int i = 0; i < size; i ++){
        valueLabels.add(DataParser.decodeString(dataPointer));
      }
    }
    else{
      valueLabels = null;
    }

  }

  /**
   * For ids ["a","b"] and null labels, this writes "1", the encoded size 2, the encoded "a" and
   * "b", then "0". A null list costs one character, while an empty list writes "1" followed by
   * size 0.
   */
  public void encode(StringBuffer result) {
    if (valueIds != null) {
      result.append("1");
      result.append(DataParser.encodeAsString(valueIds.size()));
      for (int i = 0; i < valueIds.size(); i ++){
        result.append(DataParser.encodeAsString(valueIds.get(i)));
      }
    }
    else{
      result.append("0");
    }
    if (valueLabels != null) {
      result.append("1");
      result.append(DataParser.encodeAsString(valueLabels.size()));
      for (int i = 0; i < valueLabels.size(); i ++){
        result.append(DataParser.encodeAsString(valueLabels.get(i)));
      }
    }
    else{
      result.append("0");
    }
  }

}
