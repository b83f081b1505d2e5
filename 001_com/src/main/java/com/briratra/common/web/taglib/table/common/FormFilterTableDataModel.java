package com.briratra.common.web.taglib.table.common;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormFilterTableDataModel extends FilterTableDataModel {

    // Store the list of forms
    protected List<FormDefine> forms = new LinkedList<FormDefine>();

    // The map of forms and the field in the form
    // formID -> List[fieldID*]
    protected Map<String,List<String>> formFields = new HashMap<String, List<String>>();

    // FormID+FieldID->value
    protected Map<String,String> fieldsValue = new HashMap<String,String>();

    protected String currentForm = "";

    /**
     * The current form is set to the posted form id on every request; fields not listed for the
     * form are left untouched.
     */
    public void parseRequest(HttpServletRequest request) {
        String formId = request.getParameter("currentForm");
        this.setCurrentForm(formId);
        if (formId == null) {
            return;
        }
        // Only fields registered for this form are read; an unknown form id changes nothing.
        List fields = getFields(formId);
        if (fields == null)
            return;
        for (int j=0;j<fields.size();j++){
            String fieldId = (String)fields.get(j);
            // A field absent from the request is stored as null, and a later getFieldValue on it
            // returns null.
            this.setFieldValue(formId, fieldId, request.getParameter(fieldId));
        }
    }

    /**
     * Keys are formID and fieldID concatenated with no separator, so "ab"+"c" and "a"+"bc" share
     * one value.
     */
    public String getFieldValue(String formID, String fieldID) {
        // Returns null when no value was stored for the pair.
        return fieldsValue.get(formID+fieldID);
    }

    public void setFieldValue(String formID, String fieldID, String value) {
        fieldsValue.put(formID+fieldID, value);
    }

    public List<FormDefine> getForms() {
        return forms;
    }

    public void addForm(FormDefine form) {
        forms.add(form);
    }

    /**
     * Linear search by id; returns the first match or null.
     */
    public FormDefine getForm(String formId) {
        for (int i=0;i<forms.size();i++){
            if (forms.get(i).getFormId().equals(formId))
                return forms.get(i);
        }
        return null;
    }

    public void setFormFields(String formId, List<String> fields) {
        formFields.put(formId, fields);
    }

    /**
     * Creates the field list on first use; duplicates are kept.
     */
    public void addFormField(String formId, String field) {
        List<String> fields = formFields.get(formId);
        if (fields == null) {
            fields = new LinkedList<String>();
            formFields.put(formId, fields);
        }
        fields.add(field);
    }

    /**
     * Also drops the stored value so a removed field leaves no stale entry.
     */
    public void removeFormField(String formId, String field) {
        List<String> fields = formFields.get(formId);
        if (fields == null)
            return;
        fields.remove(field);
        fieldsValue.remove(formId+field);
    }

    public List<String> getFields(String formId) {
        return formFields.get(formId);
    }

    public String getCurrentForm() {
        return currentForm;
    }

    public void setCurrentForm(String formId) {
        currentForm = formId;
    }

    public FormFilterTableDataModel(TableDataModel dataModel) {
        super(dataModel);
    }
}
