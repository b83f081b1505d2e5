/*
 * Describes one titled section of a view whose fields are laid out as rows, each row an array of
 * IViewField that may differ in length. encode writes the title, a presence flag, the row count,
 * and then for each row its length followed by each field's own encoding; decode reads the same
 * sequence back. Decoding always builds each field as a ViewField, so only field types that encode
 * in the ViewField layout round-trip correctly.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class ViewPartModel implements IsSerializable,ICustomSerializable {
  private String title;
  /**
   * Jagged array: fields[i] is row i, and rows may have different lengths.
   */
  private IViewField fields[][];
  public ViewPartModel() {
  }
  
  public ViewPartModel(String title,IViewField fields[][]){
    this.title = title;
    this.fields = fields;
  }
  public IViewField [][] getFields() {
    return fields;
  }

  public void setFields(IViewField [][] type) {
    this.fields = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void decode(DataPointer dataPointer) {
    this.title = DataParser.decodeString(dataPointer);
    String nullFlag = dataPointer.getNextValue(1);
    if(!nullFlag.equals("0")){
      int rowNum = DataParser.decodeInt(dataPointer);
      fields = new IViewField[rowNum][];
      for(int i=0;i<rowNum;i++){
        int fieldsNum = DataParser.decodeInt(dataPointer);
        fields[i] = new IViewField[fieldsNum];
        for(int j=0;j<fieldsNum;j++){
          // No class id is written per field, so a ViewField is created for each slot and its
          // decode reads the data.
          fields[i][j] = new ViewField();
          fields[i][j].decode(dataPointer);
        }
      }
    }else{
      fields = null;
    }
  }

  public void encode(StringBuffer result) {
    result.append(DataParser.encodeAsString(this.title));
    if(this.fields != null){
      result.append("1");
      result.append(DataParser.encodeAsString(fields.length));
      for(int i=0;i<fields.length;i++){
        IViewField fieldsTemp[] = fields[i];
        // Each row is prefixed by its length, e.g. rows of 2 and 1 fields give a row count of 2,
        // then length 2 with two field encodings, then length 1 with one.
        result.append(DataParser.encodeAsString(fieldsTemp.length));
        for(int j=0;j< fieldsTemp.length;j++){
          IViewField field = fieldsTemp[j];
          field.encode(result);
        }
      }
    }else{
        result.append("0");
    }
  }

  
}
