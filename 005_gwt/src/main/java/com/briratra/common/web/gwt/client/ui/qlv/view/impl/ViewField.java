/*
 * Describes one field of a view: its id, display name, column span, an edit property, an edit-type
 * definition and an optional list of validators. Every constructor except the no-argument one
 * chains into the six-argument one, filling in DEFAULT_EDITPROP, a new InputGwtEditTypeDefine, a
 * span of 1 and a null validator list where arguments are left out. encode appends the state to a
 * flat string through DataParser and decode reads it back from a DataPointer in the same order.
 * Edit types and validators are written as integer class ids resolved through the factory from
 * QLVModelFactoryRegistry, followed by their own payloads, so the two methods must change
 * together.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.QLVModelFactoryRegistry;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;

import java.util.ArrayList;
import java.util.List;

public class ViewField implements IViewField, IsSerializable{
	public int getEditProp() {
		return editProp;
	}

	/**
	 * Returns this so the call can be chained onto a constructor.
	 */
	public ViewField setEditProp(int editProp) {
		this.editProp = editProp;
		return this;
	}
	public List<IValidate> getValidatorList() {
		return validatorList;
	}

	public void setValidatorList(List<IValidate> validatorList) {
		this.validatorList = validatorList;
	}
	private String id;
	private String name;
	private int spanCols=1;
	private IGwtEditTypeDefine fieldEditTypeDefine;
	private List<IValidate> validatorList;
	/**
	 * Holds DEFAULT_EDITPROP until a constructor argument, the setter or decode replaces it.
	 */
	private int editProp=DEFAULT_EDITPROP;
	 /**
	  * Leaves id, name, edit type and validators null; ViewPartModel uses this form and then calls
	  * decode to fill every field.
	  */
	 public ViewField() {
	 }
	  public ViewField(String id, String name, List<IValidate> validatorList) {
	    this(id, name, DEFAULT_EDITPROP, new InputGwtEditTypeDefine(), 1, validatorList);
	  }
	  public ViewField(String id, String name, int spanCols, List<IValidate> validatorList) {
	    this(id, name, DEFAULT_EDITPROP, new InputGwtEditTypeDefine(), spanCols, validatorList);
	  }
	  public ViewField(String id, String name, int editProp, int spanCols, List<IValidate> validatorList) {
	    this(id, name, editProp, new InputGwtEditTypeDefine(), spanCols, validatorList);
	  }
	  public ViewField(String id, String name, int editProp, IGwtEditTypeDefine fieldEditType, List<IValidate> validatorList) {
	    this(id, name, editProp, fieldEditType, 1, validatorList);
	  }
	  /**
	   * The other chained constructors end here; the validator list is stored as given, so the
	   * caller and this field share it.
	   */
	  public ViewField(String id, String name, int editProp, IGwtEditTypeDefine fieldEditTypeDefine, int spanCols, List<IValidate> validatorList) {
	    this.id = id;
	    this.name = name;
	    this.editProp = editProp;
	    this.spanCols = spanCols;
	    this.fieldEditTypeDefine = fieldEditTypeDefine;
	    this.validatorList = validatorList;
	  }
	  public ViewField(String id, String name) {
	    this(id, name, DEFAULT_EDITPROP, new InputGwtEditTypeDefine(), 1, null);
	  }
	  public ViewField(String id, String name, int spanCols) {
	    this(id, name, DEFAULT_EDITPROP, new InputGwtEditTypeDefine(), spanCols, null);
	  }
	  public ViewField(String id, String name, int editProp, int spanCols) {
	    this(id, name, editProp, new InputGwtEditTypeDefine(), spanCols, null);
	  }
	  public ViewField(String id, String name, int editProp, IGwtEditTypeDefine fieldEditType) {
	    this(id, name, editProp, fieldEditType, 1, null);
	  }
	  public ViewField(String id, String name, int editProp, IGwtEditTypeDefine fieldEditType, int spanCols) {
	    this(id, name, editProp, fieldEditType, spanCols, null);
	  }

	public IGwtEditTypeDefine getFieldEditTypeDefine() {
		return fieldEditTypeDefine;
	}

	public void setFieldEditTypeDefine(IGwtEditTypeDefine fieldEditTypeDefine) {
		this.fieldEditTypeDefine = fieldEditTypeDefine;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSpanCols() {
		return spanCols;
	}

	public void setSpanCols(int spanCols) {
		this.spanCols = spanCols;
	}

	/**
	 * Reads values in exactly the order encode writes them, each read moving the pointer forward,
	 * so a single mismatch shifts every later value.
	 */
	public void decode(DataPointer dataPointer) {
		this.editProp = DataParser.decodeInt(dataPointer);
		// A one-character presence flag; "0" means encode had no edit-type definition and wrote
		// nothing more for it.
		String nullFlag = dataPointer.getNextValue(1);
		if(nullFlag.equals("0")){
			this.fieldEditTypeDefine = null;
		}else{
			// A class id of -1 means encode found no registered id and wrote no payload, so
			// nothing more is read for the edit type.
			int classId = DataParser.decodeInt(dataPointer);
			if(classId == -1){
				this.fieldEditTypeDefine = null;
			}else{
				// The factory builds an instance for the id and that instance's own decode
				// consumes its payload from the same pointer.
				this.fieldEditTypeDefine = QLVModelFactoryRegistry.getQlvModelFactory().createGwtEditTypeDefineInst(classId);				
				this.fieldEditTypeDefine.decode(dataPointer);
			}			
		}
		this.id = DataParser.decodeString(dataPointer);
		this.name = DataParser.decodeString(dataPointer);
		this.spanCols = DataParser.decodeInt(dataPointer);
		
		// A second presence flag, for the validators: "0" restores a null list, while an empty
		// list was written as "1" followed by a size of 0.
		nullFlag = dataPointer.getNextValue(1);
		if(!nullFlag.equals("0")){
			int size = DataParser.decodeInt(dataPointer);
			this.validatorList = new ArrayList<IValidate>(size);
			for(int i=0;i<size;i++){
				int classId = DataParser.decodeInt(dataPointer);
				// Entries written with class id -1 carry no payload and are skipped, so the list
				// can end shorter than size: a size of 3 with one -1 entry yields 2 validators.
				if(classId != -1){
					IValidate validate = QLVModelFactoryRegistry.getQlvModelFactory().createValidateInst(classId);
					validate.decode(dataPointer);
					this.validatorList.add(validate);
				}
			}
		}else{
			this.validatorList = null;
		}
	}

	/**
	 * Appends editProp, the edit type, id, name, spanCols and then the validators, the order
	 * decode expects.
	 */
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(this.editProp));		
		if(this.fieldEditTypeDefine == null){
			result.append("0");
		}else{
			result.append("1");
			// The factory maps the instance back to its class id; the payload follows only when
			// that id is not -1.
			int classId = QLVModelFactoryRegistry.getQlvModelFactory().getGwtEditTypeDefineClassId(this.fieldEditTypeDefine);
			result.append(DataParser.encodeAsString(classId));
			if(classId != -1 ){
				this.fieldEditTypeDefine.encode(result);
			}
		}
		result.append(DataParser.encodeAsString(this.id));
		result.append(DataParser.encodeAsString(this.name));
		result.append(DataParser.encodeAsString(this.spanCols));
		if(this.validatorList != null){
			result.append("1");
			result.append(DataParser.encodeAsString(this.validatorList.size()));
			for(int i=0;i<this.validatorList.size();i++){
			    final int classId = QLVModelFactoryRegistry.getQlvModelFactory().getValidateClassId(this.validatorList.get(i));
			    result.append(DataParser.encodeAsString(classId));
			    // Mirrors decode: a validator whose class id is -1 is written as the id alone.
			    if(classId != -1)
			      this.validatorList.get(i).encode(result);
			}
		}else{
			result.append("0");
		}
	}

 
}
