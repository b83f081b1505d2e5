/*
 * Holds one operator's granted function codes and a navigation cursor in a serializable object
 * kept in the HTTP session. func_array and parent_func_array are parallel arrays: index i gives a
 * granted code and its parent. setCurrent_position moves the cursor, rebuilds the child list and
 * raises the one-shot active flag, which isActived reads and clears. Name and alias lookups
 * resolve codes through the shared cache in Rights.
 */
package com.briratra.common.web.rights.model;

import com.briratra.common.web.rights.memoryright.Rights;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkNoRightAModel implements Serializable{
	private static final long serialVersionUID = 8391269524614565661L;
	private OperatorSModel operator_model;
	private String[] func_array;
	private String[] parent_func_array;
	private String current_position = "";
	private ArrayList<String> next_list = new ArrayList<String>();
	/**
	 * setCurrent_position and Rights.check raise this flag; isActived returns it and resets it to
	 * false.
	 */
	boolean actived = false;
    public String getWorkNo(){
    	return operator_model.getLogin_no();
    }
    
    public boolean isActived() {
    	boolean ret = actived;
    	actived = false;
		return ret;
	}
	public void setActived(boolean actived) {
		this.actived = actived;
	}
	public OperatorSModel getOperator_model() {
		return operator_model;
	}
	public void setOperator_model(OperatorSModel operator_model) {
		this.operator_model = operator_model;
	}
	public String[] getFunc_array() {
		return func_array;
	}
	public String[] getParentFuncArray() {
		return parent_func_array;
	}
	public void setFunc_array(String[] func_array) {
		this.func_array = func_array;
	}
	public void setParentFuncArray(String[] parentFuncArray) {
		parent_func_array = parentFuncArray;
	}
	public String getCurrent_position() {
		return current_position;
	}
	public ArrayList<String> getNext_list() {
		return next_list;
	}
	
	public boolean haveFuncRight(String funcCode){
		for (int i=0; i<func_array.length; i++){
			if (func_array[i].equals(funcCode)){
					return true;
				}
		}
		return false;
	}
	
	public boolean setCurrent_position(String current_position) {
		// Re-selecting the current code keeps next_list as it is and only raises the active flag.
		if (this.current_position!=null &&
			this.current_position.equals(current_position)){
			actived = true;
			return true;
		}
		
		next_list.clear();
		// The position changes even when the code is not granted, and next_list is still rebuilt
		// for it. Example: with func_array {A,B,C} and parents {null,A,A}, moving to A finds it
		// and fills next_list with B and C.
		this.current_position = current_position;
		boolean found = false;
		
		for (int i=0; i<func_array.length; i++){
			if (func_array[i] != null && func_array[i].equals(current_position)){
				found = true;
			}
			
			if (parent_func_array[i] != null && parent_func_array[i].equals(current_position)){
				next_list.add(new String(func_array[i]));
			}
		}
		if (found){
			actived = true;
			return true;
		}
		return false;
	}
	
	public boolean movePrevious(){
		if (current_position == null){
			return false;
		}
		for (int i=0; i<func_array.length; i++){
			if (current_position.equals(func_array[i])){
				// From a top-level function the parent is null, so the cursor becomes null and
				// this returns false. Later calls then return false at once.
				return setCurrent_position(parent_func_array[i]);
			}
		}
		return false;
	}
	
	public boolean nameContainedInNextList(String funcname){
		
		for (int i=0; i<next_list.size(); i++){
			FunctionSModel fsm = Rights.getFunc_hash(next_list.get(i));
			if (fsm.getFunc_name().equals(funcname)){
				return true;
			}
		}
		return false;
	}
	public boolean aliasContainedInNextList(String alias){
		
		for (int i=0; i<next_list.size(); i++){
			FunctionSModel fsm = Rights.getFunc_hash(next_list.get(i));
			if (fsm.getAlias() != null&&
					fsm.getAlias().equals(alias)){
				return true;
			}
		}
		return false;
	}
	
	public String getCorrespond_Func_code(String alias){

		// Returns the first granted function in array order whose non-empty alias equals the
		// argument, skipping codes that are not in the cache.
		for (int i=0; i<func_array.length; i++){
			FunctionSModel fsm = Rights.getFunc_hash(func_array[i]);
			if (fsm == null){
				continue;
			}
			if (fsm.getAlias() == null){
				continue;
			}
			if (fsm.getAlias().equals("")){
				continue;
			}
			if (fsm.getAlias().equals(alias)){
				return fsm.getFunc_code();
			}
		}
		return null;
	}
	
	public static void main(String[] args) {
		
	}
	
}
